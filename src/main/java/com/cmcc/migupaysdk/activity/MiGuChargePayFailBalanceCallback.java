/*
 * Copies a loaded balance into the fail screen's fields, which the cancel listener later reads,
 * and shows each amount formatted; the gift amount is ignored.
 */
package com.cmcc.migupaysdk.activity;

import com.cmcc.util.MoneyFormatter;
import com.cmcc.util.BalanceQuery;

final class MiGuChargePayFailBalanceCallback
        implements BalanceQuery.BalanceCallback {
    final MiGuChargePayFailActivity activity;

    MiGuChargePayFailBalanceCallback(MiGuChargePayFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBalanceLoaded(Long balance, Long charge, Long send, Long gift) {
        // Each Long is unboxed, so balance, charge and send must all be non-null.
        this.activity.availableBalance = balance.longValue();
        this.activity.availableCharge = charge.longValue();
        this.activity.availableSend = send.longValue();

        this.activity.availableChargeText.setText(MoneyFormatter.format(Long.valueOf(this.activity.availableCharge)));
        this.activity.availableSendText.setText(MoneyFormatter.format(Long.valueOf(this.activity.availableSend)));
        this.activity.availableBalanceText.setText(MoneyFormatter.format(Long.valueOf(this.activity.availableBalance)));
    }

    /**
     * A failed load leaves the earlier fields and texts untouched.
     */
    @Override
    public final void onBalanceFailed() {
    }
}
