/*
 * Handles the feedback send button. It reads the age and gender spinner positions and the typed
 * text, appends the text to the on-screen list as a user item, hides the keyboard, and posts a
 * FeedbackUploadTask to the shared handler to store it. Empty text only shows a toast. It reads
 * and replaces fields of its FeedbackActivity directly.
 */
package com.zenvira.android;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvira.android.util.Common;

import java.util.ArrayList;

final class FeedbackSubmitListener implements OnClickListener {
    private FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Spinner positions are taken as indices, not as labels.
        int ageIndex = activity.ageSpinner.getSelectedItemPosition();
        int genderIndex = activity.genderSpinner.getSelectedItemPosition();
        String content = activity.contentEditText.getText().toString(); 
        long time = System.currentTimeMillis();
        if(!"".equals(content) && content != null) {
            //clear the content editText after submitting
            activity.contentEditText.setText("");
            //initialize a feedback item and add it to feedback list
            FeedbackItem item = new FeedbackItem(time, 0, content); 
            // The first message creates the list and adapter and attaches them to the list view.
            // Later messages reuse the adapter, notify it and scroll to the last row.
            if(activity.feedbackList == null) {
                activity.feedbackList = new ArrayList<FeedbackItem>();
                activity.feedbackList.add(item); 
                activity.feedbackAdapter = new FeedbackAdapter(activity, activity.feedbackList);
                activity.feedbackListView.setAdapter(activity.feedbackAdapter);
            } else {
                activity.feedbackList.add(item);
                activity.feedbackAdapter.notifyDataSetChanged();
                //list view locates at the last item
                activity.feedbackListView.setSelection(activity.feedbackList.size() - 1);
            }
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE); 
            imm.hideSoftInputFromWindow(activity.contentEditText.getWindowToken(),0);
            //put feedback into the table
            Runnable uploadTask = new FeedbackUploadTask(this, content, genderIndex, ageIndex, time);
            Common.getHandler().post(uploadTask); 
        } else {
            Toast.makeText(activity, "反馈不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
