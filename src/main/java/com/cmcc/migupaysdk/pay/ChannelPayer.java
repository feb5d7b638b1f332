/*
 * Shared pay flow for the channel payers. Each subclass passes fixed channel and otherType strings
 * to the constructor, and startPay sends the order fields as a signed request. On success a
 * PayResult is built from the stored request and ask reply and handed to PayResultSender. On
 * failure only the message is shown.
 */
package com.cmcc.migupaysdk.pay;

import android.content.Context;
import android.widget.Toast;

import com.cmcc.migupaysdk.PayResultSender;
import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequest;
import com.cmcc.migupaysdk.bean.PayResult;
import com.cmcc.util.SignedRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 经外部渠道（支付宝、微信支付、和包、话费）支付一笔订单：订单交给支付服务器（/pay/channelPay.do），
 * 它的应答说明订单是否已付。已付时把成功结果交回调用者（支付界面随之关闭）；未付时提示应答的说明，
 * 留在支付界面另选方式。otherType：1 支付宝，2 和包，3 微信支付，4 话费（咪咕币为 6）。
 */
abstract class ChannelPayer {

	private final Context context;
	private final PayRequest payRequest;
	private final PayAskResponse payAskResponse;
	private final String channel;
	private final String otherType;

	ChannelPayer(Context context, PayRequest payRequest, PayAskResponse payAskResponse, String channel, String otherType) {
		this.context = context;
		this.payRequest = payRequest;
		this.payAskResponse = payAskResponse;
		this.channel = channel;
		this.otherType = otherType;
	}

	public void startPay() {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("channel", channel);
		fields.put("orderId", payAskResponse.getOrderId());
		fields.put("transactionId", payRequest.getTransactionId());
		fields.put("totalPrice", payRequest.getTotalPrice());
		// null is passed where ChannelRecharge passes passId, so this request carries no account
		// id argument.
		SignedRequest.send(context, "/pay/channelPay.do", null, fields, new SignedRequest.Listener() {
			@Override
			public void onAnswer(Map<String, String> answer) {
				PayResult payResult = new PayResult();
				payResult.setOrderId(payAskResponse.getOrderId());
				payResult.setTransactionID(payRequest.getTransactionId());
				payResult.setOrderResult("1");
				payResult.setCode("200");
				payResult.setMessage("支付成功");
				payResult.setOtherType(otherType);
				payResult.setBizEXT(payRequest.getBizEXT());
				payResult.setTotalPrice(payRequest.getTotalPrice());
				// otherPrice gets the full totalPrice, so a totalPrice of "500" reports an
				// otherPrice of "500" too.
				payResult.setOtherPrice(payRequest.getTotalPrice());
				PayResultSender.sendResult(context, payResult);
			}

			@Override
			public void onFailure(String code, String message) {
				// Unlike MiguMoneyPayer, every failure code only shows a toast, and no failure
				// result is sent back.
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
