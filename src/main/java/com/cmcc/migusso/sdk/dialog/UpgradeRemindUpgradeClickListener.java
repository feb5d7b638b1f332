/*
 * Handles the reminder's second button: it dismisses the reminder and starts the upgrade screen,
 * using the context and userName fields of the dialog. The activity is started from the dialog's
 * context, so that context must be able to start activities.
 */
package com.cmcc.migusso.sdk.dialog;

import android.content.Intent;
import android.view.View;

import com.cmcc.migusso.sdk.activity.UpgradeUserActivity;

/**
 * Click handler that closes the reminder and opens UpgradeUserActivity, passing userName under
 * "USER_NAME".
 */
final class UpgradeRemindUpgradeClickListener implements View.OnClickListener {
    final UpgradeRemindDialog dialog;
    
    UpgradeRemindUpgradeClickListener(UpgradeRemindDialog upgraderemindDialog) {
        super();
        dialog = upgraderemindDialog;
    }
    
    @Override
    public final void onClick(View view) {
        // The activity starts only if the dialog was showing, so a second tap after dismissal
        // cannot launch it twice.
        if (dialog != null && dialog.isShowing()) {
            // Dismissed before starting the activity, so the reminder does not remain over the
            // screen the user comes back to.
            dialog.dismiss();
            Intent intent = new Intent(dialog.context, UpgradeUserActivity.class);
            // userName is copied as it stands; if the reminder was built with null, the extra is
            // null.
            intent.putExtra("USER_NAME", dialog.userName);
            dialog.context.startActivity(intent);
        }
    }
}
