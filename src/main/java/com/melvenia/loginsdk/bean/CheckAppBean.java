/*
 * App check result from the JSON field is_pass; only the value 1 counts as passed, and the default
 * 0 does not.
 */
package com.melvenia.loginsdk.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 应用校验结果：is_pass 为 1 时签名校验通过
 */
public class CheckAppBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	@JsonProperty("is_pass")
	public int pass = 0;

	public boolean isPass() {
		return pass == 1;
	}
}
