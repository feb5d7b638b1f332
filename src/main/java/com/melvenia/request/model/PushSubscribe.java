/*
 * Decodes the JSON "list" array into PushSubscribeItem entries; topicList stays null when the key
 * is absent.
 */
package com.melvenia.request.model;

import com.melvenia.request.bean.BaseBean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class PushSubscribe extends BaseBean {
	
	@JsonProperty("list")
	public ArrayList<PushSubscribeItem> topicList;
	
}
