/*
 * Server time reply: systemTimeMillis maps to currentTimeMillis, which stays 0 if the key is
 * absent.
 */
package com.melnevo.migugourppaysdk.base.bean;

import org.codehaus.jackson.annotate.JsonProperty;


public class TimeResponse extends BaseResponse {
	@JsonProperty("systemTimeMillis")
	public long currentTimeMillis = 0;
	
}
