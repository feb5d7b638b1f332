/*
 * Static sender of payment results as a broadcast; INSTANCE exists, but sendResult needs no
 * instance.
 */
package com.cmcc.migupaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmcc.migupaysdk.bean.PayResult;

/**
 * 把支付结果交回调用者：广播 ACTION_PAY_RESULT，结果在 extra "payResult"；发出结果的界面随之关闭。
 */
public class PayResultSender {

	public static final String ACTION_PAY_RESULT = "com.cmcc.migupaysdk.PAY_RESULT";

	private static final PayResultSender INSTANCE = new PayResultSender();

	public static PayResultSender getInstance() {
		return INSTANCE;
	}

	public static void sendResult(Context context, PayResult payResult) {
		context.sendBroadcast(new Intent(ACTION_PAY_RESULT).putExtra("payResult", payResult));
		// The broadcast goes out first, and then only an Activity context is finished; a Service
		// or Application context just broadcasts.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
