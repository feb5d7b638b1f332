/*
 * Back from the limit screen returns without switching: to SetNoPasswordPayActivity when
 * passwordStatus is -1, otherwise to SetPasswordSuccessActivity.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.view.View;

/*default*/ final class NoPasswordPayLimitBackClickListener
    implements android.view.View.OnClickListener
{
    NoPasswordPayLimitBackClickListener(NoPasswordPayLimitActivity nopasswordpaylimitactivity)
    {
        activity = nopasswordpaylimitactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.passwordStatus == -1)
        {
            Intent intent = new Intent(activity.context, SetNoPasswordPayActivity.class);
            // Passes the unchanged starting limit back, so the previous screen shows the limit
            // still in force.
            intent.putExtra("limitamount", activity.limitAmount);
            // CLEAR_TOP with SINGLE_TOP brings back an existing instance and closes this screen
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            return;
        } else
        {
            Intent intent = new Intent(activity.context, SetPasswordSuccessActivity.class);
            intent.putExtra("limitamount", activity.limitAmount);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            return;
        }
    }

    final NoPasswordPayLimitActivity activity;
}
