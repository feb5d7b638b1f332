/*
 * Adds nothing to ChannelRecharge, so it pays through the inherited pay; the payType string comes
 * from the caller.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.app.Activity;

/**
 * 经微信支付充值。
 */
public class WechatPayment extends ChannelRecharge {

	public WechatPayment(Activity activity, String passId, String payType, String orderId, String chargeAmount, int entranceType) {
		super(activity, passId, payType, orderId, chargeAmount, entranceType);
	}
}
