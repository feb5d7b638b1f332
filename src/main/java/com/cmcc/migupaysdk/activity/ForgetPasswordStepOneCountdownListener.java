/*
 * When the resend countdown ends, relabels the send-SMS button with the re-get string so another
 * code can be requested.
 */
package com.cmcc.migupaysdk.activity;

import com.cmcc.util.ResourceUtil;
import com.cmcc.util.ResendCountdown;

final class ForgetPasswordStepOneCountdownListener
        implements ResendCountdown.CountdownListener {
    final ForgetPasswordStepOneHandler handler;

    ForgetPasswordStepOneCountdownListener(ForgetPasswordStepOneHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCountdownFinished() {
        this.handler.activity.sendSmsButton.setText(ResourceUtil.getStringId(this.handler.activity.context, "forget_passwordstepone_reget"));
    }
}
