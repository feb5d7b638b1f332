/*
 * A progress dialog that is built not cancelable, so back and outside taps leave it open. Its
 * helpers set the message from text or a string resource id and then show it.
 */
package com.cmcc.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 支付 SDK 的等待框。
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	/**
	 * Sets the message first, so the dialog never opens with stale text.
	 */
	public void show(String message) {
		setMessage(message);
		show();
	}

	public void show(int messageId) {
		show(getContext().getString(messageId));
	}

	public void setMessage(int messageId) {
		setMessage(getContext().getString(messageId));
	}
}
