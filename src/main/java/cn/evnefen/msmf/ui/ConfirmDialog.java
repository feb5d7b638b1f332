/*
 * Exit confirmation dialog. The caller supplies the header view. Cancel only closes. Sure may
 * clear the cache, then closes all activities through MyApplication.
 */
package cn.evnefen.msmf.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.evnefen.msmf.main.SettingFragment;

import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

/**
 * 退出确认框：调用者给出的头部，下面是取消和确定（退出程序）
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.exit_confirm_dialog);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}

	/** 设置对话框的头部 */
	public void setHeaderView(View view) {
		((ViewGroup) findViewById(R.id.exit_header)).addView(view);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed for both buttons before acting. The clear_status preference
		// defaults to 0, so the cache is cleared unless that setting was stored with another
		// value.
		dismiss();
		if (v.getId() == R.id.btn_sure) {
			// 设置里开着“退出时自动清除缓存”（clear_status为0）
			if (MyApplication.getUserInfoShared().getInt("clear_status", 0) == 0) {
				SettingFragment.clearCache();
			}
			MyApplication.getInstance().clearActivitys();
		}
	}
}
