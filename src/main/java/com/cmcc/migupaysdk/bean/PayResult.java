/*
 * Result object handed back to the caller, built through setters, with every field a String.
 * ChannelPayer fills it on success with orderResult "1", code "200", its channel's otherType, and
 * totalPrice copied from the request.
 */
package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * 交回调用者的支付结果：orderResult 1 成功、2 取消、3 失败，code 与说明，支付方式 otherType。
 */
public class PayResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	/**
	 * Capital ID here, unlike transactionId in PayRequest; the accessors are getTransactionID and
	 * setTransactionID.
	 */
	private String transactionID;
	private String orderResult;
	private String code;
	private String message;
	/**
	 * ChannelPayer takes this value from the subclass constructor: "1" from AlipayPayer, "2" from
	 * CmPayer, "3" from WechatPayer, "4" from PhonePayer.
	 */
	private String otherType;
	private String bizEXT;
	private String totalPrice;
	/**
	 * ChannelPayer sets this to the same value as totalPrice.
	 */
	private String otherPrice;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getOrderResult() {
		return orderResult;
	}

	public void setOrderResult(String orderResult) {
		this.orderResult = orderResult;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getOtherType() {
		return otherType;
	}

	public void setOtherType(String otherType) {
		this.otherType = otherType;
	}

	public String getBizEXT() {
		return bizEXT;
	}

	public void setBizEXT(String bizEXT) {
		this.bizEXT = bizEXT;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getOtherPrice() {
		return otherPrice;
	}

	public void setOtherPrice(String otherPrice) {
		this.otherPrice = otherPrice;
	}
}
