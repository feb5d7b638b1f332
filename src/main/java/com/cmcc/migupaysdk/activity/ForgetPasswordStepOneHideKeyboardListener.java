/*
 * On any touch while the code field is empty, moves focus to the root layout and hides the
 * keyboard; returning false lets the touch carry on to other handlers.
 */
package com.cmcc.migupaysdk.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ForgetPasswordStepOneHideKeyboardListener
        implements View.OnTouchListener {
    final ForgetPasswordStepOneActivity activity;

    ForgetPasswordStepOneHideKeyboardListener(ForgetPasswordStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.activity.codeEdit.getText().length() == 0) {
            // The root must be focusable in touch mode, or requestFocus would fail and the code
            // field would keep focus.
            this.activity.rootLayout.setFocusable(true);
            this.activity.rootLayout.setFocusableInTouchMode(true);
            this.activity.rootLayout.requestFocus();
            ((InputMethodManager) this.activity.getSystemService(
                    "input_method")).hideSoftInputFromWindow(this.activity.codeEdit.getWindowToken(), 0);
        }
        return false;
    }
}
