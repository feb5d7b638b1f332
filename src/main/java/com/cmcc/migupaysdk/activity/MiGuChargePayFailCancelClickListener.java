/*
 * On cancel, opens MyMiGuActivity when entranceType is 0, otherwise the pay-type screen with
 * entrance type 5 and the charge amount still due.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.view.View;

import com.cmcc.util.PayPreferences;

final class MiGuChargePayFailCancelClickListener
        implements View.OnClickListener {
    final MiGuChargePayFailActivity activity;

    MiGuChargePayFailCancelClickListener(MiGuChargePayFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.entranceType == 0) {
            this.activity.nextIntent = new Intent(this.activity.context, MyMiGuActivity.class);
        } else {
            this.activity.nextIntent = new Intent(this.activity.context, PayTypeActivity.class);
            this.activity.nextIntent.putExtra("entrance_type", 5);
            // Remaining amount: an availableCharge of 300 with 100 already charged passes 200.
            this.activity.nextIntent.putExtra("chargeMiguNum", this.activity.availableCharge - PayPreferences.getChargedNum(this.activity.context));
        }
        // setFlags first replaces any earlier flags; with CLEAR_TOP added, an existing instance is
        // reused and the screens above it are closed.
        this.activity.nextIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(this.activity.nextIntent);
    }
}
