/*
 * Adds only the verification code to the inherited SMS request fields, and declares its own
 * serialVersionUID.
 */
package com.cmcc.migupaysdk.bean;

/**
 * 校验短信验证码的报文：下发短信的字段加上验证码。
 */
public class VerifySmsRequest extends SendSmsRequest {

	private static final long serialVersionUID = 1L;

	private String verifyCode;

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}
}
