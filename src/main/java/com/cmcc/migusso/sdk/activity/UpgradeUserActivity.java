/*
 * Runs the screen where an existing account, passed in by name, is upgraded by choosing a new
 * password, and then signs in with that password. The submit handler checks the account and the
 * two password fields, then calls AuthnHelper.upgradeUser. Each network callback turns its JSON
 * result into a Message with code 20 to 23 for the main-thread handler, which updates the UI. Code
 * 21 (upgrade done) shows a success dialog whose callback logs in with the same name and password,
 * parses the token on a worker thread through TokenProcess, and ends in code 22 or 23, both of
 * which close the activity. The two text watchers share the passwordFilled and repasswordFilled
 * flags, which decide whether the submit button is enabled.
 */
package com.cmcc.migusso.sdk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.dialog.ErrorDialog;
import com.cmcc.migusso.sdk.dialog.SuccessDialog;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.PasswordEditText;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.cmcc.util.PhoneUtil;
import com.cmcc.util.ResourceUtil;

import org.json.JSONObject;

/**
 * 
 * 升级注册用户
 * 
 */
public class UpgradeUserActivity extends SsoBaseActivity {

    private TitleBar titleBar;
    /**
     * Account to upgrade, read from the USER_NAME intent extra in initData; the submit handler
     * does nothing but log while it is empty.
     */
    String userName;
    /**
     * Both password fields are copied here on each submit, and the login in the success dialog
     * reuses password, so it must still hold the upgraded value at that point.
     */
    String password;
    String repassword;
    private TextView tipView;
    /**
     * Password and confirmation inputs; their watchers drive the submit button's enabled state.
     */
    PasswordEditText passwordInput, repasswordInput;
    /**
     * errorView shows first-password errors and strength hints; repasswordErrorView shows mismatch
     * errors; showError resets both before writing to one of them.
     */
    TextView errorView, repasswordErrorView;
    CircleButton submitButton;

    /** AuthnHelper实例 **/
    AuthnHelper authnHelper;

