/*
 * Recolours the activity's underlineView by the code field's focus: main theme colour while
 * focused, grey line once focus leaves.
 */
package com.cmcc.migupaysdk.activity;

import android.view.View;

import com.cmcc.util.ResourceUtil;

final class ForgetPasswordStepOneCodeFocusListener
        implements View.OnFocusChangeListener {
    final ForgetPasswordStepOneActivity activity;

    ForgetPasswordStepOneCodeFocusListener(ForgetPasswordStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Losing focus returns early, so each call sets exactly one background colour.
        if (!hasFocus) {
            this.activity.underlineView.setBackgroundResource(ResourceUtil.getColorId(this.activity.context, "grey_line"));
            return;
        }
        this.activity.underlineView.setBackgroundResource(ResourceUtil.getColorId(this.activity.context, "main_theme_color"));
    }
}
