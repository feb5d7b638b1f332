/*
 * Updates the account screen's key-management label from a password-status query and records the
 * answer in hasPassword.
 */
package com.cmcc.migupaysdk.activity;

import com.cmcc.util.PasswordStatusQuery;
import com.cmcc.util.ResourceUtil;

/*default*/ final class MyMiGuPasswordStatusCallback
    implements PasswordStatusQuery.PasswordStatusCallback
{
    MyMiGuPasswordStatusCallback(MyMiGuActivity mymiguactivity)
    {
        activity = mymiguactivity;
    }

    @Override
    public final void onPasswordStatusFailed()
    {
        // On failure the label follows the last recorded hasPassword, so a failed query does not
        // change what was shown.
        if (activity.hasPassword)
        {
            activity.keyManageText.setText(ResourceUtil.getStringId(activity.context, "setpassword_title"));
            return;
        } else
        {
            activity.keyManageText.setText(ResourceUtil.getStringId(activity.context, "password_manager_title"));
            return;
        }
    }

    @Override
    public final void onPasswordStatus(boolean flag)
    {
        // true selects setpassword_title and false selects password_manager_title, the same
        // pairing the failure path uses.
        if (flag)
        {
            // Recorded so that a later failed query can restore the matching label.
            activity.hasPassword = true;
            activity.keyManageText.setText(ResourceUtil.getStringId(activity.context, "setpassword_title"));
            return;
        } else
        {
            activity.hasPassword = false;
            activity.keyManageText.setText(ResourceUtil.getStringId(activity.context, "password_manager_title"));
            return;
        }
    }

    final MyMiGuActivity activity;
}
