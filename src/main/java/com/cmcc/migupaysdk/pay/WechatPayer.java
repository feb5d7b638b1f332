/*
 * Fixes channel "wechatpay" and otherType "3"; the rest is inherited from ChannelPayer.
 */
package com.cmcc.migupaysdk.pay;

import android.app.Activity;

import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequest;

/**
 * 经微信支付支付。
 */
public class WechatPayer extends ChannelPayer {

	public WechatPayer(Activity activity, PayRequest payRequest, PayAskResponse payAskResponse) {
		super(activity, payRequest, payAskResponse, "wechatpay", "3");
	}
}
