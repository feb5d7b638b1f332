/*
 * Keeps the views of one feedback row together, so a reused row reaches them through its tag
 * instead of looking each one up again. All five references are set once in the constructor and
 * exposed only through package-private getters, so only code in this package can reach them.
 */
package com.zenvira.android;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The child views of one feedback row, kept as the row's tag.
 */
final class FeedbackViewHolder {
	private TextView developerWords;
	private TextView userWords;
	private TextView sendTime;
	private LinearLayout leftFiller;
	private RelativeLayout rightFiller;

	FeedbackViewHolder(TextView developerWords, TextView userWords, TextView sendTime,
			LinearLayout leftFiller, RelativeLayout rightFiller) {
		this.developerWords = developerWords;
		this.userWords = userWords;
		this.sendTime = sendTime;
		this.leftFiller = leftFiller;
		this.rightFiller = rightFiller;
	}

	final TextView getDeveloperWords() {
		return this.developerWords;
	}

	final TextView getUserWords() {
		return this.userWords;
	}

	final TextView getSendTime() {
		return this.sendTime;
	}

	final LinearLayout getLeftFiller() {
		return this.leftFiller;
	}

	final RelativeLayout getRightFiller() {
		return this.rightFiller;
	}
}
