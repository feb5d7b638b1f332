package com.zendarel.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing service's client SDK (the payment itself can't be had). Every payment
 * answers unpaid (result 2, payment failed); it records what it was sent in {@link #payments}.
 */
public class MiguSdk {
	/** Result code of a payment that did not go through. */
	public static final int PAY_FAILED = 2;

	public static final List<PayInfo> payments = new ArrayList<PayInfo>();
	public static boolean initialized;

	public interface IPayCallback {
		void onResult(int resultCode, String statusCode, String message, String itemId, Object obj);
	}

	public static void initializeApp(Activity activity) {
		initialized = true;
	}

	public static void exitApp() {
		initialized = false;
	}

	public static void pay(Context context, String showConfirm, PayInfo payInfo, String extra, IPayCallback callback) {
		payments.add(payInfo);
		callback.onResult(PAY_FAILED, "", "未支付", payInfo.getItemId(), null);
	}
}
