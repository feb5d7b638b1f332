/*
 * Reads the JSON key systemTimeMillis into currentTimeMillis, which stays 0 when the key is
 * absent.
 */
package com.melvenia.request.model;

import com.melvenia.request.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

public class TimeBean extends BaseBean {
	
	@JsonProperty("systemTimeMillis")
	public long currentTimeMillis = 0;
	

}
