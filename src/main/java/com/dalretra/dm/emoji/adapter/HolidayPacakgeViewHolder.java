/*
 * Holds the widgets of one holiday package row. It switches the row between a labelled operate
 * button and a download progress bar, and it sets the bar's progress value.
 */
package com.dalretra.dm.emoji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalretra.dm.emoji.R;

public class HolidayPacakgeViewHolder {

	public ImageView imgEmojiIcon;
	public LinearLayout operateLayout;
	public Button btnOperate;

	// 下载的进度条
	public ProgressBar downloadProgressBar;
	// 操作状态：免费；购买；需要下载；下载完成；下载中
	public boolean hasInited;
	/**
	 * The status values 1 to 5 must match the literal case labels in doChangeOperateStatus, so
	 * changing a value here means changing the matching case as well.
	 */
	public int OPERATE_STATUS_FREE = 1;
	public int OPERATE_STATUS_NEEDBUY = 2;
	public int OPERATE_STATUS_NEEDDOWNLOAD = 3;
	public int OPERATE_STATUS_HADDOWNLOAD = 4;
	public int OPERATE_STATUS_DOWNLOADING = 5;

	public HolidayPacakgeViewHolder(View convertView) {
		// Set to true only when a row view was supplied. setData relies on it, while
		// doChangeOperateStatus checks the widgets for null instead.
		hasInited = false;
		if (convertView != null) {
			imgEmojiIcon = (ImageView) convertView
					.findViewById(R.id.img_emoji_icon);
			operateLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_operate);
			btnOperate = (Button) convertView.findViewById(R.id.btn_operate);
			downloadProgressBar = (ProgressBar) convertView
					.findViewById(R.id.download_progressbar);
			hasInited = true;
		}
	}

	/**
	 * Only progressStr affects the bar. An empty or null value gives 0, and "37" gives 37.
	 */
	public void setData(String targetUrl, String speedStr, String progressStr) {
		if (hasInited) {
			if (TextUtils.isEmpty(progressStr)) {
				downloadProgressBar.setProgress(0);
			} else {
				downloadProgressBar.setProgress(Integer.parseInt(progressStr));
			}
		}

	}

	/**
	 * Statuses 1 to 4 hide the bar and show the button labelled free, buy, download or use. Status
	 * 5 shows the bar and hides the button. Any other value changes nothing.
	 */
	public void doChangeOperateStatus(Context context, int operateStatusType) {
		if (null != downloadProgressBar && null != btnOperate) {
			switch (operateStatusType) {
			case 1:
				downloadProgressBar.setVisibility(View.GONE);
				btnOperate.setVisibility(View.VISIBLE);
				btnOperate.setText("免费");
				break;
			case 2:
				downloadProgressBar.setVisibility(View.GONE);
				btnOperate.setVisibility(View.VISIBLE);
				btnOperate.setText("购买");
				break;
			case 3:
				downloadProgressBar.setVisibility(View.GONE);
				btnOperate.setVisibility(View.VISIBLE);
				btnOperate.setText("下载");
				break;
			case 4:
				downloadProgressBar.setVisibility(View.GONE);
				btnOperate.setVisibility(View.VISIBLE);
				btnOperate.setText("使用");
				break;
			case 5:
				downloadProgressBar.setVisibility(View.VISIBLE);
				btnOperate.setVisibility(View.GONE);
				break;
			}

		}

	}

}
