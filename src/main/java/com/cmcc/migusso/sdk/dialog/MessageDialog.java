/*
 * Generic notice with a fixed title and the caller's message, closing the same way as the other
 * CommonReminderDialog subclasses.
 */
package com.cmcc.migusso.sdk.dialog;

import android.content.Context;

/**
 * A message with a confirm button that only closes the dialog.
 */
public class MessageDialog extends CommonReminderDialog {

    public MessageDialog(Context context, String message) {
        super(context, "提示", message, (byte) 0);
    }
}
