/*
 * The caller's order, kept as strings with plain accessors and no validation. totalPrice and
 * transactionId flow into every pay request and into PayResult. MiguMoneyPayer forwards
 * isMarketing unchanged.
 */
package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * 调用者给支付界面的订单：总价（分）、交易流水号、商品说明、业务扩展字段、是否营销（"1" 只能用赠送的咪咕币）与是否可用话费支付（"true"）。
 */
public class PayRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * String amount; ChannelPayer copies it unchanged into both totalPrice and otherPrice of a
	 * successful result.
	 */
	private String totalPrice;
	private String transactionId;
	/**
	 * producatInfo is spelled as it stands, and the accessor names follow it.
	 */
	private String producatInfo;
	private String bizEXT;
	private String idEXT;
	private String isMarketing;
	private String isPhonePayNeeded;
	private String returnUrl;

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getProducatInfo() {
		return producatInfo;
	}

	public void setProducatInfo(String producatInfo) {
		this.producatInfo = producatInfo;
	}

	public String getBizEXT() {
		return bizEXT;
	}

	public void setBizEXT(String bizEXT) {
		this.bizEXT = bizEXT;
	}

	public String getIdEXT() {
		return idEXT;
	}

	public void setIdEXT(String idEXT) {
		this.idEXT = idEXT;
	}

	public String getIsMarketing() {
		return isMarketing;
	}

	public void setIsMarketing(String isMarketing) {
		this.isMarketing = isMarketing;
	}

	public String getIsPhonePayNeeded() {
		return isPhonePayNeeded;
	}

	public void setIsPhonePayNeeded(String isPhonePayNeeded) {
		this.isPhonePayNeeded = isPhonePayNeeded;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}
}
