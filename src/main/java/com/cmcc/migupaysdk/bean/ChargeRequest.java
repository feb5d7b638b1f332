/*
 * Holds the fields of a top-up order request as a write-only bean. It has setters but no getters,
 * so its values only leave as the whole object.
 */
package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * 充值下单报文（/pay/ask-for.html），签名另给。
 */
public class ChargeRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String phoneNo;
	private String email;
	/**
	 * The id is kept as raw bytes, unlike every other field here.
	 */
	private byte[] passid;
	private String digestAlg;
	private String companyID;
	private String transactionId;

	public void setType(String type) {
		this.type = type;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPassid(byte[] passid) {
		this.passid = passid;
	}

	public void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
