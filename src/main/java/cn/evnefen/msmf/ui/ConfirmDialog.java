package cn.evnefen.msmf.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 内容由调用者给出的对话框
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	/** 设置对话框的内容 */
	public void setHeaderView(View view) {
		setContentView(view);
	}
}
