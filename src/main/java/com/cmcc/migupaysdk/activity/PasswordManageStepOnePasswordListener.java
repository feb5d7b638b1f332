/*
 * Listener for a GridPasswordView on the first password-management step. It reads the state of its
 * owning PasswordManageStepOneActivity directly and, once handed a password string, launches
 * PasswordManageStepTwoActivity for a result.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.view.View;

import com.jungly.gridpasswordview.GridPasswordView;

/*default*/ final class PasswordManageStepOnePasswordListener
    implements GridPasswordView.a
{
    PasswordManageStepOnePasswordListener(PasswordManageStepOneActivity passwordmanagesteponeactivity)
    {
        activity = passwordmanagesteponeactivity;
    }

    @Override
    public final void a()
    {
        // The grid keeps its layout space while it is hidden.
        activity.passwordView.setVisibility(View.INVISIBLE);
    }

    /**
     * Called with the entered password. It is forwarded with the manage type, entrance type (-1 if
     * absent) and passId to step two, which is started for a result.
     */
    @Override
    public final void a(String s)
    {
        Intent intent = new Intent(activity.context, PasswordManageStepTwoActivity.class);
        intent.putExtra("passwordManageType", activity.manageType);
        intent.putExtra("entrance_type", activity.getIntent().getIntExtra("entrance_type", -1));
        intent.putExtra("passId", activity.passId);
        intent.putExtra("psw", s);
        // Request code 0 is the code the activity's result handling receives back for this launch.
        activity.startActivityForResult(intent, 0);
    }

    /**
     * This is the owning activity. Its passwordView, context, manageType and passId fields are
     * read at call time, so they must be set before the grid fires either callback.
     */
    final PasswordManageStepOneActivity activity;
}
