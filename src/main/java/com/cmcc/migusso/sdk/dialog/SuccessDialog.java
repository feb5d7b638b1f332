/*
 * Fixed-text success notice that can carry one action to run when it goes away.
 */
package com.cmcc.migusso.sdk.dialog;

import android.content.DialogInterface;
import android.content.Context;

import com.cmcc.migusso.sdk.common.ICallBack;

/**
 * Upgrading to a registered user succeeded; closing the dialog runs the callback (the screen then
 * logs in with the new password).
 */
public class SuccessDialog extends CommonReminderDialog {

    public SuccessDialog(Context context) {
        super(context, "升级成功", "您已成为咪咕注册用户", (byte) 0);
    }

    public final void setCallBack(final ICallBack callBack) {
        // Any dismissal triggers the callback, whether by the confirm button, the back key or
        // code. Calling setCallBack again replaces the earlier listener, so only the last callback
        // runs.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callBack.callback();
            }
        });
    }
}
