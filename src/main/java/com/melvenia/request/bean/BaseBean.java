/*
 * Holds the code and msg that every service reply carries; code starts at 1, so a reply without a
 * code counts as failed.
 */
package com.melvenia.request.bean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 基础bean
 */
public class BaseBean {
	@JsonProperty("code")
	public int resCode = 1;

	@JsonProperty("msg")
	public String resMsg = "";

	/**
	 * 服务端返回code等于0表示成功
	 */
	public boolean isSuccess() {
        return resCode == 0;
    }
}
