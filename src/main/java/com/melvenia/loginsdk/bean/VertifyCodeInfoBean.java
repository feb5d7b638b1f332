/*
 * Verification-code response carrying the session ID that the server returns.
 */
package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class VertifyCodeInfoBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("sessionID")
	public String sessionID;
	
}
