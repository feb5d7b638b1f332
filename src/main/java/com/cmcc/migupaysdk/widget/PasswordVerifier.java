/*
 * Checks a payment password for the account passId: the password goes through PasswordHasher.hash,
 * SignedRequest posts it to the verify-pay-password path, and the listener's answer is mapped onto
 * the two methods of VerifyCallback.
 */
package com.cmcc.migupaysdk.widget;

import android.content.Context;

import com.cmcc.util.PasswordHasher;
import com.cmcc.util.SignedRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 校验输入的支付密码；不对时 onFailure 给出错误码（9102 为密码错误）与说明。
 */
public class PasswordVerifier {

	public interface VerifyCallback {
		void onSuccess();

		void onFailure(int code, String message);
	}

	private final Context context;
	private final String passId;
	private final String password;

	public PasswordVerifier(Context context, String passId, String password) {
		this.context = context;
		this.passId = passId;
		this.password = password;
	}

	public void verify(final VerifyCallback callback) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("password", PasswordHasher.hash(password));
		SignedRequest.send(context, "/user/verifyPayPassword.do", passId, fields, new SignedRequest.Listener() {
			@Override
			public void onAnswer(Map<String, String> answer) {
				// Any answer counts as success, and its fields are not read.
				callback.onSuccess();
			}

			@Override
			public void onFailure(String code, String message) {
				// A null or non-numeric code parses to 0, so a caller testing for 9102 sees a
				// generic failure.
				int number;
				try {
					number = Integer.parseInt(code);
				} catch (NumberFormatException e) {
					number = 0;
				}
				callback.onFailure(number, message);
			}
		});
	}
}
