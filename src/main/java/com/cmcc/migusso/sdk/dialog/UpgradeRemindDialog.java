/*
 * Builds a fixed-width card holding a title, a message naming the account, and two equal-width
 * buttons, then gives each button its own click listener class. The base constructor calls
 * createView before userName is assigned, so the message starts empty and this constructor fills
 * it in afterwards. Both listeners read the dialog's context and userName fields, which is why
 * userName is visible to the package.
 */
package com.cmcc.migusso.sdk.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.util.DensityUtil;

/**
 * Reminds a temporary account to upgrade to a registered user: later (UpgradeRemindLaterClickListener) or upgrade now
 * (UpgradeRemindUpgradeClickListener, which opens UpgradeUserActivity for userName).
 */
public class UpgradeRemindDialog extends BaseDialog {

    String userName;
    private TextView messageView;
    private TextView laterButton;
    private TextView upgradeButton;

    public UpgradeRemindDialog(Context context, String userName) {
        super(context);
        this.userName = userName;
        // Done here rather than in createView, where userName is still null.
        messageView.setText("您的账号" + userName + "为临时账号，升级为注册用户后可用密码登录");
    }

    @Override
    protected final View createView() {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundDrawable(createBackground());
        TextView titleView = text("升级提醒", 0xFF333333);
        messageView = text("", 0xFF333333);
        int padding = DensityUtil.dip2px(context, 15);
        // No top padding, so the message sits directly under the title, whose minimum height is 47
        // dp.
        messageView.setPadding(padding, 0, padding, padding);
        LinearLayout buttons = new LinearLayout(context);
        laterButton = text("暂不升级", 0xFF333333);
        // themeColor is already set by BaseDialog before createView runs.
        upgradeButton = text("立即升级", themeColor);
        // Width 0 with weight 1 splits the row evenly, so each button gets half of the 325 dp
        // card.
        buttons.addView(laterButton, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(upgradeButton, new LinearLayout.LayoutParams(0, -2, 1));
        card.addView(titleView);
        card.addView(messageView);
        card.addView(buttons);
        LinearLayout layout = new LinearLayout(context);
        // The card is fixed at 325 dp wide and wraps its content height (-2).
        layout.addView(card, new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 325), -2));
        return layout;
    }

    private TextView text(String text, int color) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(DensityUtil.dip2px(context, 47));
        view.setTextColor(color);
        view.setTextSize(17f);
        view.setText(text);
        return view;
    }

    @Override
    protected final void bindListeners() {
        laterButton.setOnClickListener(new UpgradeRemindLaterClickListener(this));
        upgradeButton.setOnClickListener(new UpgradeRemindUpgradeClickListener(this));
    }
}
