package com.melvenia.db;

/**
 * A single row of push_topic; autoId has no setter and is never filled in by the strategy.
 */
public class PushTopic {
	
	private int autoId;
	
	public int getAutoId() {
		return autoId;
	}

	private String topicId;

	/** The create_time */
	private String createTime;
	
	/**
	 * Gets the topic id.
	 * 
	 * @return the topic id
	 */
	public String getTopicId() {
		return topicId;
	}

	/**
	 * Sets the topic id.
	 * 
	 * @param topicId
	 *            the new topic id
	 */
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * Sets the create time .
	 * 
	 * @param time
	 *            the new time
	 */
	public void setCreateTime(String time) {
		this.createTime = time;
	}
	
	/**
	 * Gets the create time.
	 * 
	 * @return the create time
	 */
	public String getCreateTime() {
		return createTime;
	}
}
