/*
 * Shows whether no-password payment is on for passId and lets the user turn it on or off and open
 * the limit setting. onCreate sends a signed query to the server. A main-thread Handler checks the
 * reply's code, nonce and signature, then sets noPasswordEnabled, limitAmount and the rows that
 * are shown. Touching the switch opens SwitchVerifyDialog. A positive result runs
 * NoPasswordSwitchTask with "1" to enable or "2" to disable, and success flips the stored state.
 * The limit row opens NoPasswordPayLimitActivity, and a new limit comes back through onNewIntent.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.PayRequestBean;
import com.cmcc.migupaysdk.exception.SdkException;
import com.cmcc.migupaysdk.widget.SlideSwitch;
import com.cmcc.migupaysdk.widget.SwitchVerifyDialog;
import com.cmcc.migupaysdk.widget.SwitchVerifyDialog.SwitchVerifyListener;
import com.cmcc.util.ByteCipher;
import com.cmcc.util.HttpRequest;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.LoadingDialog;
import com.cmcc.util.NoPasswordSwitchTask;
import com.cmcc.util.NoPasswordSwitchTask.NoPasswordSwitchCallback;
import com.cmcc.util.PasswordHasher;
import com.cmcc.util.PayPreferences;
import com.cmcc.util.PayRequestSerializer;
import com.cmcc.util.RandomStringUtil;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.XmlBuilder;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 开通或关闭无密支付
 */
