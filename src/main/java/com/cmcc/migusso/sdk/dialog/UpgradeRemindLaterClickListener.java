/*
 * Holds the dialog it closes; the showing check keeps a tap on a reminder that is already closed
 * from calling dismiss again.
 */
package com.cmcc.migusso.sdk.dialog;

import android.view.View;

/**
 * Click handler that only closes the upgrade reminder when it is showing.
 */
final class UpgradeRemindLaterClickListener implements View.OnClickListener {
    final UpgradeRemindDialog dialog;
    
    UpgradeRemindLaterClickListener(UpgradeRemindDialog upgraderemindDialog) {
        super();
        dialog = upgraderemindDialog;
    }
    
    @Override
    public final void onClick(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
