/*
 * Builds its background as a state list of two rounded shapes, one for enabled and one for
 * disabled. The static states helper and round are shared with StrokeCircleButton, which changes
 * the fill and stroke colours.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.cmcc.util.DensityUtil;
import com.cmcc.util.ResourceUtil;

/**
 * Round-ended button filled with the theme colour (sso_color_maintheme when inflated), grey
 * while disabled, white words.
 */
public class CircleButton extends Button {

    /**
     * Grey used for both the fill and the stroke of the disabled state, and for the disabled text
     * in StrokeCircleButton.
     */
    static final int DISABLED = 0xFFCCCCCC;

    public CircleButton(Context context, int color) {
        super(context);
        init(color);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context.getResources().getColor(ResourceUtil.getColorId(context, "sso_color_maintheme")));
    }

    private void init(int color) {
        setGravity(Gravity.CENTER);
        // Both minimum heights and the padding are cleared, so the button's size comes only from
        // its layout params.
        setMinHeight(0);
        setMinimumHeight(0);
        setPadding(0, 0, 0, 0);
        setTextColor(Color.WHITE);
        setBackgroundDrawable(states(round(color, color), round(DISABLED, DISABLED)));
    }

    /** Enabled and disabled backgrounds. */
    static Drawable states(Drawable enabled, Drawable disabled) {
        StateListDrawable states = new StateListDrawable();
        // Order matters: the empty state set below matches every state, so the disabled entry must
        // come first or it would never be chosen.
        states.addState(new int[] { -android.R.attr.state_enabled }, disabled);
        states.addState(new int[0], enabled);
        return states;
    }

    GradientDrawable round(int fill, int stroke) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fill);
        shape.setStroke(DensityUtil.dip2px(getContext(), 1), stroke);
        // A 23 dp radius gives fully round ends for buttons up to 46 dp tall; a taller button
        // shows straight sides between the curves.
        shape.setCornerRadius(DensityUtil.dip2px(getContext(), 23));
        return shape;
    }
}
