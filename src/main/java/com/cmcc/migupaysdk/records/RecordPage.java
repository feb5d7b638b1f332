/*
 * Builds its own scroll view around a vertical list, then fills the list from a signed query each
 * time loadRecords runs. The answer is a flat map: count, then time, desc and amount keyed by an
 * index suffix. Each load clears the list first, so a reload replaces the rows instead of adding
 * to them.
 */
package com.cmcc.migupaysdk.records;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.util.MoneyFormatter;
import com.cmcc.util.SignedRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的咪咕中的一页记录：loadRecords 查询一段时间（yyyyMMddHHmmss）内这一类的记录，每条一行：
 * 时间、说明与咪咕币数（支出记负）。
 */
public class RecordPage {

	private final Context context;
	private final String passId;
	private final String type;
	private final String sign;
	private final ScrollView view;
	private final LinearLayout list;

	/**
	 * sign is a fixed prefix put before every amount; the subclasses pass "+" or "-".
	 */
	RecordPage(Context context, String passId, String type, String sign) {
		this.context = context;
		this.passId = passId;
		this.type = type;
		this.sign = sign;
		view = new ScrollView(context);
		list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		view.addView(list);
	}

	public View getView() {
		return view;
	}

	public void loadRecords(String startTime, String endTime) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("type", type);
		fields.put("startTime", startTime);
		fields.put("endTime", endTime);
		SignedRequest.send(context, "/query/queryRecords.do", passId, fields, new SignedRequest.Listener() {
			@Override
			public void onAnswer(Map<String, String> answer) {
				list.removeAllViews();
				// count must be present and numeric, or parseInt throws. The entries read are
				// time0, desc0 and amount0 up to the index count minus one.
				int count = Integer.parseInt(answer.get("count"));
				for (int i = 0; i < count; i++) {
					String time = answer.get("time" + i);
					// Only the first 12 characters of time are used, split 4, 2, 2 with dashes and
					// then 2:2, so seconds are dropped and a shorter string throws. The amount is
					// parsed as a long for MoneyFormatter.
					addRow(time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8) + " "
							+ time.substring(8, 10) + ":" + time.substring(10, 12) + "  " + answer.get("desc" + i) + "  " + sign
							+ MoneyFormatter.format(Long.parseLong(answer.get("amount" + i))));
				}
				// A count of 0 leaves the list empty, so a single placeholder row is added.
				if (count == 0) {
					addRow("暂无记录");
				}
			}

			@Override
			public void onFailure(String code, String message) {
				// On failure the list holds only the server's message, as one row.
				list.removeAllViews();
				addRow(message);
			}
		});
	}

	private void addRow(String text) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(Color.DKGRAY);
		row.setPadding(32, 24, 32, 24);
		list.addView(row);
	}
}
