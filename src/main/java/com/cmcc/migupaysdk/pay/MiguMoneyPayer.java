/*
 * Pays with MiGu coins in one signed request built from the pay request, the ask reply and the
 * password value passed in. Unlike the channel payers, it never builds a PayResult. Instead, the
 * result screens receive both beans as extras.
 */
package com.cmcc.migupaysdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.MiguMoneyPayFailureActivity;
import com.cmcc.migupaysdk.activity.MiguMoneyPaySuccessActivity;
import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequest;
import com.cmcc.util.SignedRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 以咪咕币支付一笔订单（/pay/miguMoneyPay.do）：带询价应答中加密的统一帐号与支付密码的摘要。
 * 已付时打开支付成功界面并关闭支付界面；未付时打开支付失败界面（其"再次支付"回到支付界面）；
 * 网络出错时只提示。
 */
public class MiguMoneyPayer {

	private final Context context;
	private final PayRequest payRequest;
	private final PayAskResponse payAskResponse;
	private final String passwordHash;

	public MiguMoneyPayer(Context context, PayRequest payRequest, PayAskResponse payAskResponse, String passwordHash) {
		this.context = context;
		this.payRequest = payRequest;
		this.payAskResponse = payAskResponse;
		this.passwordHash = passwordHash;
	}

	public void pay() {
		Map<String, String> fields = new HashMap<String, String>();
		// The ask reply's passid string is sent as a field, while SignedRequest gets null for its
		// own passId argument.
		fields.put("passid", payAskResponse.getPassid());
		fields.put("orderId", payAskResponse.getOrderId());
		fields.put("transactionId", payRequest.getTransactionId());
		fields.put("totalPrice", payRequest.getTotalPrice());
		fields.put("isMarketing", payRequest.getIsMarketing());
		fields.put("password", passwordHash);
		SignedRequest.send(context, "/pay/miguMoneyPay.do", null, fields, new SignedRequest.Listener() {
			@Override
			public void onAnswer(Map<String, String> answer) {
				showResult(MiguMoneyPaySuccessActivity.class);
				// Only an Activity context can be finished; with any other Context, nothing is
				// closed here.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}

			@Override
			public void onFailure(String code, String message) {
				// These are the same two codes ChannelRecharge treats this way: they only toast,
				// and every other code opens the failure screen.
				if ("7002".equals(code) || "9000".equals(code)) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				} else {
					showResult(MiguMoneyPayFailureActivity.class);
				}
			}
		});
	}

	/**
	 * Both result screens get the full request and the ask reply as Serializable extras.
	 */
	private void showResult(Class<?> screen) {
		Intent intent = new Intent(context, screen);
		intent.putExtra("payRequestParams", payRequest);
		intent.putExtra("payAskResponseParams", payAskResponse);
		context.startActivity(intent);
	}
}
