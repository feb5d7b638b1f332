/*
 * Base for the recharge channels. The constructor stores the order data, pay sends it as a signed
 * request, and the listener picks the next screen. Both result screens get their extras from
 * resultIntent. Subclasses can replace pay, as CmpayPayment does, and still reuse resultIntent and
 * the stored fields.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.MiGuChargePayFailActivity;
import com.cmcc.migupaysdk.activity.MiGuChargePaySuccessActivity;
import com.cmcc.util.SignedRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 经外部渠道为咪咕币充值下的单付款（/recharge/pay.do）：支付服务器的应答说明是否已付，
 * 已付打开充值成功界面，未付打开充值失败界面，网络出错时只提示。
 */
abstract class ChannelRecharge {

	final Activity activity;
	final String passId;
	final String payType;
	final String orderId;
	final String chargeAmount;
	final int entranceType;

	ChannelRecharge(Activity activity, String passId, String payType, String orderId, String chargeAmount, int entranceType) {
		this.activity = activity;
		this.passId = passId;
		this.payType = payType;
		this.orderId = orderId;
		this.chargeAmount = chargeAmount;
		this.entranceType = entranceType;
	}

	public void pay() {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("payType", payType);
		fields.put("orderId", orderId);
		fields.put("chargeAmount", chargeAmount);
		// passId goes to SignedRequest as its own argument, outside the map; payType, orderId and
		// chargeAmount are the only fields sent.
		SignedRequest.send(activity, "/recharge/pay.do", passId, fields, new SignedRequest.Listener() {
			@Override
			public void onAnswer(Map<String, String> answer) {
				activity.startActivity(resultIntent(MiGuChargePaySuccessActivity.class));
			}

			@Override
			public void onFailure(String code, String message) {
				// Only these two codes show the message and leave the user on the current screen;
				// every other failure code opens the failure screen.
				if ("7002".equals(code) || "9000".equals(code)) {
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				} else {
					activity.startActivity(resultIntent(MiGuChargePayFailActivity.class));
				}
			}
		});
	}

	/**
	 * Package-private so that subclasses share it; every screen it targets gets passId,
	 * chargeAmount and entrance_type.
	 */
	Intent resultIntent(Class<?> screen) {
		Intent intent = new Intent(activity, screen);
		intent.putExtra("passId", passId);
		intent.putExtra("chargeAmount", chargeAmount);
		intent.putExtra("entrance_type", entranceType);
		return intent;
	}
}
