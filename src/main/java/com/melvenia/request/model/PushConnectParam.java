/*
 * Jackson bean that fills its public fields from snake_case JSON keys; the two helpers turn the
 * int flags into booleans.
 */
package com.melvenia.request.model;

import com.melvenia.request.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

public class PushConnectParam extends BaseBean{
	

	@JsonProperty("push_address")
	public String pushAddress = "";
	
	@JsonProperty("username")
	public String userName = "";
	
	@JsonProperty("password")
	public String password = "";
	
	@JsonProperty("connect_able")
	public int connectAble = 0;	//是否需要建立推送长连接 0：不需要 1：需要
	
	@JsonProperty("keep_alive")
	public int keepAlive = 0;	//推送长连接心跳频率
	
	@JsonProperty("push_qos")
	public int pushQos = 0;
	
	@JsonProperty("is_subscribe")
	public int isSubscribe = 0;
	
	/**
	 * Only exactly 1 counts as true; 0 or any other value means no connection.
	 */
	public boolean isNeedConnect() {
		return connectAble == 1;
	}
	
	/**
	 * Same rule as isNeedConnect: only 1 returns true.
	 */
	public boolean isNeedSubscribe(){
		return isSubscribe == 1;
	}

}
