/*
 * Order response for telecom billing that holds the access code and the charge code.
 */
package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 电信下单的实体
 */
public class TelecomOrderBean extends BaseBean {
	
	@JsonProperty("access_code")
	public String accessCode;
	
	@JsonProperty("charge_code")
	public String chargeCode;
}
