/*
 * Shows a fixed-width message box with a title, a message and a single confirm button, and by
 * default finishes the hosting Activity when the button is pressed. The text constructors set the
 * title and message right after the base constructor returns, so they depend on createView having
 * already created those views. The four-argument constructor also turns finishing off. Message
 * alignment depends on length: text longer than 16 characters is left-aligned and vertically
 * centered, shorter text is fully centered.
 */
package com.cmcc.migusso.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.util.DensityUtil;

public class CommonReminderDialog extends BaseDialog {
    private TextView titleView;
    private TextView messageView;
    private TextView confirmButton;
    // whether confirming also finishes the hosting activity
    boolean finishOnConfirm = true;

    /**
     * Sets no text, so the title and message keep the empty strings from createView and
     * finishOnConfirm stays true.
     */
    public CommonReminderDialog(Context context, int theme) {
        super(context,theme);
    }

    public CommonReminderDialog(Context context, String title, String tip) {
        super(context);
        titleView.setText(title);
        messageView.setText(tip);
        // The length is read back from the view after setText. For example, a 20-character tip is
        // over 16 and is left-aligned, while a 10-character tip is centered both ways.
        if (messageView.getText().length() > 16) {
            messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            messageView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The byte argument is never read; it only sets this signature apart from the three-argument
     * one. Choosing this constructor keeps the Activity open on confirm.
     */
    public CommonReminderDialog(Context context, String str, String str2, byte b) {
        super(context);
        finishOnConfirm = false;
        titleView.setText(str);
        messageView.setText(str2);
        if (messageView.getText().length() > 16) {
            messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            messageView.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected final View createView(){

        LinearLayout grayLayout = new LinearLayout(context);
        grayLayout.setBackgroundDrawable(createBackground());
        grayLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));
        LayoutParams params = grayLayout.getLayoutParams();
        // The width is written into the params just attached, which overrides MATCH_PARENT, as in
        // ChangeAvatarDialog.
        params.width = DensityUtil.dip2px(context, 325);

        grayLayout.setOrientation(LinearLayout.VERTICAL);

        //***标题
        titleView = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 47));
        titleView.setLayoutParams(lp);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(17f);
        titleView.setText("");
        View vHorizontalLineOne = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1));
        vHorizontalLineOne.setLayoutParams(lp);
        vHorizontalLineOne.setBackgroundColor(0xFFCCCCCC);

        //***提示信息
        messageView = new TextView(context);
        // The message area has a fixed 74 dip height and 15 dip side padding, so long text wraps
        // inside that box. Its gravity is left to the text constructors.
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 74));
        messageView.setLayoutParams(lp);
        messageView.setTextColor(0xFF333333);
        messageView.setTextSize(17f);
        messageView.setText("");
        messageView.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
        View vHorizontalLineOne1 = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 1));
        vHorizontalLineOne1.setLayoutParams(lp);
        // The gray line sits under the title and the theme-colored line sits above the confirm
        // button, the reverse of ChangeAvatarDialog.
        vHorizontalLineOne1.setBackgroundColor(themeColor);

        //***确定
        confirmButton = new TextView(context);
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 47));
        confirmButton.setLayoutParams(lp);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(themeColor);
        confirmButton.setTextSize(17f);
        confirmButton.setText("确定");

        grayLayout.addView(titleView);
        grayLayout.addView(vHorizontalLineOne);
        grayLayout.addView(messageView);
        grayLayout.addView(vHorizontalLineOne1);
        grayLayout.addView(confirmButton);

        LinearLayout layout = new LinearLayout(this.context);
        layout.addView(grayLayout);

        return layout;
    }

    @Override
    protected final void bindListeners() {
        // Confirm dismisses the dialog first and then decides whether to close the screen.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonReminderDialog.this != null && CommonReminderDialog.this.isShowing()) {
                    CommonReminderDialog.this.dismiss();
                }
                // The dialog's context must be an Activity, since it is cast on every confirm. The
                // isFinishing check avoids calling finish on an Activity that is already closing.
                if (!((Activity)context).isFinishing() && finishOnConfirm) {
                    ((Activity)context).finish();
                }
            }
        });
    }
}
