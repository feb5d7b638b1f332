package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * 校验短信验证码的报文。
 */
public class VerifySmsRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String digestAlg;
	private String nonce;
	private String phoneNo;
	private String verifyCode;
	private String sign;

	public void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
