/*
 * Wraps a single rounded, translucent text label in a PopupWindow sized to that label; showAt
 * places it and schedules its own dismissal. The context must be an Activity, because showAt
 * anchors the popup to that activity's window.
 */
package com.cmcc.migusso.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmcc.util.DensityUtil;

/**
 * A short tip shown for two seconds over the screen, y pixels from its top.
 */
public class TipPopup extends PopupWindow {

    private final Context context;

    public TipPopup(Context context, String tip) {
        super(context);
        this.context = context;
        TextView text = new TextView(context);
        text.setText(tip);
        text.setTextColor(Color.WHITE);
        int padding = DensityUtil.dip2px(context, 12);
        // Horizontal padding is 12 dp, vertical padding is half of that, and the corner radius
        // reuses the 12 dp value.
        text.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding);
        text.setBackgroundDrawable(background);
        setContentView(text);
        // -2 is WRAP_CONTENT, so the popup is exactly as large as the label.
        setWidth(-2);
        setHeight(-2);
        // Clears the window's default background so only the label's rounded drawable shows.
        setBackgroundDrawable(null);
    }

    public void showAt(int y) {
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The popup may already be gone when the 2000 ms pass; this check avoids
                // dismissing it twice.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 2000);
    }
}