public class SetNoPasswordPayActivity extends BaseActivity implements View.OnClickListener {
    private final String queryAction = "getUserPayType";
    private final int queryFlag = 1;
    public SlideSwitch switchButton;
    private TextView titleView;
    private Button confirmButton;
    private ImageView backButton;
    private TextView amountView;
    Context context;
    /**
     * Starts false and is then set from the query reply; it decides whether the switch sends "1"
     * or "2".
     */
    Boolean noPasswordEnabled = false;
    /**
     * Set when the query reports a network or system error; after that the switch ignores all
     * touches.
     */
    Boolean requestFailed = false;
    LoadingDialog progressDialog;
    RelativeLayout limitLayout;
    private LinearLayout contentLayout;
    String passId;
    /**
     * The nonce sent with the query; the reply must echo it back or the reply is ignored.
     */
    String nonce;
    TextView hintView;
    View dividerView;
    /**
     * The limit sent when switching; -1 means unlimited. It stays at 500 unless the reply or
     * onNewIntent changes it.
     */
    int limitAmount = 500;
    SwitchVerifyDialog verifyDialog;
    private Handler handler;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceUtil.getLayoutId(context, "activity_set_password_success"));

        contentLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_set_password_success"));
        confirmButton = (Button) findViewById(ResourceUtil.getId(context, "btn_confirm"));
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
        limitLayout = (RelativeLayout) findViewById(ResourceUtil.getId(context, "rl_no_password_pay_limit"));
        amountView = (TextView) findViewById(ResourceUtil.getId(context, "tv_no_password_pay_amount"));
        switchButton = (SlideSwitch) findViewById(ResourceUtil.getId(context, "switchbutton"));
        dividerView = findViewById(ResourceUtil.getId(context, "v_divider_line"));
        hintView = (TextView) findViewById(ResourceUtil.getId(context, "tv_no_password_pay_hint"));

        progressDialog = new LoadingDialog(context);
        progressDialog.setMessage(ResourceUtil.getStringId(context, "app_progress_msg"));

        passId = getIntent().getStringExtra("passId");
        // The no-argument Handler is bound to the looper of the thread running onCreate, the main
        // thread, so handleMessage can update views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Map<String, String> map;

                progressDialog.dismiss();
                switch (msg.what) {
                case 1:
                    String str = (String) msg.obj;

                    try {
                        // Only a "200" code is looked at further. The reply is then parsed a
                        // second time to get the map used below.
                        if ("200".equals(PasswordHasher.parseResponse(str).get("code"))) {
                            map = PasswordHasher.parseResponse(str);
                            String nonce1 = map.get("nonce");

                            // Rejects a reply whose nonce differs from the one sent with this
                            // request.
                            if (nonce.equals(nonce1)) {
                                // Checks the reply's signature with the same sign key used to sign
                                // the request; on failure the switch state and rows stay as they
                                // are.
                                if (PasswordHasher.verify(map, KeyProvider.getSignKey())) {
                                    // 1:无密码已开启，2：无密码未开启
                                    if ("1".equals(map.get("type"))) {
                                        noPasswordEnabled = true;
                                        switchButton.setState(noPasswordEnabled ? false : true);
                                        if ("true".equals(map.get("isInfinite"))) {
                                            // An "isInfinite" of "true" is stored as -1, which
                                            // updateLimitText shows with the unlimited text. For
                                            // example, limitAmount "1000" is parsed to 1000 and
                                            // shows the 1000 text.
                                            limitAmount = -1;
                                        } else {
                                            limitAmount = Integer.parseInt(map.get("limitAmount"));
                                        }
                                        updateLimitText(limitAmount);
                                        limitLayout.setVisibility(View.VISIBLE);
                                        dividerView.setVisibility(View.VISIBLE);
                                        hintView.setText(ResourceUtil.getStringId(context, "setnopasswordpay_tv3"));
                                    } else if ("2".equals(map.get("type"))) {
                                        noPasswordEnabled = false;
                                        switchButton.setState(noPasswordEnabled ? false : true);
                                        limitLayout.setVisibility(View.GONE);
                                        dividerView.setVisibility(View.GONE);
                                        hintView.setText(ResourceUtil.getStringId(context, "setnopasswordpay_tv1"));
                                    }
                                    switchButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Shown whenever parsing did not throw, even when the code, nonce or
                        // signature checks failed, so the user can still reach the switch.
                        switchButton.setVisibility(View.VISIBLE);
                    } catch (XmlPullParserException e) {
                        Log.e("SetNoPasswordPayActivity", e.getLocalizedMessage(), e);
                    } catch (IOException e) {
                        Log.e("SetNoPasswordPayActivity", e.getLocalizedMessage(), e);
                    }

                    break;
                // The 9999 and 9998 cases differ only in the toast text; both set requestFailed,
                // which blocks the switch.
                case 9999:
                    switchButton.setVisibility(View.VISIBLE);
                    Toast.makeText(context, ResourceUtil.getStringId(context, "net_error"), Toast.LENGTH_SHORT).show();
                    requestFailed = true;
                    break;
                case 9998:
                    switchButton.setVisibility(View.VISIBLE);
                    Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), Toast.LENGTH_SHORT).show();
                    requestFailed = true;
                    break;
                }
            }
        };

        // Both views in the shared layout are hidden so that only the switch and limit rows are
        // used here.
        contentLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        try {
            PayRequestBean payRequestBean = new PayRequestBean();
            payRequestBean.setDigestAlg("MD5");
            // Stored before sending so handleMessage can compare it; a new 20-character value is
            // made each time the screen is created.
            nonce = RandomStringUtil.generate(20);
            payRequestBean.setNonce(nonce);
            // A missing "passId" extra throws here and is caught below. No request is then sent,
            // no message ever arrives, and the switch stays invisible.
            payRequestBean.setIDValue(ByteCipher.encrypt(passId.getBytes(), KeyProvider.getCipherKey()));
            // The sign is computed after the other bean fields are set and before the sign itself
            // is set, so it is not part of its own input.
            payRequestBean
                    .setSign(PasswordHasher.sign(PayRequestSerializer.serialize(payRequestBean), KeyProvider.getSignKey()));
            String requestXml = XmlBuilder.toXml(payRequestBean);
            // Passes 1 and the handler so the reply arrives as msg.what 1, the case handled above.
            HttpRequest.send("xml=" + requestXml, PayPreferences.getBaseUrl(context)
                    + "/query/queryFreeLimit.do", 1, handler);
        } catch (SdkException e) {
            Log.e("SetNoPasswordPayActivity", e.getLocalizedMessage(), e);
        } catch (Exception e) {
            Log.e("SetNoPasswordPayActivity", e.getLocalizedMessage(), e);
        }

        titleView.setText(ResourceUtil.getStringId(context, "setnopasswordpay_title"));
        backButton.setOnClickListener(this);
        // 滑动开关
        switchButton.setVisibility(View.INVISIBLE);
        switchButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so non-DOWN events never reach the switch's
                // own touch handling, and it cannot be dragged directly.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return true;
                }
                if (requestFailed) {
                    return true;
                }

                // Each DOWN makes a new dialog. The switch is only changed after the dialog
                // reports success and the server call succeeds.
                verifyDialog = new SwitchVerifyDialog(context, passId, new SwitchVerifyListener() {

                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            // Uses the state from the last reply or the last successful switch:
                            // when it is off, operation "1" is sent to turn it on.
                            if (!noPasswordEnabled) {
                                // switch on
                                new NoPasswordSwitchTask(context, passId, limitAmount, "1",
                                        new NoPasswordSwitchCallback() {

                                            @Override
                                            public void onSuccess() {
                                                // Flipping the flag instead of setting it keeps it
                                                // correct only while every success alternates
                                                // between "1" and "2"; this callback always follows
                                                // a "1" call.
                                                noPasswordEnabled = !noPasswordEnabled;
                                                switchButton.setState(noPasswordEnabled ? false : true);
                                                if (noPasswordEnabled) {
                                                    limitLayout.setVisibility(View.VISIBLE);
                                                    hintView.setText(ResourceUtil
                                                            .getStringId(context, "setnopasswordpay_tv3"));
                                                    dividerView.setVisibility(View.VISIBLE);
                                                } else {
                                                    limitLayout.setVisibility(View.GONE);
                                                    hintView.setText(ResourceUtil
                                                            .getStringId(context, "setnopasswordpay_tv1"));
                                                    dividerView.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void onFailure() {
                                                Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }).execute();
                            } else {
                                // switch off
                                new NoPasswordSwitchTask(context, passId, limitAmount, "2",
                                        new NoPasswordSwitchCallback() {

                                            @Override
                                            public void onSuccess() {
                                                noPasswordEnabled = !noPasswordEnabled;
                                                switchButton.setState(noPasswordEnabled ? false : true);
                                                if (noPasswordEnabled) {
                                                    limitLayout.setVisibility(View.VISIBLE);
                                                    hintView.setText(ResourceUtil
                                                            .getStringId(context, "setnopasswordpay_tv3"));
                                                    dividerView.setVisibility(View.VISIBLE);
                                                } else {
                                                    limitLayout.setVisibility(View.GONE);
                                                    hintView.setText(ResourceUtil
                                                            .getStringId(context, "setnopasswordpay_tv1"));
                                                    dividerView.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void onFailure() {
                                                Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }).execute();
                            }
                        }
                    }
                });
                verifyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                verifyDialog.show();
                // Returning false passes the DOWN event on to the switch after the dialog is
                // shown.
                return false;
            }
        });

        // set limit
        limitLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the current limit as "limitamount". passId is put twice under the same
                // key, and the field value written last is the one kept.
                Intent intent = new Intent(context, NoPasswordPayLimitActivity.class);
                intent.putExtra("passId", getIntent().getStringExtra("passId"));
                intent.putExtra("limitamount", limitAmount);
                intent.putExtra("passId", passId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without "limitamount" resets the limit to 500 and not to the previous
        // value.
        limitAmount = intent.getIntExtra("limitamount", 500);
        updateLimitText(limitAmount);
    }

    /**
     * Only 500, 1000, 5000, 10000 and -1 have texts; any other amount leaves the shown text
     * unchanged.
     */
    public final void updateLimitText(int amount) {
        switch (amount) {
        case 500:
            amountView.setText(ResourceUtil.getStringId(context, "no_password_pay_amount_500"));
            break;
        case 1000:
            amountView.setText(ResourceUtil.getStringId(context, "no_password_pay_amount_1000"));
            break;
        case 5000:
            amountView.setText(ResourceUtil.getStringId(context, "no_password_pay_amount_5000"));
            break;
        case 10000:
            amountView.setText(ResourceUtil.getStringId(context, "no_password_pay_amount_10000"));
            break;
        case -1:
            amountView.setText(ResourceUtil.getStringId(context, "no_password_pay_amount_unlimited"));
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it just closes the screen.
        if (v.getId() == ResourceUtil.getId(context, "iv_title_back")) {
            finish();
        }
    }
}
