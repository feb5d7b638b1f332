/*
 * Checks the current payment password as the first step of changing it. The grid view's
 * no-argument callback hides the error hint. Its string callback stores the entered text and sends
 * it, together with the pass id, to PasswordVerifier. Success opens PasswordManageStepOneActivity
 * with manage type 2 and closes this screen, while failure shows an error in the hint. The forget
 * link appears only for login types 1 and 3, which lead to ForgetPasswordStepOneActivity and
 * PasswordByUserCenter respectively.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.migupaysdk.widget.PasswordVerifier;
import com.cmcc.util.InputMethodUtil;
import com.cmcc.util.PayPreferences;
import com.cmcc.util.ResourceUtil;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 功能说明:修改密码第一步
 */
public class ModifyPasswordStepOneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView titleBackView;
    private TextView titleView;
    TextView editHintView;
    private TextView forgetView;
    private TextView accountView;
    GridPasswordView passwordView;
    Context context;
    /**
     * Holds the last entered text; it is overwritten before each verification.
     */
    String password = "";
    String passId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(ResourceUtil.getLayoutId(context, "activity_modify_password_step_one"));
        // Used for verification, while the success and forget paths read passId from the intent
        // again.
        passId = getIntent().getStringExtra("passId");
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        titleView.setText(ResourceUtil.getStringId(context, "modify_passwordstepone_title"));
        titleBackView = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
        accountView = (TextView) findViewById(ResourceUtil.getId(context, "tv_account"));
        accountView.setText(getIntent().getStringExtra("phoneNo"));
        editHintView = (TextView) findViewById(ResourceUtil.getId(context, "tv_edit_hint"));
        forgetView = (TextView) findViewById(ResourceUtil.getId(context, "tv_forget"));
        // Login types other than 1 and 3 hide the link; INVISIBLE keeps its space in the layout,
        // and a hidden view receives no clicks.
        if (PayPreferences.getLoginType(context) != 1 && PayPreferences.getLoginType(context) != 3) {
            forgetView.setVisibility(View.INVISIBLE);
        }
        passwordView = (GridPasswordView) findViewById(ResourceUtil.getId(context, "password_view"));
        passwordView.a(new GridPasswordView.a() {
            @Override
            public void a() {
                editHintView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void a(String str) {
                password = str;
                // A new verifier is created for every entry, and the result arrives through the
                // callback.
                new PasswordVerifier(context, passId, password).verify(new PasswordVerifier.VerifyCallback() {
                    @Override
                    public void onSuccess() {
                        editHintView.setVisibility(View.INVISIBLE);
                        Intent intent = new Intent(context, PasswordManageStepOneActivity.class);
                        intent.putExtra("passwordManageType", 2);
                        intent.putExtra("entrance_type", 0);
                        // Forwards passId and phoneNo straight from the launching intent to the
                        // next step.
                        intent.putExtra("passId", getIntent().getStringExtra("passId"));
                        intent.putExtra("phoneNo", getIntent().getStringExtra("phoneNo"));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(int i, String str) {
                        passwordView.b();
                        editHintView.setVisibility(View.VISIBLE);
                        // Error code 9102 gets a fixed message asking the user to re-enter the
                        // password, and any other code shows the text supplied by the verifier.
                        if (9102 == i) {//当遇到9102错误时，特殊处理
                            editHintView.setText("支付密码输入错误，请重新输入");
                        } else {
                            editHintView.setText(str);
                        }
                    }
                });
            }
        });
        titleBackView.setOnClickListener(this);
        forgetView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard comes back after the user returns from the
        // forget-password screens.
        InputMethodUtil.showSoftInput(passwordView);
    }

    @Override
    public void onClick(View v) {
        // The ids are looked up by name through ResourceUtil at runtime, so they are compared with
        // if/else rather than switch constants.
        if (v.getId() == ResourceUtil.getId(context, "iv_title_back")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(context, "tv_forget")) {
            // Only login types 1 and 3 start a screen, each passing passId and phoneNo along.
            if (PayPreferences.getLoginType(context) == 1) {
                Intent intent = new Intent(context, ForgetPasswordStepOneActivity.class);
                intent.putExtra("passId", getIntent().getStringExtra("passId"));
                intent.putExtra("phoneNo", getIntent().getStringExtra("phoneNo"));
                startActivity(intent);
            } else if (PayPreferences.getLoginType(context) == 3) {
                Intent intent = new Intent(context, PasswordByUserCenter.class);
                // PasswordByUserCenter also receives isSetPassword as false, which the
                // forget-password path for login type 1 does not send.
                intent.putExtra("isSetPassword", false);
                intent.putExtra("passId", getIntent().getStringExtra("passId"));
                intent.putExtra("phoneNo", getIntent().getStringExtra("phoneNo"));
                startActivity(intent);
            }
        }
    }
}
