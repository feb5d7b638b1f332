/*
 * Asks the server whether the account has a payment password yet and turns the signed answer into
 * a yes/no callback. Any failure along the way is reported through one method.
 */
package com.cmcc.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询帐户是否还没有支付密码：onPasswordStatus(true) 表示尚未设置，须先设置。
 */
public class PasswordStatusQuery {

	public interface PasswordStatusCallback {
		void onPasswordStatus(boolean unset);

		void onPasswordStatusFailed();
	}

	private final Context context;
	private final String passId;

	public PasswordStatusQuery(Context context, String passId) {
		this.context = context;
		this.passId = passId;
	}

	public void queryPasswordStatus(final PasswordStatusCallback callback) {
		// Sends no fields of its own; SignedRequest adds digestAlg, nonce, IDValue and sign.
		SignedRequest.send(context, "/query/queryPasswordStatus.do", passId, new HashMap<String, String>(), new SignedRequest.Listener() {
			@Override
			public void onAnswer(Map<String, String> answer) {
				// unset is true unless isPasswdExsit is exactly "true", so a missing field counts
				// as no password.
				callback.onPasswordStatus(!"true".equals(answer.get("isPasswdExsit")));
			}

			@Override
			public void onFailure(String code, String message) {
				// Network, server-code and signature failures all reach this one callback; the
				// code and message are dropped.
				callback.onPasswordStatusFailed();
			}
		});
	}
}
