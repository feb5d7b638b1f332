/*
 * Fixes the ChannelPayer channel to "alipay" and otherType to "1"; the whole pay flow is the
 * inherited startPay.
 */
package com.cmcc.migupaysdk.pay;

import android.app.Activity;

import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequest;

/**
 * 经支付宝支付。
 */
public class AlipayPayer extends ChannelPayer {

	public AlipayPayer(Activity activity, PayRequest payRequest, PayAskResponse payAskResponse) {
		super(activity, payRequest, payAskResponse, "alipay", "1");
	}
}
