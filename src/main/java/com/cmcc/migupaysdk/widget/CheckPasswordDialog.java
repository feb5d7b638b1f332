/*
 * Builds its view in code: one centered message whose text and color depend on result, and an
 * optional confirm button. result is fixed at construction and is the value the button reports.
 */
package com.cmcc.migupaysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码设置的结果框：成功或失败的说明，有确定按钮时点它把结果交给监听者。
 */
public class CheckPasswordDialog extends Dialog implements View.OnClickListener {

	public interface CheckPasswordDialogListener {
		void onResult(boolean result);
	}

	private final boolean result;
	private CheckPasswordDialogListener listener;

	public CheckPasswordDialog(Context context, boolean result, boolean withButton) {
		super(context);
		this.result = result;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(40, 40, 40, 20);
		TextView message = new TextView(context);
		message.setGravity(Gravity.CENTER);
		message.setTextSize(16);
		message.setTextColor(result ? Color.DKGRAY : Color.RED);
		message.setText(result ? "支付密码设置成功" : "支付密码设置失败，请重试");
		root.addView(message);
		// Without a button, nothing in this class ever calls the listener.
		if (withButton) {
			Button confirm = new Button(context);
			confirm.setText("确定");
			confirm.setOnClickListener(this);
			root.addView(confirm);
		}
		setContentView(root);
	}

	public void setListener(CheckPasswordDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the callback, so a listener can open another dialog
		// without this one still showing. The listener may be unset, in which case the click only
		// dismisses.
		dismiss();
		if (listener != null) {
			listener.onResult(result);
		}
	}
}
