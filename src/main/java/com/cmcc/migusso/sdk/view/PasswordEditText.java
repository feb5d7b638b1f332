/*
 * Sets the text-password input type after the parent constructor has run, so it overrides any
 * input type the parent or the layout gave.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A ClearEditText whose text is hidden as it is typed.
 */
public class PasswordEditText extends ClearEditText {

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
