/*
 * Shows the charge-failure screen for the account name stored in PayPreferences and, on creation,
 * starts a balance query for the pass id from the intent, whose result goes to a callback built
 * with this activity. The title back arrow is hidden and the back key does nothing, so the cancel
 * and continue buttons are the only way off this screen.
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

import com.cmcc.util.ResourceUtil;
import com.cmcc.util.PayPreferences;
import com.cmcc.util.BalanceQuery;

@SuppressLint({"HandlerLeak"})
public class MiGuChargePayFailActivity extends BaseActivity
        implements View.OnClickListener {
    // All three balances start at 0 before the query in onCreate has returned.
    long availableBalance = 0L;
    long availableCharge = 0L;
    long availableSend = 0L;
    Context context;
    int entranceType;
    Intent nextIntent;
    private String passId;
    private TextView chargeAccountText;
    private Button cancelButton, continueButton;
    TextView availableBalanceText, availableChargeText, availableSendText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "activity_migu_charge_fail"));
        passId = getIntent().getStringExtra("passId");
        // Defaults to 0 when the extra is absent.
        entranceType = getIntent().getIntExtra("entrance_type", 0);
        ((ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"))).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"))).setText("充值失败");

        chargeAccountText = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_account"));
        chargeAccountText.setText(PayPreferences.getAccountName(context));

        availableChargeText = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_charge"));
        availableBalanceText = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available"));
        availableSendText = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_send"));

        cancelButton = (Button) findViewById(ResourceUtil.getId(context, "btn_cancel"));
        continueButton = (Button) findViewById(ResourceUtil.getId(context, "btn_continue_charge"));

        cancelButton.setOnClickListener(new MiGuChargePayFailCancelClickListener(this));
        continueButton.setOnClickListener(new MiGuChargePayFailContinueClickListener(this));

        // The query starts only after the views and button listeners are assigned, so those fields
        // are already set when it begins.
        BalanceQuery task = new BalanceQuery(context, passId);
        task.query(new MiGuChargePayFailBalanceCallback(this));
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
    }
}
