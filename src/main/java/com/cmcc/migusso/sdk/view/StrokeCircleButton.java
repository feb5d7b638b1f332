/*
 * Outlined variant: the parent constructor first builds the filled look with white text, then this
 * constructor replaces both.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

/**
 * Round-ended white button outlined and worded in the theme colour, grey while disabled.
 */
public class StrokeCircleButton extends CircleButton {

    public StrokeCircleButton(Context context, int color) {
        super(context, color);
        // The first entry matches the disabled state, and the empty second entry matches
        // everything else, so the order of the entries matters.
        setTextColor(new ColorStateList(new int[][] { { -android.R.attr.state_enabled }, {} }, new int[] { DISABLED, color }));
        setBackgroundDrawable(states(round(Color.WHITE, color), round(Color.WHITE, DISABLED)));
    }
}
