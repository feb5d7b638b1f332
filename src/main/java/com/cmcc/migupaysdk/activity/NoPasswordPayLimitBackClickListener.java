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
            intent.putExtra("limitamount", activity.limitAmount);
            // FLAG_ACTIVITY_CLEAR_TOP together with FLAG_ACTIVITY_SINGLE_TOP reuses an existing
            // target already on the back stack and clears the activities above it.
            intent.setFlags(0x4000000);
            intent.addFlags(0x20000000);
            activity.startActivity(intent);
            return;
        } else
        {
            Intent intent = new Intent(activity.context, SetPasswordSuccessActivity.class);
            intent.putExtra("limitamount", activity.limitAmount);
            intent.setFlags(0x4000000);
            intent.addFlags(0x20000000);
            activity.startActivity(intent);
            return;
        }
    }

    final NoPasswordPayLimitActivity activity;
}
