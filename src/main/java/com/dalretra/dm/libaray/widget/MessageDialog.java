/*
 * Builds a two-button prompt dialog. The constructor stores the title, message, optional button
 * labels and click listeners, and onCreate applies them to the layout. The short constructor
 * passes null labels, which keeps the layout's own button text.
 */
package com.dalretra.dm.libaray.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

/**
 * 提示对话框：标题、内容、确定和取消两个按钮
 */
public class MessageDialog extends Dialog {

	private String title;
	private String message;
	private String okText;
	private String cancelText;
	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;

	public MessageDialog(Context context, int theme, String title, String message,
			View.OnClickListener okListener, View.OnClickListener cancelListener) {
		// Delegates with null okText and cancelText, so onCreate keeps the default labels.
		this(context, theme, title, message, null, null, okListener, cancelListener);
	}

	public MessageDialog(Context context, int theme, String title, String message, String okText,
			String cancelText, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		super(context, theme);
		this.title = title;
		this.message = message;
		this.okText = okText;
		this.cancelText = cancelText;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.libaray_dialog_message);
		((TextView) findViewById(R.id.textview_dialog_title)).setText(title);
		((TextView) findViewById(R.id.textview_dialog_message)).setText(message);
		Button okBtn = (Button) findViewById(R.id.btn_dialog_ok);
		Button cancelBtn = (Button) findViewById(R.id.btn_dialog_cancel);
		// Only null keeps the layout's text; an empty string is still applied and blanks the
		// button.
		if (okText != null) {
			okBtn.setText(okText);
		}
		if (cancelText != null) {
			cancelBtn.setText(cancelText);
		}
		// The listeners are attached as given and nothing here dismisses the dialog, so each
		// listener must close it. A null listener leaves that button with no action.
		okBtn.setOnClickListener(okListener);
		cancelBtn.setOnClickListener(cancelListener);
	}
}
