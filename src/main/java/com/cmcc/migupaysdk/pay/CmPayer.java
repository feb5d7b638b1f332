/*
 * Fixes channel "cmpay" and otherType "2"; everything else is ChannelPayer's startPay.
 */
package com.cmcc.migupaysdk.pay;

import android.app.Activity;

import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequest;

/**
 * 经和包支付。
 */
public class CmPayer extends ChannelPayer {

	public CmPayer(Activity activity, PayRequest payRequest, PayAskResponse payAskResponse) {
		super(activity, payRequest, payAskResponse, "cmpay", "2");
	}
}
