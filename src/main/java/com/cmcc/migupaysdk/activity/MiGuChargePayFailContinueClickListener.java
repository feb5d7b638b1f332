/*
 * On continue, returns to the charge screen, reusing an existing instance and closing the screens
 * above it through SINGLE_TOP plus CLEAR_TOP.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.view.View;

final class MiGuChargePayFailContinueClickListener
        implements View.OnClickListener {
    final MiGuChargePayFailActivity activity;

    MiGuChargePayFailContinueClickListener(MiGuChargePayFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Stored in the activity's shared nextIntent, replacing any intent that an earlier click
        // left there.
        this.activity.nextIntent = new Intent(this.activity.context, ChargeMiguMoneyActivity.class);
        this.activity.nextIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(this.activity.nextIntent);
    }
}
