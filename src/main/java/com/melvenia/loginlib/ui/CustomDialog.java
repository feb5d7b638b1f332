/*
 * Dialog with a fixed frame of title, message, custom content panel and two buttons, inflated once
 * in the constructor; each setter fills one part and makes it visible. Every button click
 * dismisses first and then calls its listener with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
package com.melvenia.loginlib.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalretra.dm.emoji.R;

/**
 * 统一样式的对话框：标题、内容、确定/取消按钮，点击按钮后回调并关闭
 */
public class CustomDialog extends Dialog {

	public static final int BUTTON_POSITIVE = 1;
	public static final int BUTTON_NEGATIVE = 2;

	public interface OnDialogButtonClick {
		void onClick(CustomDialog dialog, View view, int which);
	}

	private TextView mTitle;
	private TextView mMessage;
	private FrameLayout mContent;
	private Button mPositive;
	private Button mNegative;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		// Calls super so the whole frame becomes the window content; setContentView(View) in this
		// class only fills the middle panel.
		super.setContentView(R.layout.dm_dialog);
		mTitle = (TextView) findViewById(R.id.dm_title);
		mMessage = (TextView) findViewById(R.id.dm_message);
		mContent = (FrameLayout) findViewById(R.id.dm_content_panel);
		mPositive = (Button) findViewById(R.id.dm_btn_positive);
		mNegative = (Button) findViewById(R.id.dm_btn_negative);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		// Overridden so a resource title also goes to the frame's title view rather than the
		// window title.
		setTitle(getContext().getText(titleId));
	}

	public void setMessage(String message) {
		mMessage.setText(message);
		mMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * 自定义内容放在标题与按钮之间
	 */
	@Override
	public void setContentView(View view) {
		mContent.removeAllViews();
		// Any earlier custom view is removed first, so calling again replaces the content; width
		// fills the panel and height wraps.
		mContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mContent.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(String text, OnDialogButtonClick listener) {
		setButton(mPositive, text, listener, BUTTON_POSITIVE);
	}

	public void setPositiveButton(int textId, OnDialogButtonClick listener) {
		setPositiveButton(getContext().getString(textId), listener);
	}

	public void setNegativeButton(String text, OnDialogButtonClick listener) {
		setButton(mNegative, text, listener, BUTTON_NEGATIVE);
	}

	public void setNegativeButton(int textId, OnDialogButtonClick listener) {
		setNegativeButton(getContext().getString(textId), listener);
	}

	/**
	 * Sizes the dialog window in pixels or with the LayoutParams constants.
	 */
	public void setLayout(int width, int height) {
		getWindow().setLayout(width, height);
	}

	private void setButton(Button button, String text, final OnDialogButtonClick listener, final int which) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissal comes first, so a listener cannot keep the dialog open; calling a
				// setter again replaces the button text and listener.
				dismiss();
				if (listener != null) {
					listener.onClick(CustomDialog.this, v, which);
				}
			}
		});
	}
}
