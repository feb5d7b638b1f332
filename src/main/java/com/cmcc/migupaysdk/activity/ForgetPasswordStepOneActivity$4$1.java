package com.cmcc.migupaysdk.activity;

import com.cmcc.util.ResourceUtil;
import com.cmcc.util.ResendCountdown;

final class ForgetPasswordStepOneActivity$4$1
        implements ResendCountdown.CountdownListener {
    final ForgetPasswordStepOneActivity$4 handler;

    ForgetPasswordStepOneActivity$4$1(ForgetPasswordStepOneActivity$4 handler) {
        this.handler = handler;
    }

    @Override
    public final void onCountdownFinished() {
        this.handler.activity.sendSmsButton.setText(ResourceUtil.getStringId(this.handler.activity.context, "forget_passwordstepone_reget"));
    }
}
