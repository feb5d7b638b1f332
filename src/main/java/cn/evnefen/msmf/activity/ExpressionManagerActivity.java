/*
 * Manages downloaded emoji packages. The list is rebuilt from LocationDbHelper on every resume.
 * The choice button toggles a selection mode in the adapter. The delete button removes each
 * selected package's database rows and files, then leaves selection mode and reloads.
 */
package cn.evnefen.msmf.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.evnefen.msmf.adapter.ExpressionManagerAdapter;
import cn.evnefen.msmf.adapter.LocalItem;
import cn.evnefen.msmf.constant.Path;
import cn.evnefen.msmf.database.AniamlDbHelper;
import cn.evnefen.msmf.database.LocationDbHelper;
import cn.evnefen.msmf.util.FileUtil;

import com.dalretra.dm.emoji.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的表情：已下载表情包的列表，可选中后删除
 */
public class ExpressionManagerActivity extends BaseActivity implements OnClickListener {
	private View backButton;
	private TextView choiceButton;
	private View deleteButton;
	private ExpressionManagerAdapter adapter;
	/**
	 * True while selection mode is on; mirrors the value setChoice last passed to the adapter.
	 */
	private boolean isChoice = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_expression_manager_view);
		((TextView) findViewById(R.id.prize_top_title)).setText(R.string.expression_manager_title);
		backButton = findViewById(R.id.prize_btn_goback);
		choiceButton = (TextView) findViewById(R.id.local_emoji_choice);
		deleteButton = findViewById(R.id.local_emoji_delete);
		backButton.setOnClickListener(this);
		choiceButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		adapter = new ExpressionManagerAdapter(this);
		((ListView) findViewById(R.id.local_list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate picks up packages downloaded or removed while
		// this screen was hidden.
		loadData();
	}

	private void loadData() {
		// Cleared first so repeated resumes do not append duplicate rows.
		adapter.clearItem();
		for (LocalItem item : LocationDbHelper.query()) {
			adapter.addItem(item);
		}
		adapter.notifyDataSetChanged();
	}

	private void setChoice(boolean choice) {
		isChoice = choice;
		// Any previous selection is dropped whenever the mode changes, so entering or leaving
		// selection always starts with nothing selected.
		adapter.clearArray();
		adapter.showChoice(choice);
		choiceButton.setText(choice ? R.string.expression_manager_done : R.string.expression_manager_choice);
		deleteButton.setVisibility(choice ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == choiceButton) {
			setChoice(!isChoice);
		} else if (v == deleteButton) {
			List<String> ids = new ArrayList<String>(adapter.getArray_MagicId());
			// Each id is removed from three places in turn: its package row, its animal rows, and
			// its folder under Path.getMagicPath when that folder exists.
			for (String magicId : ids) {
				LocationDbHelper.deleteByID(magicId);
				AniamlDbHelper.deleteByMagic(magicId);
				File dir = new File(Path.getMagicPath(magicId));
				if (dir.exists()) {
					FileUtil.deleteFile(dir);
				}
			}
			// Clears the selection and hides the delete button before reloading the shortened
			// list.
			setChoice(false);
			loadData();
		}
	}
}
