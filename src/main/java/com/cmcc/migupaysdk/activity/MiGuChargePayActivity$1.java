package com.cmcc.migupaysdk.activity;

import com.cmcc.migupaysdk.callback.DialogResultListener;

final class MiGuChargePayActivity$1
        implements DialogResultListener {
    final MiGuChargePayActivity activity;

    MiGuChargePayActivity$1(MiGuChargePayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int result) {
        if (result == 1)
            this.activity.finish();
    }
}
