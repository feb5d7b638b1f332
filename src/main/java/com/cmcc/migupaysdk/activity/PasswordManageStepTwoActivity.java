/*
 * Runs the second step of setting, changing or resetting the pay password: the user enters the
 * password again, and it must match the "psw" extra from the first step. The "passwordManageType"
 * extra (1, 2 or 3) picks the title and button texts, and later picks where the result dialog
 * sends the user. A matching entry enables the button; a mismatch closes this screen with result
 * code 1. The button runs PasswordVerifyTask with passId and psw. For type 1 it then also turns on
 * no-password pay through NoPasswordSwitchTask. Each outcome ends in showPasswordDialog, except a
 * type-1 success, which opens SetPasswordSuccessActivity.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.migupaysdk.widget.CheckPasswordDialog;
import com.cmcc.migupaysdk.widget.CheckPasswordDialog.CheckPasswordDialogListener;
import com.cmcc.util.InputMethodUtil;
import com.cmcc.util.NoPasswordSwitchTask;
import com.cmcc.util.NoPasswordSwitchTask.NoPasswordSwitchCallback;
import com.cmcc.util.PasswordVerifyTask;
import com.cmcc.util.PasswordVerifyTask.PasswordVerifyCallback;
import com.cmcc.util.ResourceUtil;
import com.jungly.gridpasswordview.GridPasswordView;

public class PasswordManageStepTwoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tipView;
    private GridPasswordView passwordView;
    private TextView titleView;
    Button nextButton;
    String psw;
    String passId;
    int manageType;
    /**
     * Assigning this in a field initializer works because the instance already exists; every
     * helper, task and dialog below takes this Context.
     */
    final Context context = this;
    CheckPasswordDialog passwordDialog;
    private String titleText;
    private String tipText;
    private String buttonText;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(context, "activity_password_manage"));

        titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        tipView = (TextView) findViewById(ResourceUtil.getId(context, "tv_tip"));
        nextButton = (Button) findViewById(ResourceUtil.getId(context, "bt_next"));
        passwordView = (GridPasswordView) findViewById(ResourceUtil.getId(context, "password_view"));

        // A missing extra gives 0, which falls to the default branch, so the title, tip and button
        // texts stay null.
        manageType = getIntent().getIntExtra("passwordManageType", 0);
        psw = getIntent().getStringExtra("psw");
        passId = getIntent().getStringExtra("passId");

        // All three types share the same tip string; only the title and the button label differ,
        // with type 1 saying next and types 2 and 3 saying confirm.
        nextButton.setVisibility(View.VISIBLE);
        switch (manageType) {
        case 1:
            titleText = getString(ResourceUtil.getStringId(context, "migusdk_setpassword_title"));
            tipText = getString(ResourceUtil.getStringId(context, "migusdk_managepassword_step_two_tip"));
            buttonText = getString(ResourceUtil.getStringId(context, "migusdk_next"));
            break;
        case 2:
            titleText = getString(ResourceUtil.getStringId(context, "migusdk_modifypassword_title"));
            tipText = getString(ResourceUtil.getStringId(context, "migusdk_managepassword_step_two_tip"));
            buttonText = getString(ResourceUtil.getStringId(context, "migusdk_confirm"));
            break;
        case 3:
            titleText = getString(ResourceUtil.getStringId(context, "migusdk_resetpassword_title"));
            tipText = getString(ResourceUtil.getStringId(context, "migusdk_managepassword_step_two_tip"));
            buttonText = getString(ResourceUtil.getStringId(context, "migusdk_confirm"));
            break;
        default:
            Log.e("entranceType", "error");
            break;
        }
        titleView.setText(titleText);
        tipView.setText(tipText);
        nextButton.setText(buttonText);

        ((ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"))).setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // The listener's two overrides keep the button in step with the entry: one disables it,
        // the other re-enables it only on an exact match.
        passwordView.a(new com.jungly.gridpasswordview.GridPasswordView.a() {

            @Override
            public final void a() {
                // Disabling here means the button can only be pressed after a(String) has seen an
                // entry equal to psw.
                nextButton.setEnabled(false);
            }

            @Override
            public final void a(final String str) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                // Requires the "psw" extra to be present, since equals is called on it; the
                // comparison is exact and case-sensitive.
                if (psw.equals(str)) {
                    nextButton.setEnabled(true);
                } else {
                    // Result code 1 tells the calling activity that the second entry did not
                    // match, so it can restart the first step.
                    PasswordManageStepTwoActivity.this.setResult(1);
                    PasswordManageStepTwoActivity.this.finish();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard comes back after a dialog or another screen
        // returns here.
        InputMethodUtil.showSoftInput(passwordView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(context, "iv_title_back")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(context, "bt_next")) {
            // Sends psw rather than the typed text; the button is only enabled when the two are
            // equal, so the values match.
            new PasswordVerifyTask(context, passId, psw, new PasswordVerifyCallback() {

                @Override
                public final void onSuccess() {
                    if (manageType == 1) {
                        // After the password is verified, type 1 also switches no-password pay on
                        // with a limit of 500 and operation "1".
                        new NoPasswordSwitchTask(context, passId, 500, "1", new NoPasswordSwitchCallback() {

                            @Override
                            public final void onSuccess() {
                                if (manageType == 1) {
                                    Intent intent = new Intent(context, SetPasswordSuccessActivity.class);
                                    intent.putExtra("setresult", true);
                                    intent.putExtra("passId", getIntent().getStringExtra("passId"));
                                    intent.putExtra("entrance_type", getIntent().getIntExtra("entrance_type", -1));
                                    // CLEAR_TOP with SINGLE_TOP reuses an existing
                                    // SetPasswordSuccessActivity in the task and finishes
                                    // everything above it, including this screen.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                } else {
                                    showPasswordDialog(true);
                                }
                            }

                            @Override
                            public final void onFailure() {
                                // The password was already verified here, but a failed switch is
                                // still reported to the user as a failed result.
                                showPasswordDialog(false);
                            }
                        }).execute();
                    } else {
                        showPasswordDialog(true);
                    }
                }

                @Override
                public final void onFailure() {
                    // A verification failure goes to the same failure dialog, whatever manageType
                    // is.
                    showPasswordDialog(false);
                }
            }).execute();

        }
    }

    /**
     * Builds a new dialog on every call and stores it in passwordDialog, so the listener dismisses
     * the latest one. The listener gets a boolean from the dialog and routes on manageType and the
     * "entrance_type" extra.
     */
    public final void showPasswordDialog(boolean result) {
        passwordDialog = new CheckPasswordDialog(context, result, true);
        // A transparent window background lets the dialog's own layout draw its shape without the
        // default frame.
        passwordDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        passwordDialog.setListener(new CheckPasswordDialogListener() {

            @Override
            public final void onResult(boolean result) {
                switch (manageType) {
                case 1:
                    // An entrance_type of 1 returns to PayTypeActivity with the outcome in
                    // "setresult". Setting a password sends entrance_type 3; modify and reset send
                    // 2.
                    if (getIntent().getIntExtra("entrance_type", -1) == 1) {
                        Intent intent = new Intent(context, PayTypeActivity.class);
                        intent.putExtra("setresult", result);
                        intent.putExtra("entrance_type", 3);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // From any other entrance, a type-1 result only closes the dialog and
                        // stays on this screen.
                        passwordDialog.dismiss();
                    }
                    break;
                case 2:
                    if (getIntent().getIntExtra("entrance_type", -1) == 1) {
                        Intent intent = new Intent(context, PayTypeActivity.class);
                        intent.putExtra("setresult", result);
                        intent.putExtra("entrance_type", 2);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        // On success, modify goes back to PayPasswordManageActivity; on failure it
                        // goes to ModifyPasswordStepOneActivity to start over. Both forward passId
                        // and phoneNo.
                        if (result) {
                            Intent intent = new Intent(context, PayPasswordManageActivity.class);
                            intent.putExtra("passId", getIntent().getStringExtra("passId"));
                            intent.putExtra("phoneNo", getIntent().getStringExtra("phoneNo"));
                            startActivityClearTop(intent);
                        } else {
                            Intent intent = new Intent(context, ModifyPasswordStepOneActivity.class);
                            intent.putExtra("passId", getIntent().getStringExtra("passId"));
                            intent.putExtra("phoneNo", getIntent().getStringExtra("phoneNo"));
                            startActivityClearTop(intent);
                        }
                    }
                    break;
                case 3:
                    if (getIntent().getIntExtra("entrance_type", -1) == 1) {
                        Intent intent = new Intent(context, PayTypeActivity.class);
                        intent.putExtra("setresult", result);
                        intent.putExtra("entrance_type", 2);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        if (result) {
                            Intent intent = new Intent(context, PayPasswordManageActivity.class);
                            intent.putExtra("passId", getIntent().getStringExtra("passId"));
                            intent.putExtra("phoneNo", getIntent().getStringExtra("phoneNo"));
                            startActivityClearTop(intent);
                        } else {
                            Intent intent = new Intent(context, ModifyPasswordStepOneActivity.class);
                            intent.putExtra("passId", getIntent().getStringExtra("passId"));
                            intent.putExtra("phoneNo", getIntent().getStringExtra("phoneNo"));
                            startActivityClearTop(intent);
                        }
                    }
                    break;
                }

            }

        });
        // Touching outside does not close the dialog, so the user must act inside it and onResult
        // always runs. With manageType 0 no case matches, and the dialog stays open.
        passwordDialog.setCanceledOnTouchOutside(false);
        passwordDialog.show();
    }

    /**
     * Finishes this screen after starting the target, so it is gone even when the target was not
     * below it in the stack.
     */
    private void startActivityClearTop(Intent intent) {
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
