/*
 * Order response holding the order number and charge code from the server.
 */
package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 联通下单实体
 */
public class UnicomOrderBean extends BaseBean {
	
	@JsonProperty("orderNo")
	public String orderNo;
	
	@JsonProperty("chargeCode")
	public String chargeCode;
}
