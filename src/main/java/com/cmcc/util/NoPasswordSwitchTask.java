/*
 * Builds the request that turns password-free payment on or off for one account and hands it to
 * SignedRequest, which signs it, sends it and reports only success or failure. The caller supplies
 * every value in the constructor and then calls execute; nothing is kept between calls.
 */
package com.cmcc.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 开通（type "1"）或关闭（type "2"）免密支付，开通时带单笔免密额度（-1 为不限）。
 */
public class NoPasswordSwitchTask {

	/**
	 * Adds nothing to Outcome; server answers reach it on the main thread because SignedRequest's
	 * handler uses the main looper.
	 */
	public interface NoPasswordSwitchCallback extends SignedRequest.Outcome {
	}

	private final Context context;
	private final String passId;
	private final int limitAmount;
	private final String type;
	private final NoPasswordSwitchCallback callback;

	public NoPasswordSwitchTask(Context context, String passId, int limitAmount, String type, NoPasswordSwitchCallback callback) {
		this.context = context;
		this.passId = passId;
		this.limitAmount = limitAmount;
		this.type = type;
		this.callback = callback;
	}

	public void execute() {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("type", type);
		// The limit is sent on both open and close, for example "-1" for no limit.
		fields.put("limitAmount", String.valueOf(limitAmount));
		SignedRequest.send(context, "/user/setFreePay.do", passId, fields, callback);
	}
}
