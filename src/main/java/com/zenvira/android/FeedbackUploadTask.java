/*
 * Stores one submitted feedback entry in the database when run, using FeedbackActivity.appContext,
 * which must be set by then.
 */
package com.zenvira.android;

final class FeedbackUploadTask implements Runnable {
    private final String text;
    private final int typeIndex;
    private final int categoryIndex;
    private final long time;
    
    FeedbackUploadTask(FeedbackSubmitListener feedbackSubmitListener, String text, int typeIndex, int categoryIndex, long time) {
        this.text = text;
        this.typeIndex = typeIndex;
        this.categoryIndex = categoryIndex;
        this.time = time; 
    }
    
    public final void run() {
        MobileAgentDBHelper.getInstance(FeedbackActivity.appContext).insertFeedback(this.text, this.typeIndex, this.categoryIndex, this.time);
    }
}
