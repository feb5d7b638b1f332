/*
 * Overrides pay to skip the server call. Instead it opens ChargeMiGuCMCCPayActivity with the usual
 * result extras plus a built URL.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.app.Activity;
import android.content.Intent;

import com.cmcc.migupaysdk.activity.ChargeMiGuCMCCPayActivity;
import com.cmcc.util.PayPreferences;

/**
 * 经和包充值：在网页中付款（/recharge/cmpay.html），付款后网页转到充值成功页。
 */
public class CmpayPayment extends ChannelRecharge {

	public CmpayPayment(Activity activity, String passId, String payType, String orderId, String chargeAmount, int entranceType) {
		super(activity, passId, payType, orderId, chargeAmount, entranceType);
	}

	@Override
	public void pay() {
		Intent intent = resultIntent(ChargeMiGuCMCCPayActivity.class);
		// orderId and chargeAmount are concatenated without encoding, so they must already be
		// URL-safe.
		intent.putExtra("url", PayPreferences.getBaseUrl(activity) + "/recharge/cmpay.html?orderId=" + orderId + "&amount=" + chargeAmount);
		activity.startActivity(intent);
	}
}
