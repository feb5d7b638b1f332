/*
 * Stores one feedback record stamped with the current time. Only when sendAfterSave is set does it
 * then post a MessageSendTask of type sendUserFeedback to the shared handler.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.util.Common;

final class SaveFeedbackTask implements Runnable {
	private final Context context;
	private final String eventName;
	private final int eventCode;
	private final int eventStatus;
	private final boolean sendAfterSave;
	
	/**
	 * strCode is stored as the event name, and the code and status integers are passed unchanged
	 * to insertFeedback.
	 */
	SaveFeedbackTask(Context context, String strCode, int eventCode, int eventStatus,
			boolean sendAfterSave) {
		this.context = context;
		this.eventName = strCode;
		this.eventCode = eventCode;
		this.eventStatus = eventStatus;
		this.sendAfterSave = sendAfterSave;
	}
	
	// save the feedback info in database
    @Override
	public final void run() {
        MobileAgentDBHelper.getInstance(context)
        .insertFeedback(this.eventName, this.eventCode, this.eventStatus, System.currentTimeMillis());
        // If this feedback should be sent now
        if (sendAfterSave) {
			Common.getHandler().post(new MessageSendTask(this.context, MessageType.sendUserFeedback));
        }
    }
}
