/*
 * Declares the single callback through which a Migu payment reports its outcome.
 */
package com.melnevo.migugourppaysdk.sdk;

import android.os.Bundle;

/**
 * 咪咕支付结果回调: resultCode is one of MiguPayResult's codes, statusCode and resultMsg come with
 * it, and data carries the order details on success.
 */
public interface IMiguPayCallback {

	void onMiguPayResult(int resultCode, String statusCode, String resultMsg, Bundle data);
}
