/*
 * Fixes channel "phone" and otherType "4". Its pay method only calls the inherited startPay, and
 * it accepts any Context.
 */
package com.cmcc.migupaysdk.pay;

import android.content.Context;

import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequest;

/**
 * 以话费支付。
 */
public class PhonePayer extends ChannelPayer {

	public PhonePayer(Context context, PayRequest payRequest, PayAskResponse payAskResponse) {
		super(context, payRequest, payAskResponse, "phone", "4");
	}

	public void pay() {
		startPay();
	}
}