    /**
     * Supplied by MiguUI; parses the login token and receives afterLogin calls on both success and
     * failure.
     */
    TokenProcess tokenProcess;
    /**
     * May be null; is told false on an upgrade failure (code 20) and true as soon as the upgrade
     * succeeds (code 21), before the follow-up login has run.
     */
    BoolCallBack upgradeCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "sso_activity_upgradeuser"));
        initView();
        // Starts disabled because both filled flags start false; only the watchers enable it once
        // both fields have text.
        submitButton.setEnabled(false);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpgradeUserActivity.this.finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs in a fixed order: account present, account is a mobile number or
                // email, password present, password valid, confirmation present, confirmation
                // equal; only the first failing check reports and focuses its field.
                password = passwordInput.getText().toString();
                repassword = repasswordInput.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    Log.w("CMCC_AUTH_PAY_SDK", "");
                } else if (PhoneUtil.isMobileNumber(userName) || PhoneUtil.isEmail(userName)) {
                    if (TextUtils.isEmpty(password)) {
                        showError(errorView, "");
                        passwordInput.requestFocus();
                    } else if (PhoneUtil.isValidPassword(password)) {
                        if (TextUtils.isEmpty(repassword)) {
                            showError(repasswordErrorView, "您两次输入的密码不一致");
                            repasswordInput.requestFocus();
                        } else if (password.equals(repassword)) {
                            showError(null, "");
                            // With no AuthnHelper the click does nothing after clearing the
                            // errors; no loading dialog is shown, so none is left open.
                            if (authnHelper != null) {
                                showLoadingDialog();
                                authnHelper.upgradeUser(appId, appKey, userName,
                                        password, new TokenListener() {
                                            @Override
                                            public void onGetTokenComplete(
                                                    final JSONObject json) {
                                                // A null result is posted as code 20 with arg1 left
                                                // at 0, so the handler's default branch shows the
                                                // error dialog.
                                                if (json == null) {
                                                    Message msg = Message.obtain();
                                                    msg.what = 20;
                                                    msg.obj = new String("");
                                                    handler.sendMessage(msg);
                                                } else {
                                                    int resultCode = json.optInt(
                                                            "resultCode",
                                                            -1);
                                                    // The code treats 102000 as success; any other
                                                    // value, including the -1 used when resultCode is
                                                    // missing, is a failure carried in arg1 so the
                                                    // handler can pick inline error or dialog.
                                                    if (resultCode != 102000) {
                                                        Message msg = Message.obtain();
                                                        msg.what = 20;
                                                        msg.arg1 = resultCode;
                                                        String resultString = "";
                                                        // Known codes get a local message; 103266 and
                                                        // unlisted codes fall through to the server's
                                                        // resultString below.
                                                        switch (resultCode) {
                                                        case 103103:
                                                            resultString = "手机号码未注册";
                                                            break;
                                                        case 103106:
                                                            resultString = "请输入正确的手机号码";
                                                            break;
                                                        case 103131:
                                                            resultString = "您的密码过于简单";
                                                            break;
                                                        case 103266:
                                                            resultString = "";
                                                            break;
                                                        default:
                                                            break;
                                                        }
                                                        // Example: resultCode 103266 leaves resultString
                                                        // empty here, so the server's own resultString text
                                                        // is sent instead.
                                                        if (TextUtils
                                                                .isEmpty(resultString)) {
                                                            resultString = json.optString("resultString");
                                                        }
                                                        msg.obj = resultString;
                                                        handler.sendMessage(msg);
                                                    } else {
                                                        // 升级注册用户成功，进行登录操作
                                                        Message msg = Message.obtain();
                                                        // Code 21 carries no payload; the handler starts the
                                                        // login with the password already stored in the
                                                        // password field.
                                                        msg.what = 21;
                                                        handler.sendMessage(msg);
                                                    }
                                                }
                                            }
                                        });
                            }
                        } else {
                            // On mismatch focus goes back to the first password field, not the
                            // confirmation field.
                            showError(repasswordErrorView, "您两次输入的密码不一致");
                            passwordInput.requestFocus();
                        }
                    } else {
                        showError(errorView, "");
                        passwordInput.requestFocus();
                    }
                } else {
                    Log.w("CMCC_AUTH_PAY_SDK", "账号格式不正确");
                }
            }
        });
        
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is kept as a field so the confirmation watcher can test it too; the
                // button is enabled only when both fields are non-empty.
                passwordFilled = (!TextUtils.isEmpty(s.toString()));
                if (passwordFilled && repasswordFilled) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                // Under 6 characters the hint is red; at 6 or more getPasswordStrength picks the
                // hint, with 1 showing a medium rating, and the colour turns black.
                if (s.toString().length() < 6) {
                    errorView.setText("");
                    errorView.setTextColor(Color.RED);
                } else {
                    // Only strengths 0, 1 and 2 are handled; any other value leaves the previous
                    // hint text and colour in place.
                    int strength = PhoneUtil.getPasswordStrength(s.toString());
                    if (strength == 0) {
                        errorView.setText("");
                        errorView.setTextColor(Color.BLACK);
                    } else if (strength == 1) {
                        errorView.setText("密码强度：中");
                        errorView.setTextColor(Color.BLACK);
                    } else if (strength == 2) {
                        errorView.setText("");
                        errorView.setTextColor(Color.BLACK);
                    }
                }
            }
        });

        repasswordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the password watcher so typing in either field re-evaluates the button;
                // example: password "abc123" and empty confirmation keeps it disabled.
                repasswordFilled = (!TextUtils.isEmpty(s.toString()));
                if (passwordFilled && repasswordFilled) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });

        // Touching the confirmation field while the first password is shorter than 6 characters
        // shows the error on errorView.
        repasswordInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String psw = passwordInput.getText().toString();
                if (psw.length() < 6) {
                    showError(errorView, "");
                }
                // Returning false leaves the touch unconsumed, so the field still gets focus and
                // cursor handling.
                return false;
            }
        });
    }

    /**
     * Resolves view ids by name through ResourceUtil rather than R constants; the tip shows the
     * account name only if userName is already set when this runs.
     */
    private void initView() {
        titleBar = (TitleBar) findViewById(ResourceUtil.getId(this, "sso_upgrade_title_bar"));
        tipView = (TextView) findViewById(ResourceUtil.getId(this, "sso_upgrade_user_tv"));
        passwordInput = (PasswordEditText) findViewById(ResourceUtil.getId(this, ""));
        repasswordInput = (PasswordEditText) findViewById(ResourceUtil.getId(this, "sso_upgrade_repwd_edt"));
        errorView = (TextView) findViewById(ResourceUtil.getId(this, ""));
        repasswordErrorView = (TextView) findViewById(ResourceUtil.getId(this, "sso_upgrade_repwd_errtv"));
        submitButton = (CircleButton) findViewById(ResourceUtil.getId(this, "sso_upgrade_btn"));
        if (!TextUtils.isEmpty(userName)) {
            tipView.setText(userName);
        }
    }

    /**
     * Both start false so the submit button stays disabled until both fields get text.
     */
    boolean repasswordFilled = false;
    boolean passwordFilled = false;

    /**
     * Pulls appId, appKey, TokenProcess and the upgrade callback from the MiguUI singleton and
     * creates the AuthnHelper used by submit and login.
     */
    @Override
    protected void initData() {
        appId = MiguUI.getInstance().getAppid();
        appKey = MiguUI.getInstance().getAppkey();
        authnHelper = new AuthnHelper(this);
        tokenProcess = MiguUI.getInstance().getTokenProcess();
        upgradeCallBack = MiguUI.getInstance().getUpgradeCallBack();
        userName = getIntent().getStringExtra("USER_NAME");
    }

    /**
     * Maps a parsed login result to handler codes: null gives 22 with a fixed message, result true
     * gives afterLogin then 23, otherwise 22 with errorString when it is non-empty.
     */
    @Override
    protected void handleLoginResult(JSONObject json) {
        if (json == null) {
            Message msg = Message.obtain();
            msg.what = 22;
            msg.obj = new String("登录出错");
            handler.sendMessage(msg);
        } else {
            json.toString();
            boolean result = json.optBoolean("result");
            json.optInt("errorCode");
            String errorString = json.optString("errorString");
            if (result) {
                // afterLogin runs before 23 is posted, so the token is processed before the
                // activity finishes.
                tokenProcess.afterLogin(json);
                handler.sendEmptyMessage(23);
            } else {
                Message msg = Message.obtain();
                msg.what = 22;
                if (!TextUtils.isEmpty(errorString)) {
                    msg.obj = errorString;
                } else {
                    msg.obj = new String("");
                }
                handler.sendMessage(msg);

                // afterLogin is called on failure as well, after the failure message has been
                // posted.
                tokenProcess.afterLogin(json);
            }
        }
    }

    /**
     * Bound to the main looper so that callbacks from AuthnHelper and the token-parsing thread
     * touch dialogs and views only on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case 20: // 升级注册用户失败
                dismissLoadingDialog();
                String message = "";
                if (msg.obj != null) {
                    message = msg.obj.toString();
                    // Results 103131 and 103266 are shown inline under the password field; every
                    // other code, including 0 from a null result, opens ErrorDialog instead.
                    switch (msg.arg1) {
                    case 103131:
                        showError(errorView, message);
                        break;
                    case 103266:
                        showError(errorView, message);
                        break;
                    default:
                        new ErrorDialog(context).show();
                        break;
                    }
                }
                // Reported even when msg.obj is null and no message was shown.
                if (upgradeCallBack != null) {
                    upgradeCallBack.callback(false);
                }

                break;
            // Upgrade succeeded: the login only starts when the user acts on the success dialog
            // and its callback runs, while upgradeCallBack is told true right after the dialog is
            // shown.
            case 21: {
                // 再次使用账号密码登录
                dismissLoadingDialog();
                showError(null, "");
                SuccessDialog successDialog = new SuccessDialog(context);
                successDialog.setCallBack(new ICallBack() {
                    @Override
                    public void callback() {
                        // Reads the password stored at submit time; if it is empty no login is
                        // tried and the activity stays open.
                        if (TextUtils.isEmpty(password)) {
                            showError(errorView, "");
                        } else {
                            if (authnHelper != null) {
                                showLoadingDialog();
                                // Logs in with the same account and password just set; the result
                                // handling below mirrors handleLoginResult.
                                authnHelper.getAccessTokenByCondition(appId,
                                        appKey, 2,
                                        userName, password, new TokenListener() {
                                            @Override
                                            public void onGetTokenComplete(
                                                    JSONObject json) {
                                                if (json == null) {
                                                    Message msg = Message.obtain();
                                                    msg.what = 22;
                                                    msg.obj = new String("");
                                                    handler.sendMessage(msg);
                                                } else {
                                                    int resultCode = json.optInt(
                                                            "resultCode", -1);
                                                    // Any result other than 102000 posts code 22 with
                                                    // the server's resultString, which ends in a toast
                                                    // and closes the activity.
                                                    if (resultCode != 102000) {
                                                        // 登录失败
                                                        Message msg = Message.obtain();
                                                        msg.what = 22;
                                                        msg.obj = json.optString("resultString");
                                                        handler.sendMessage(msg);
                                                    } else {
                                                        // 登录成功
                                                        final String token = json.optString(
                                                                "token", null);
                                                        // A success result without a token is treated as a
                                                        // failure, code 22.
                                                        if (!TextUtils
                                                                .isEmpty(token)) {
                                                            // parseToken runs on a new thread, off the main
                                                            // thread, and its outcome returns through the
                                                            // handler.
                                                            new Thread() {
                                                                @Override
                                                                public void run() {
                                                                    // Without a TokenProcess the token cannot be parsed,
                                                                    // so an empty code 22 is posted; with no obj no
                                                                    // toast is shown, but the activity still closes.
                                                                    if (tokenProcess == null) {
                                                                        handler.sendEmptyMessage(22);
                                                                        return;
                                                                    }
                                                                    JSONObject json1 = tokenProcess.parseToken(token);
                                                                    if (json1 != null) {
                                                                        json1.toString();
                                                                        boolean result = json1.optBoolean("result");
                                                                        json1.optInt("errorCode");
                                                                        String errorString = json1.optString("errorString");
                                                                        if (result) {
                                                                            tokenProcess.afterLogin(json1);
                                                                            handler.sendEmptyMessage(23);
                                                                        } else {
                                                                            Message msg = Message.obtain();
                                                                            msg.what = 22;
                                                                            if (!TextUtils
                                                                                    .isEmpty(errorString)) {
                                                                                msg.obj = errorString;
                                                                            } else {
                                                                                msg.obj = new String(
                                                                                        "");
                                                                            }
                                                                            handler.sendMessage(msg);
                                                                            // As in handleLoginResult, afterLogin also runs for
                                                                            // a failed parse result, after the failure is
                                                                            // posted.
                                                                            tokenProcess.afterLogin(json1);
                                                                        }
                                                                    } else {
                                                                        // A null parse result posts code 22 with a fixed
                                                                        // login-failure message.
                                                                        handler.obtainMessage(22, "登录失败").sendToTarget();
                                                                    }
                                                                }
                                                            }.start();
                                                        } else {
                                                            // token为空
                                                            Message msg = Message.obtain();
                                                            msg.what = 22;
                                                            msg.obj = new String(
                                                                    "");
                                                            handler.sendMessage(msg);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });
                successDialog.show();
                // Sent here, not after the login, so the callback gets true even if the later
                // login fails.
                if (upgradeCallBack != null) {
                    upgradeCallBack.callback(true);
                }
                break;
            }
            // Shows the message as a toast only when obj is set, then closes the activity in every
            // case.
            case 22: // 登录失败
                dismissLoadingDialog();
                if (msg.obj != null) {
                    showToast(msg.obj.toString());
                }
                UpgradeUserActivity.this.finish();
                break;
            // Success only dismisses the loading dialog and closes; afterLogin has already run
            // before this code was posted.
            case 23: // 登录成功
                dismissLoadingDialog();
                UpgradeUserActivity.this.finish();
                break;
            default:
                break;
            }
        };
    };

    /**
     * Clears both error views and turns them red first, so at most one error is visible; passing
     * null only clears.
     */
    void showError(TextView textView, String message) {
        errorView.setText("");
        errorView.setTextColor(Color.RED);
        repasswordErrorView.setText("");
        repasswordErrorView.setTextColor(Color.RED);
        if (textView != null) {
            textView.setText(message);
        }
    }

    /**
     * Required click handler with no behaviour here; all listeners are set up in onCreate.
     */
    @Override
    public void onClick(View v) {

    }

}
