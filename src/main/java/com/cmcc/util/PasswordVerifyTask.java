/*
 * Sends the new payment password for one account as a digest through SignedRequest and reports
 * only success or failure. Callers check that the two entries match before building the task.
 */
package com.cmcc.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交两次输入一致的新支付密码（设置、修改与找回的最后一步），服务器记下它的摘要。
 */
public class PasswordVerifyTask {

	public interface PasswordVerifyCallback extends SignedRequest.Outcome {
	}

	private final Context context;
	private final String passId;
	private final String password;
	private final PasswordVerifyCallback callback;

	public PasswordVerifyTask(Context context, String passId, String password, PasswordVerifyCallback callback) {
		this.context = context;
		this.passId = passId;
		this.password = password;
		this.callback = callback;
	}

	public void execute() {
		Map<String, String> fields = new HashMap<String, String>();
		// Only the 32-character MD5 hex of the password is sent; a null password throws in hash
		// before any request is made.
		fields.put("password", PasswordHasher.hash(password));
		SignedRequest.send(context, "/user/setPayPassword.do", passId, fields, callback);
	}
}
