/*
 * Two-button confirmation dialog built on CustomDialog, mapping each button to a plain
 * View.OnClickListener.
 */
package com.melvenia.loginlib.ui;

import android.content.Context;
import android.view.View;

import com.dalretra.dm.emoji.R;

/**
 * 确认对话框：标题、提示语、确定与取消两个按钮
 */
public class ConfirmDialog extends CustomDialog {

	public ConfirmDialog(Context context, String title, String msg, String ok, final View.OnClickListener okListener,
			String cancel, final View.OnClickListener cancelListener) {
		super(context, R.style.dm_CustomDialog);
		setTitle(title);
		setMessage(msg);
		// CustomDialog dismisses before this runs, so either button closes the dialog even when
		// its listener is null.
		setPositiveButton(ok, new OnDialogButtonClick() {
			@Override
			public void onClick(CustomDialog dialog, View view, int which) {
				if (okListener != null) {
					// Receives only the clicked button view; the dialog and the button code are
					// dropped.
					okListener.onClick(view);
				}
			}
		});
		setNegativeButton(cancel, new OnDialogButtonClick() {
			@Override
			public void onClick(CustomDialog dialog, View view, int which) {
				if (cancelListener != null) {
					cancelListener.onClick(view);
				}
			}
		});
	}
}
