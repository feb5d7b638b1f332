/*
 * Closes the charge-pay screen only when the exit dialog reports 1; any other result leaves it
 * open.
 */
package com.cmcc.migupaysdk.activity;

import com.cmcc.migupaysdk.callback.DialogResultListener;

final class MiGuChargePayExitDialogListener
        implements DialogResultListener {
    final MiGuChargePayActivity activity;

    MiGuChargePayExitDialogListener(MiGuChargePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result) {
        if (result == 1)
            this.activity.finish();
    }
}
