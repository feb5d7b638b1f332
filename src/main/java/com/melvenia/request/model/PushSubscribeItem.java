/*
 * One entry of a subscription list; the field topic is bound to the JSON key topic_id.
 */
package com.melvenia.request.model;

import org.codehaus.jackson.annotate.JsonProperty;

public class PushSubscribeItem {
	
	@JsonProperty("topic_name")
	public String topicName = "";
	
	@JsonProperty("topic_id")
	public String topic = "";
	
	@JsonProperty("topic_type")
	public int topicType = 0; 
}
