/*
 * Gives every SDK dialog the same construction sequence: window setup, then content built by the
 * subclass, then listeners wired to that content. Subclasses share the context and the theme
 * colour captured before createView runs, and can use createBackground for the rounded card.
 */
package com.cmcc.migusso.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;

import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.util.DensityUtil;

/**
 * The SDK's dialogs: a view built in code (createView, run in the constructor with context and
 * themeColor set) on a clear window without a title, then bindListeners.
 */
public abstract class BaseDialog extends Dialog {

    protected Context context;
    protected int themeColor;

    public BaseDialog(Context context) {
        this(context, android.R.style.Theme_Dialog);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Read before createView so subclasses can colour their views with it, as
        // UpgradeRemindDialog does for its upgrade button.
        themeColor = MiguUI.getInstance().getThemeColor();
        // Must come before setContentView, because the framework rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs inside the superclass constructor, before a subclass's own field initializers and
        // constructor body. Fields a subclass assigns in createView must therefore have no
        // initializer, or the initializer would overwrite them. Fields set in the subclass
        // constructor, such as UpgradeRemindDialog.userName, are still unset at this point.
        setContentView(createView());
        // Called after setContentView so the views it wires already exist.
        bindListeners();
    }

    /** White card with rounded corners. */
    protected Drawable createBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // An 8 dp radius, converted to pixels for the current screen density.
        background.setCornerRadius(DensityUtil.dip2px(context, 8));
        return background;
    }

    protected abstract View createView();

    protected abstract void bindListeners();
}
