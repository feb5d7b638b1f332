/*
 * Write-only signed query body. Setters fill the digest algorithm, nonce, id bytes and signature,
 * and there are no getters.
 */
package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * 只带统一帐号的查询报文，如免密额度查询。
 */
public class PayRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String digestAlg;
	private String nonce;
	/**
	 * The id is raw bytes rather than a String.
	 */
	private byte[] IDValue;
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

	public void setSign(String sign) {
		this.sign = sign;
	}
}
