/*
 * Serializable Jackson bean that fills one item from JSON, with each public field bound to its key
 * by @JsonProperty. String fields default to "" and int fields to 0 or 1, so a missing key leaves
 * that default in place. The exceptions are infoId and uniqueMap, which stay null when info_id or
 * unique_msg is absent, so readers of those two must handle null.
 */
package com.melvenia.request.model;

import java.io.Serializable;
import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonProperty;

public class PushInfoItem implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps stored instances readable; changing it makes earlier
	 * serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 7057106526286095645L;
	
	/** 打开方式：默认1 */
	@JsonProperty("enter_page")
	public int enterPage = 1;
	
	/** 启动页面信息 */
	@JsonProperty("info")
	public String info = "";
	
	/** 业务或内容类型 */
	@JsonProperty("push_type")
	public int pushType = 0;
	
	/** 点播栏目id*/
	@JsonProperty("chann_id")
	public int channelId = 0;
	
	/** 内容Id*/
	@JsonProperty("opus_id")
	public String opusId = "";
	
	/** 内容名称*/
	@JsonProperty("opus_name")
	public String opusName = "";
	
	/** 信息标题*/
	@JsonProperty("title")
	public String title = "";
	
	/** 内容地址*/
	@JsonProperty("opus_url")
	public String opusUrl = "";
	
	/** 内容简介*/
	@JsonProperty("opus_desc")
	public String opusDesc = "";
	
	@JsonProperty("wap_url")
	public String wapUrl = "";
	
	/** 处理类型，默认0 */
	@JsonProperty("handle_type")
	public int handleType = 0;
	
	/**
	 * Has no default, unlike the other strings, so it is null when the JSON has no info_id.
	 */
	@JsonProperty("info_id")
	public String infoId;
	
	/** 公共消息通知*/
	@JsonProperty("common_msg")
	public String commonMsg = "";
	
	/** 差异消息通知，不参与JSON映射*/
	public String uniqueMsg = "";
	
	/** 差异消息通知，存放Map<key,value>*/
	@JsonProperty("unique_msg")
	public HashMap<String,Object> uniqueMap;
	
	@JsonProperty("msg_type")
	public int msgType = 0;

}
