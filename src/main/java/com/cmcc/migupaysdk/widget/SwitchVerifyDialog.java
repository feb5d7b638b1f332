/*
 * Builds its layout in code: a title, a GridPasswordView, a red error line and a cancel button.
 * Each password the view passes to a(String) starts a new PasswordVerifier request. The dialog
 * reports to its listener only on success or on cancel.
 */
package com.cmcc.migupaysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 开关免密支付前校验支付密码：输满六位即校验，通过交回 true；取消交回 false；不对时清空重输。
 */
public class SwitchVerifyDialog extends Dialog implements View.OnClickListener {

	public interface SwitchVerifyListener {
		void onResult(boolean result);
	}

	/**
	 * Receives true after a passed check and false from the cancel button; a failed check does not
	 * call it.
	 */
	private final SwitchVerifyListener listener;

	public SwitchVerifyDialog(final Context context, final String passId, SwitchVerifyListener listener) {
		super(context);
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(40, 40, 40, 20);
		TextView title = new TextView(context);
		title.setText("请输入支付密码");
		title.setTextSize(16);
		root.addView(title);
		final GridPasswordView passwordView = new GridPasswordView(context);
		root.addView(passwordView);
		final TextView errorText = new TextView(context);
		errorText.setTextColor(Color.RED);
		root.addView(errorText);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(this);
		root.addView(cancel);
		setContentView(root);
		passwordView.a(new GridPasswordView.a() {
			@Override
			public void a() {
			}

			@Override
			public void a(String password) {
				new PasswordVerifier(context, passId, password).verify(new PasswordVerifier.VerifyCallback() {
					@Override
					public void onSuccess() {
						// Dismissing first means the listener runs with the dialog already closed.
						dismiss();
						SwitchVerifyDialog.this.listener.onResult(true);
					}

					@Override
					public void onFailure(int code, String message) {
						passwordView.b();
						// Code 9102 gets a fixed wrong-password text, and any other failure shows
						// the server's message as it came; either way the dialog stays open for
						// another try.
						errorText.setText(code == 9102 ? "支付密码错误，请重新输入" : message);
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		dismiss();
		listener.onResult(false);
	}
}
