/*
 * Adds nothing to ChannelRecharge, so it pays through the inherited pay; the payType string comes
 * from the caller.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.app.Activity;

/**
 * 经支付宝充值。
 */
public class AlipayPayment extends ChannelRecharge {

	public AlipayPayment(Activity activity, String passId, String payType, String orderId, String chargeAmount, int entranceType) {
		super(activity, passId, payType, orderId, chargeAmount, entranceType);
	}
}
