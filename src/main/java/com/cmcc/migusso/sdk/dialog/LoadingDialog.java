/*
 * Progress dialog built on BaseDialog: createView lays out a spinner beside a text label, and the
 * second constructor replaces the label's default text after the base constructor has built it.
 */
package com.cmcc.migusso.sdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.util.DensityUtil;

/**
 * Spinner with a short text while a request runs; back does not close it.
 */
public class LoadingDialog extends BaseDialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // Non-cancelable also means a touch outside does not close it; only a call to dismiss
        // does.
        setCancelable(false);
    }

    public LoadingDialog(Context context, String message) {
        this(context);
        // messageView is already set here because the base constructor ran createView.
        messageView.setText(message);
    }

    @Override
    protected final View createView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundDrawable(createBackground());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dip2px(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        messageView.setTextColor(0xFF333333);
        messageView.setTextSize(16f);
        // This default text stays when the one-argument constructor is used.
        messageView.setText("请稍候");
        layout.addView(messageView);
        return layout;
    }

    /**
     * Nothing to wire, because the dialog has no interactive views.
     */
    @Override
    protected final void bindListeners() {
    }
}
