/*
 * Upgrade response that adds a tip text and the bound mobile and email to BaseBean's code and
 * message.
 */
package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class MiguUpgradeInfo extends BaseBean{

	private static final long serialVersionUID = 1L;
	@JsonProperty("tips")
	public String tips = "";
	
	@JsonProperty("binding_mobile")
	public String binding_mobile = "";
	
	@JsonProperty("binding_email")
	public String binding_email = "";

}
