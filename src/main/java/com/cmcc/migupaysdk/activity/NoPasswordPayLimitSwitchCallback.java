package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.widget.Toast;

import com.cmcc.util.NoPasswordSwitchTask;

/*default*/ final class NoPasswordPayLimitSwitchCallback
    implements NoPasswordSwitchTask.NoPasswordSwitchCallback
{

    NoPasswordPayLimitSwitchCallback(NoPasswordPayLimitActivity nopasswordpaylimitactivity, int amount)
    {
        activity = nopasswordpaylimitactivity;
        limitAmount = amount;
    }

    @Override
    public final void onSuccess()
    {
        if (activity.passwordStatus == -1)
        {
            Intent intent = new Intent(activity.context, SetNoPasswordPayActivity.class);
            intent.putExtra("limitamount", limitAmount);
            // Clear-top together with single-top brings back an existing instance of the target
            // instead of stacking a new one.
            intent.setFlags(0x4000000);
            intent.addFlags(0x20000000);
            activity.startActivity(intent);
            return;
        } else
        {
            Intent intent1 = new Intent(activity.context, SetPasswordSuccessActivity.class);
            intent1.putExtra("limitamount", limitAmount);
            intent1.setFlags(0x4000000);
            intent1.addFlags(0x20000000);
            activity.startActivity(intent1);
            return;
        }
    }

    @Override
    public final void onFailure()
    {
        // A short toast is shown, and the user stays on this screen.
        Toast.makeText(activity.context, "\u8BBE\u7F6E\u5931\u8D25", 0).show();
    }

    final NoPasswordPayLimitActivity activity;
    final int limitAmount;
}
