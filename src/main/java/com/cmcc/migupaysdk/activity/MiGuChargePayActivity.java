/*
 * Lets the user choose Alipay, CMPay or WeChat to top up a MiGu coin balance and starts the chosen
 * payment. onCreate reads the amount, order id, pass id and entrance type from the intent, shows
 * the account name and formatted amount, and preselects Alipay. One PayOptionClickListener serves
 * every clickable view: option rows change selectedPayType, the pay button hands the stored values
 * to the matching payment class, and the back arrow, like the system back key, opens a
 * confirmation dialog instead of closing the screen.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migupaysdk.chargemigu.AlipayPayment;
import com.cmcc.migupaysdk.chargemigu.CmpayPayment;
import com.cmcc.migupaysdk.chargemigu.WechatPayment;
import com.cmcc.migupaysdk.widget.ConfirmDialog;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.MoneyFormatter;
import com.cmcc.util.PayPreferences;

public class MiGuChargePayActivity extends BaseActivity {

    protected static final String TAG = PayTypeActivity.class.getSimpleName();
    private RelativeLayout alipayLayout, cmpayLayout, wechatLayout;
    private Button payButton;
    private ImageView alipayIcon, cmpayIcon, wechatIcon;
    private ImageView backIcon;
    /**
     * Holds "alipay", "cmpay" or "wechatpay"; the same strings pick both the payment class and the
     * highlighted icon.
     */
    private String selectedPayType = "";
    /**
     * Parsed from a string extra and turned back into text with String.valueOf for the payment
     * classes.
     */
    private double chargeAmount;
    private TextView accountNameText;
    private TextView amountText, titleText;
    private String orderId;
    private String passId;
    private int entranceType;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceUtil.getLayoutId(context, "activity_migu_charge_pay"));
        // Double.parseDouble throws NullPointerException if the chargeAmount extra is absent and
        // NumberFormatException if it is not numeric, so callers must pass a numeric string; for
        // example "10" parses to 10.0.
        chargeAmount = Double.parseDouble(getIntent().getStringExtra("chargeAmount"));
        orderId = getIntent().getStringExtra("orderId");
        passId = getIntent().getStringExtra("passId");
        // Defaults to 0 when the extra is missing; it is only forwarded to the payment objects.
        entranceType = getIntent().getIntExtra("entrance_type", 0);
        accountNameText = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_name"));

        String accountName = PayPreferences.getAccountName(context);

        accountNameText.setText(accountName);

        titleText = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        titleText.setText("咪咕币充值");

        amountText = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_sum"));
        amountText.setText(MoneyFormatter.format(chargeAmount));

        alipayLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "ll_alipay"));
        cmpayLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "ll_cmccpay"));
        wechatLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "ll_wechatpay"));
        backIcon = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));

        alipayIcon = (ImageView) findViewById(ResourceUtil.getId(context, "bt_alipay"));
        cmpayIcon = (ImageView) findViewById(ResourceUtil.getId(context, "bt_cmpay"));
        wechatIcon = (ImageView) findViewById(ResourceUtil.getId(context, "bt_wechatpay"));
        payButton = (Button) findViewById(ResourceUtil.getId(context, "bt_goToPay"));
        // The icon and selectedPayType are both set to Alipay so the screen starts consistent;
        // changing only one would highlight one method while paying with another.
        alipayIcon.setSelected(true);

        selectedPayType = "alipay";

        // One listener instance handles all five views and reads and writes the activity's
        // selection state.
        PayOptionClickListener listener = new PayOptionClickListener();
        alipayLayout.setOnClickListener(listener);
        cmpayLayout.setOnClickListener(listener);
        wechatLayout.setOnClickListener(listener);
        backIcon.setOnClickListener(listener);
        payButton.setOnClickListener(listener);

    }

    @Override
    public void onBackPressed() {
        // The back key does not finish the activity directly; leaving goes through the exit dialog
        // and its listener.
        showExitDialog();
    }

    private void showExitDialog() {
        // The dialog listener gets this activity, and the button and title texts are set only
        // after show() has been called.
        ConfirmDialog dialog = new ConfirmDialog(context, new MiGuChargePayExitDialogListener(this));
        dialog.show();
        dialog.setConfirmText(ResourceUtil.getStringId(context, "migusdk_dialog_confirm"));
        dialog.setCancelText(ResourceUtil.getStringId(context, "migusdk_dialog_cancel"));
        dialog.setTitleUpper(ResourceUtil.getStringId(context, "migusdk_dialog_title_pay_up"));
        dialog.setTitleLower(ResourceUtil.getStringId(context, "migusdk_dialog_title_pay_down"));
    }

    final class PayOptionClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View v) {
            if (v.getId() == ResourceUtil.getId(context, "ll_alipay")) {
                selectedPayType = "alipay";
            } else if (v.getId() == ResourceUtil.getId(context, "ll_cmccpay")) {
                selectedPayType = "cmpay";
            } else if (v.getId() == ResourceUtil.getId(context, "ll_wechatpay")) {
                selectedPayType = "wechatpay";
            } else if (v.getId() == ResourceUtil.getId(context, "iv_title_back")) {
                // Returns early so the icon refresh below is skipped for the back arrow.
                showExitDialog();
                return;
            } else if (v.getId() == ResourceUtil.getId(context, "bt_goToPay")) {
                if (selectedPayType.isEmpty()) {
                    return;
                }
                if ("alipay".equals(selectedPayType)) {
                    // The amount is passed as String.valueOf(chargeAmount), so an extra of "10"
                    // arrives as "10.0"; the type string repeats the current selection.
                    AlipayPayment payment = new AlipayPayment(MiGuChargePayActivity.this, passId, "alipay",
                            orderId, String.valueOf(chargeAmount), entranceType);
                    payment.pay();
                } else if ("cmpay".equals(selectedPayType)) {
                    CmpayPayment payment = new CmpayPayment(MiGuChargePayActivity.this, passId, "cmpay",
                            orderId, String.valueOf(chargeAmount), entranceType);
                    payment.pay();
                } else if ("wechatpay".equals(selectedPayType)) {
                    WechatPayment payment = new WechatPayment(MiGuChargePayActivity.this, passId, "wechatpay",
                            orderId, String.valueOf(chargeAmount), entranceType);
                    payment.pay();
                }
            }

            // Reached after an option row or the pay button: every icon is cleared, then only the
            // one matching selectedPayType is set, leaving exactly one highlighted.
            alipayIcon.setSelected(false);
            cmpayIcon.setSelected(false);
            wechatIcon.setSelected(false);
            if ("alipay".equals(selectedPayType)) {
                alipayIcon.setSelected(true);
            } else if ("cmpay".equals(selectedPayType)) {
                cmpayIcon.setSelected(true);
            } else if ("wechatpay".equals(selectedPayType)) {
                wechatIcon.setSelected(true);
            }
        }
    }
}
