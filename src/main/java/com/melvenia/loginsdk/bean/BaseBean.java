/*
 * Base response bean holding the server's code and message; the code starts at 1, so isSuccess,
 * which needs 0, is false until parsed.
 */
package com.melvenia.loginsdk.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class BaseBean implements Serializable {
	
	private static final long serialVersionUID = -6860459460746249205L;
	
	@JsonProperty("code")
	public int resCode = 1; // 状态码 ，0表示成功

	@JsonProperty("msg")
	public String resMsg = ""; // 消息
	public boolean isSuccess() {
		return resCode == ResponseBean.SUCCESS;
	}
}
