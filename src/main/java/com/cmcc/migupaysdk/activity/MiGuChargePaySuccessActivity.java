/*
 * Shows the screen that follows a successful top-up. It reads the pass id, the amount and the
 * entrance type from the launching intent, and fills in the account name, the paid amount and a
 * count derived from that amount. It then asks BalanceQuery for the account's figures, which
 * arrive later in a callback. The confirm button routes by entrance type either to MyMiGuActivity
 * or back to PayTypeActivity with the remaining chargeable count, and the continue link reopens
 * ChargeMiguMoneyActivity. Back presses are ignored, so only these two controls leave the screen.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.util.BalanceQuery;
import com.cmcc.util.MoneyFormatter;
import com.cmcc.util.PayPreferences;
import com.cmcc.util.ResourceUtil;

/**
 * 功能说明:充值成功页面
 */
@SuppressLint("HandlerLeak")
public class MiGuChargePaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private String passId;
    private Double chargeAmount;
    private int miguNum;
    /**
     * These three fields are written only in onBalanceLoaded and stay zero until then, so a
     * confirm click before the query returns computes the remaining count from an availableCharge
     * of zero.
     */
    long availableBalance;
    long availableCharge;
    long availableSend;
    int entranceType;
    TextView availableBalanceView;
    TextView availableChargeView;
    TextView availableSendView;
    Context context;
    /**
     * Shared by both click listeners; each click replaces it with a fresh intent before starting
     * it.
     */
    Intent intent;

    private TextView continueChargeView;
    private TextView chargeMiguNumView;
    private TextView chargeMiguMoneyView;
    private TextView chargeAccountView;
    private Button confirmPayButton;

    //锁定返回键，充值成功界面不允许返回
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "activity_migu_charge_success"));
        passId = getIntent().getStringExtra("passId");
        // The extra must hold a number as text, since Double.parseDouble throws for null or
        // non-numeric input.
        chargeAmount = Double.parseDouble(getIntent().getStringExtra("chargeAmount"));
        // The int cast truncates after scaling: an amount of "1.5" gives 165, while "0.01" gives
        // 1.1000000000000001, which becomes 1.
        miguNum = (int) (chargeAmount*110);
        // Defaults to 0 when the extra is absent, and the confirm button treats 0 as the route to
        // MyMiGuActivity.
        entranceType = getIntent().getIntExtra("entrance_type",0);
        ((ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"))).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"))).setText("充值成功");
        chargeAccountView = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_account"));
        chargeAccountView.setText(PayPreferences.getAccountName(context));
        availableChargeView = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_charge"));
        availableBalanceView = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available"));
        availableSendView = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_send"));
        continueChargeView = (TextView) findViewById(ResourceUtil.getId(context, "tv_continue_charge"));
        chargeMiguMoneyView = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_migu_money"));
        chargeMiguMoneyView.setText(MoneyFormatter.format(chargeAmount));
        chargeMiguNumView = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_migu_num"));
        chargeMiguNumView.setText(MoneyFormatter.format(miguNum));
        confirmPayButton = (Button) findViewById(ResourceUtil.getId(context, "btn_confirm_pay"));
        confirmPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any nonzero entrance type goes back to the payment-type page instead.
                if (entranceType == 0) {
                    intent = new Intent(context, MyMiGuActivity.class);
                } else {
                    intent = new Intent(context, PayTypeActivity.class);
                    // Sends the chargeable balance minus the count stored in PayPreferences as a
                    // long; for example, 500 available and 200 stored gives 300. The result can be
                    // negative if the stored count is larger.
                    intent.putExtra("chargeMiguNum", availableCharge - PayPreferences.getChargedNum(context));
                    intent.putExtra("entrance_type", 5);
                }
                // setFlags replaces all earlier flags, so addFlags must come after it. When the
                // target already exists in the task, the two flags reuse that instance and close
                // everything above it; otherwise a new instance starts on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        continueChargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, ChargeMiguMoneyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        // The results come back through the callback, which stores the three figures and then
        // renders each of them with MoneyFormatter.
        new BalanceQuery(context, passId).query(new BalanceQuery.BalanceCallback() {
            @Override
            public void onBalanceLoaded(Long balance, Long charge, Long send, Long sendLimit) {
                // The Long arguments are unboxed into the primitive fields here.
                availableBalance = balance;
                availableCharge = charge;
                availableSend = send;
                availableChargeView.setText(MoneyFormatter.format(Long.valueOf(availableCharge)));
                availableSendView.setText(MoneyFormatter.format(Long.valueOf(availableSend)));
                availableBalanceView.setText(MoneyFormatter.format(Long.valueOf(availableBalance)));
            }

            @Override
            public void onBalanceFailed() {
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
