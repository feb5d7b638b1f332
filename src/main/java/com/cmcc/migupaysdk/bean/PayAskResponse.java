/*
 * Serializable bean for a pay-ask reply, with a getter and a setter per field and no checks. Every
 * value, counts and flags alike, is a String. Readers must therefore parse counts and compare
 * flags against literal text such as "true" themselves. MiguMoneyPayer reads orderId and passid
 * from it, and ChannelPayer reads orderId.
 */
package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * 支付询价的应答，调用者交给支付界面：订单号、加密的统一帐号、是否设过及是否需要支付密码（"true"）、可用与需付的咪咕币数和帐户信息。
 */
public class PayAskResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	/**
	 * The id is a String here, while ChargeRequest and the other request beans carry their id as
	 * byte[].
	 */
	private String passid;
	/**
	 * The field name is spelled as it stands. Its accessors are getIsPasswdExsit and
	 * setIsPasswdExsit, so renaming the field changes the public API.
	 */
	private String isPasswdExsit;
	private String isPasswdRequired;
	private String canUseCount;
	private String toUseCount;
	private String totalCount;
	private String nickname;
	private String email;
	private String phoneNo;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPassid() {
		return passid;
	}

	public void setPassid(String passid) {
		this.passid = passid;
	}

	public String getIsPasswdExsit() {
		return isPasswdExsit;
	}

	public void setIsPasswdExsit(String isPasswdExsit) {
		this.isPasswdExsit = isPasswdExsit;
	}

	public String getIsPasswdRequired() {
		return isPasswdRequired;
	}

	public void setIsPasswdRequired(String isPasswdRequired) {
		this.isPasswdRequired = isPasswdRequired;
	}

	public String getCanUseCount() {
		return canUseCount;
	}

	public void setCanUseCount(String canUseCount) {
		this.canUseCount = canUseCount;
	}

	public String getToUseCount() {
		return toUseCount;
	}

	public void setToUseCount(String toUseCount) {
		this.toUseCount = toUseCount;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
