/*
 * Registration response that also carries an optional tip text.
 */
package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

public class TipsResponse extends RegisterBean{

	@JsonProperty("tips")
	public String tips = "";// 假如有的话
}
