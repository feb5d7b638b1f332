/*
 * Value for one feedback message, whose fields are set only in the constructor and read through
 * the getters; content is stored as given, null included.
 */
package com.zenvira.android;

/**
 * One feedback message: when it was written, who wrote it (0 for the user, anything else for the
 * developer) and its text.
 */
public final class FeedbackItem {
	private long time;
	private int type;
	private String content;

	public FeedbackItem(long time, int type, String content) {
		this.time = time;
		this.type = type;
		this.content = content;
	}

	public final long getTime() {
		return this.time;
	}

	public final int getType() {
		return this.type;
	}

	public final String getContent() {
		return this.content;
	}
}
