/*
 * Handles the limit switch result: on success it returns to the same screen the back button would,
 * carrying the newly chosen limit.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.widget.Toast;

import com.cmcc.util.NoPasswordSwitchTask;

/*default*/ final class NoPasswordPayLimitSwitchCallback
    implements NoPasswordSwitchTask.NoPasswordSwitchCallback
{

    /**
     * The chosen amount is kept here because the activity's limitAmount still holds the starting
     * value.
     */
    NoPasswordPayLimitSwitchCallback(NoPasswordPayLimitActivity nopasswordpaylimitactivity, int amount)
    {
        activity = nopasswordpaylimitactivity;
        limitAmount = amount;
    }

    @Override
    public final void onSuccess()
    {
        // Same -1 rule as the back button: -1 leads to SetNoPasswordPayActivity, and anything else
        // to SetPasswordSuccessActivity.
        if (activity.passwordStatus == -1)
        {
            Intent intent = new Intent(activity.context, SetNoPasswordPayActivity.class);
            intent.putExtra("limitamount", limitAmount);
            // These flags reuse an existing target instance and close the screens above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            return;
        } else
        {
            Intent intent1 = new Intent(activity.context, SetPasswordSuccessActivity.class);
            intent1.putExtra("limitamount", limitAmount);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent1);
            return;
        }
    }

    @Override
    public final void onFailure()
    {
        // A short toast is shown, and the user stays on this screen.
        Toast.makeText(activity.context, "\u8BBE\u7F6E\u5931\u8D25", Toast.LENGTH_SHORT).show();
    }

    final NoPasswordPayLimitActivity activity;
    final int limitAmount;
}
