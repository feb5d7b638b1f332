/*
 * Fixed-text CommonReminderDialog: every instance shows the same title and network-busy body, and
 * the caller supplies nothing but the context.
 */
package com.cmcc.migusso.sdk.dialog;

import android.content.Context;

/**
 * Upgrading to a registered user failed; confirm only closes the dialog.
 */
public class ErrorDialog extends CommonReminderDialog {

    public ErrorDialog(Context context) {
        super(context, "升级失败", "网络忙，请稍后再试~", (byte) 0);
    }
}
