/*
 * Builds the whole bar in code. The constructor adds the back button, the centred title, the
 * hidden right button and the hidden divider in that order, then reads an optional title from the
 * inflation attributes and colours the buttons with the SDK theme colour. Pairs such as setTitle
 * and setTitleText, or hideRightButton and hideMenuButton, are aliases, so changing one method
 * changes what both sets of callers get.
 */
package com.cmcc.migusso.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.util.DensityUtil;

/**
 * The SDK screens' title bar: a back button on the left, the title in the middle (from the
 * layout's android:text when inflated), an optional right button and a bottom divider.
 */
public class TitleBar extends RelativeLayout {

    private final TextView backButton;
    private final TextView titleView;
    private final TextView rightButton;
    private final View divider;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The back button is visible from the start but has no click listener until
        // setOnBackClickListener is called.
        backButton = button(context, "返回", ALIGN_PARENT_LEFT);
        titleView = new TextView(context);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(18f);
        // Wraps its content both ways and is centred in the whole bar, so it stays centred
        // whatever width the buttons take.
        LayoutParams titleParams = new LayoutParams(-2, -2);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        rightButton = button(context, "", ALIGN_PARENT_RIGHT);
        // Hidden until setRightText supplies a label, so an empty button takes no space and
        // receives no taps.
        rightButton.setVisibility(GONE);
        divider = new View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        divider.setVisibility(GONE);
        // Full width (-1), 1 dp tall, pinned to the bottom edge.
        LayoutParams dividerParams = new LayoutParams(-1, DensityUtil.dip2px(context, 1));
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(divider, dividerParams);
        if (attrs != null) {
            // Only android:text is requested, so index 0 below is that attribute; if it is missing
            // the value is null and the title stays empty.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
            titleView.setText(a.getText(0));
            // A TypedArray must be recycled once its values are read.
            a.recycle();
        }
        // Applied last because both buttons must exist first; callers can override it with
        // setThemeColor. The title keeps its fixed dark grey.
        setThemeColor(MiguUI.getInstance().getThemeColor());
    }

    private TextView button(Context context, String text, int side) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16f);
        button.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 15);
        button.setPadding(padding, 0, padding, 0);
        // Wraps its text horizontally and fills the bar's height (-1), so taps anywhere in that
        // height reach the button.
        LayoutParams params = new LayoutParams(-2, -1);
        params.addRule(side);
        addView(button, params);
        return button;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setBackClickListener(OnClickListener listener) {
        setOnBackClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /**
     * Any text, even an empty string, makes the button visible.
     */
    public void setRightText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(VISIBLE);
    }

    /** Colour of the two buttons' words. */
    public void setThemeColor(int color) {
        backButton.setTextColor(color);
        rightButton.setTextColor(color);
    }

    public void showBackButton() {
        backButton.setVisibility(VISIBLE);
    }

    public void setupLeftButton() {
        showBackButton();
    }

    public void hideRightButton() {
        rightButton.setVisibility(GONE);
    }

    public void hideMenuButton() {
        hideRightButton();
    }

    /** The right button stays hidden until setRightText gives it a word. */
    public void setupRightButton() {
        hideRightButton();
    }

    public void showDivider() {
        divider.setVisibility(VISIBLE);
    }

    /** White, with the back button and the divider. */
    public void applyDefaultStyle() {
        setBackgroundColor(Color.WHITE);
        showBackButton();
        showDivider();
    }
}
