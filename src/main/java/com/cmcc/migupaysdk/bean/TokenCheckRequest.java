/*
 * Write-only token check body with the same digest, nonce and byte[] id fields as PayRequestBean,
 * plus the token. It does not extend PayRequestBean, so a field added there will not appear here.
 */
package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * 令牌校验报文（/user/checkToken.do）。
 */
public class TokenCheckRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String digestAlg;
	private String nonce;
	private byte[] IDValue;
	private String token;
	private String sign;

	public void setDigestAlg(String digestAlg) {
		this.digestAlg = digestAlg;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public void setIDValue(byte[] IDValue) {
		this.IDValue = IDValue;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
