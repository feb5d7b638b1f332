/*
 * Drives a password-reset screen for a phone account. The user enters a phone number, a new
 * password twice and a verification code; the code is requested from LoginManager on a background
 * task, and then all of it is submitted with the returned sessionID. Focus listeners check each
 * field when it loses focus and flag problems through showErrTip and setEditErr, while text
 * watchers enable or disable the two buttons depending on whether fields are empty. A successful
 * code request stores sessionID and starts a 60-second VerifyTimeCounter that locks the get-code
 * button. Changing the phone number afterwards stops that counter and clears the typed code.
 */
package com.melvenia.loginlib.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.QuickLoadingDialog;
import com.melvenia.loginlib.VerifyTypeConstants;
import com.melvenia.loginsdk.bean.BaseBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.VertifyCodeInfoBean;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.util.Utils;
import com.dalretra.dm.emoji.R;

/**
 * Fragment whose four input fields share one error line (tvErr). Two in-flight flags,
 * mGettingVerify and mResetingPwd, stop a second network request from starting while one is still
 * running.
 */
public class GetbackPhonePwdFragment extends BaseFragment {
    private EditText mEdtUser;
    private EditText mEdtPwd;
    private EditText mEdtPwdConfirm;
    public EditText mEdtVerify;
    private Button mBtnGetVerify;
    private Button mBtnConfirm;


    /**
     * Null whenever no countdown is running; startTimeCounter replaces it and stopTimeCounter
     * nulls it, so a non-null value means a code was sent recently.
     */
    private VerifyTimeCounter mVerifyTimeCounter;
    private TextView mTxtVerifyTips; // 获取验证码后显示发送信息
    /**
     * Starts empty, so the first character typed never counts as a number change and never stops a
     * countdown.
     */
    private String originalPhoneNumber = "";//储存上次输入的手机号，号码改变时停止倒计时并清空验证码
    private TextView tvErr;
    /**
     * Loaded once in onCreate and replayed on tvErr by every showErrTip call.
     */
    private Animation shake;
    @Override
    protected int getLayoutId() {
        return R.layout.dm_getback_pwd;
    }

    @Override
    protected void findViews(View layout) {
        mEdtUser = (EditText) findViewById(R.id.dm_edt_user);
        mEdtPwd = (EditText) findViewById(R.id.dm_edt_pwd);
        mEdtPwdConfirm = (EditText) findViewById(R.id.dm_edt_pwd_confirm);
        mEdtVerify = (EditText) findViewById(R.id.dm_edt_verify);
        mBtnGetVerify = (Button) findViewById(R.id.dm_btn_get_verify);
        mBtnConfirm = (Button)  findViewById(R.id.dm_btn_reset_pwd);
        mTxtVerifyTips = (TextView) findViewById(R.id.dm_tips_get_verify);
        tvErr = (TextView)findViewById(R.id.dm_err_tip);
        // Requires the fragment to be created with an arguments Bundle; the value under "phone" is
        // used only if Utils.checkPhoneNumber accepts it.
        String user = getArguments().getString("phone");

        if(Utils.checkPhoneNumber(user)) {
            mEdtUser.setText(user);
        }

        changeGetVerifyBtnEnableStatus();
    }

    @Override
    public void onDestroy() {
        String phoneNumber = mEdtUser.getText().toString();
        if (LoginManager.checkPhoneNumber(phoneNumber)) {
            Intent data = new Intent();
            data.putExtra("phone", phoneNumber);
            getActivity().setResult(20, data);
        }

        stopTimeCounter();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shake = AnimationUtils.loadAnimation(getActivity(),R.anim.dm_shake);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setListeners() {
		/*用户名
		验证是否为空及手机号是否合法*/
        mEdtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Spaces are cleaned on both focus gain and focus loss, so the checks below always
                // see the cleaned text.
                Utils.cleanEditTextSpace(mEdtUser);
                String phoneNumber = mEdtUser.getText().toString();
                // Checks run only when the field loses focus; gaining focus changes nothing but
                // the spacing.
                if (!hasFocus){
                    if (TextUtils.isEmpty(phoneNumber)){
                        showErrTip(R.string.dm_toast_user_empty);
                        setEditErr(0,true);
                    }else if (!LoginManager.checkPhoneNumber(phoneNumber)){
                        showErrTip(R.string.dm_toast_phone_invaild);
                        setEditErr(0,true);
                        mEdtUser.setTextColor(getResources().getColor(R.color.dm_tip_color));
                    }else{
                        cleanErrTip();
                        setEditErr(0,false);
                        mEdtUser.setTextColor(getResources().getColor(R.color.dm_edittext_color));
                    }

                }
            }
        });
        /*密码
		验证是否为空、是否含非法字符、是否不少于6位，纯数字密码不少于8位*/
        mEdtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String pwd = mEdtPwd.getText().toString();
                String pwdConfirm = mEdtPwdConfirm.getText().toString();
                // Checks run in a fixed order and only the first failure is shown. For example,
                // "1234567" passes the 6-character check but fails the all-digit check, because it
                // is under 8, so dm_toast_num_password_less is shown. "abc12" stops at the
                // 6-character check.
                if (!hasFocus){
                    if (TextUtils.isEmpty(pwd)){
                        showErrTip(R.string.dm_toast_password_empty);
                        setEditErr(1,true);
                    }else if (!LoginManager.checkPassWordIsEffective(pwd)) {
                        showErrTip(R.string.dm_toast_invalid_characters);
                        setEditErr(1,true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
                    }else if (pwd.length() < 6) {
                        showErrTip(R.string.dm_toast_password_less);
                        setEditErr(1,true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
                    }else if (LoginManager.checkPassWordIsNumber(pwd)
                            && pwd.length() < 8){
                        showErrTip(R.string.dm_toast_num_password_less);
                        setEditErr(1,true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
                    }else if (!TextUtils.isEmpty(pwdConfirm)
                            && !pwd.equals(pwdConfirm)
                            && !mEdtPwd.isFocused()){
                        showErrTip(R.string.dm_toast_password_different);
                        setEditErr(1,true);
                        setEditErr(2,true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
                    }else{
                        cleanErrTip();
                        setEditErr(1,false);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.dm_edittext_color));
                        if (pwd.equals(pwdConfirm)){
                            setEditErr(2,false);
                            mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_edittext_color));
                        }
                    }

                }
            }
        });
        /*确认密码
		验证是否为空、是否含非法字符、是否不少于6位，纯数字密码不少于8位*/
        mEdtPwdConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String pwd = mEdtPwd.getText().toString();
                String pwdConfirm = mEdtPwdConfirm.getText().toString();
                // Mirrors the password field's checks in the same order, but applied to the
                // confirm text.
                if (!hasFocus){
                    if (TextUtils.isEmpty(pwdConfirm)){
                        showErrTip(R.string.dm_toast_password_empty);
                        setEditErr(2,true);
                    }else if (!LoginManager.checkPassWordIsEffective(pwdConfirm)) {
                        showErrTip(R.string.dm_toast_invalid_characters);
                        setEditErr(2,true);
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
                    }else if (pwdConfirm.length() < 6) {
                        showErrTip(R.string.dm_toast_password_less);
                        setEditErr(2,true);
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
                    }else if (LoginManager.checkPassWordIsNumber(pwdConfirm)
                            && pwdConfirm.length() < 8){
                        showErrTip(R.string.dm_toast_num_password_less);
                        setEditErr(2,true);
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
                    }else if (!TextUtils.isEmpty(pwd)
                            && !pwdConfirm.equals(pwd)
                            && !mEdtPwdConfirm.isFocused()){
                        showErrTip(R.string.dm_toast_password_different);
                        setEditErr(1,true);
                        setEditErr(2,true);
                        mEdtPwd.setTextColor(getResources().getColor(R.color.dm_tip_color));
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_tip_color));
                    }else{
                        cleanErrTip();
                        setEditErr(2,false);
                        mEdtPwdConfirm.setTextColor(getResources().getColor(R.color.dm_edittext_color));
                        // Clears the password field's mark only when the two texts are equal, for
                        // the same reason as in the password listener.
                        if (pwdConfirm.equals(pwd)){
                            setEditErr(1,false);
                            mEdtPwd.setTextColor(getResources().getColor(R.color.dm_edittext_color));
                        }
                    }

                }
            }
        });
        /*验证码
        验证是否为空，验证码是否不少于6位*/
        mEdtVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String verifyCode = mEdtVerify.getText().toString();
                // Only emptiness and a minimum of 6 characters are checked; longer codes and
                // non-digit characters pass.
                if (!hasFocus){
                    if (TextUtils.isEmpty(verifyCode)){
                        showErrTip(R.string.dm_toast_verifycode_empty);
                        setEditErr(3,true);
                    }else if (verifyCode.length() < 6) {
                        showErrTip(R.string.dm_toast_verify_code_less);
                        setEditErr(3,true);
                        mEdtVerify.setTextColor(getResources().getColor(R.color.dm_tip_color));
                    }else{
                        cleanErrTip();
                        setEditErr(3,false);
                        mEdtVerify.setTextColor(getResources().getColor(R.color.dm_edittext_color));
                    }

                }
            }
        });
		
		
		/*获取验证码*/
        mBtnGetVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVerifyCode();
            }
        });

		/*重置密码*/
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sessionID stays empty until a verification code request succeeds, so the reset
                // cannot be submitted before one has been sent.
                if (TextUtils.isEmpty(sessionID)) {
                    ToastUtil.displayToast(getActivity(), R.string.dm_get_verify_first);
                } else {
                    resetPwd();
                }
            }
        });
		
		/*用户名输入框*/
        mEdtUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // 手机号改变时重置验证码定时器
                if (!originalPhoneNumber.equals("")
                        && !originalPhoneNumber.equals(s.toString())
                        && mVerifyTimeCounter != null) {
                    stopTimeCounter();
                    mEdtVerify.setText("");
                }

                // Stored after the comparison so the next edit is compared against this text.
                originalPhoneNumber = s.toString();
                changeGetVerifyBtnEnableStatus();
                changeSureBtnEnableStatus();
            }
        });
        /*密码输入框*/
        mEdtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-evaluates the confirm button, which needs all four fields
                // non-empty.
                changeSureBtnEnableStatus();
            }
        });

        /*确认密码输入框*/
        mEdtPwdConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                changeSureBtnEnableStatus();
            }
        });
        /*验证码输入框*/
        mEdtVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                changeSureBtnEnableStatus();
            }
        });
    }

    /*显示错误信息*/
    private void showErrTip(int resId){
        // There is one shared error line, so the most recent call replaces any earlier message;
        // the shake animation restarts each time.
        tvErr.setText(resId);
        tvErr.setVisibility(View.VISIBLE);
        tvErr.startAnimation(shake);
    }
    /*清除错误信息*/
    private void cleanErrTip(){
        // INVISIBLE rather than GONE keeps the line's space, so the layout does not jump when
        // errors come and go.
        tvErr.setVisibility(View.INVISIBLE);
    }
    /*输入框右侧错误图标*/
    private void setEditErr(int index,boolean isErr){
        // Index 0 is the phone field, 1 the password, 2 the confirm field and 3 the code. The left
        // icon is always reset, and the right error icon is added or removed. Any other index does
        // nothing.
        switch (index) {
            case 0:
                mEdtUser.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.dm_ic_32_phone),
                        null,
                        isErr ?
                                getResources().getDrawable(R.drawable.dm_status_error) : null,
                        null);
                break;
            case 1:
                mEdtPwd.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.dm_ic_32_key),
                        null,
                        isErr ?
                                getResources().getDrawable(R.drawable.dm_status_error) : null,
                        null);
                break;
            case 2:
                mEdtPwdConfirm.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.dm_ic_32_key),
                        null,
                        isErr ?
                                getResources().getDrawable(R.drawable.dm_status_error) : null,
                        null);
                break;
            case 3:
                mEdtVerify.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getDrawable(R.drawable.dm_ic_verify),
                        null,
                        isErr ?
                                getResources().getDrawable(R.drawable.dm_status_error) : null,
                        null);
                break;
            default:
                break;
        }
    }



    /**
     * Cancels any running counter first, so at most one exists, then starts a 60 000 ms count with
     * 1 000 ms ticks.
     */
    private void startTimeCounter() {

        if (mVerifyTimeCounter != null) {
            mVerifyTimeCounter.cancel();
            mVerifyTimeCounter = null;
        }
        // Always true here, since the block above nulls any previous counter.
        if (mVerifyTimeCounter == null) {
            mVerifyTimeCounter = new VerifyTimeCounter(60 * 1000, 1000);
            mVerifyTimeCounter.start();
        }
    }

    /**
     * 停止倒计时
     */
    private void stopTimeCounter() {
        if (mVerifyTimeCounter != null) {
            mVerifyTimeCounter.stop();
            mVerifyTimeCounter = null;
        }
    }

    /**
     * Countdown that shows the remaining seconds on the get-code button and re-enables the button
     * when time runs out.
     */
    private class VerifyTimeCounter extends CountDownTimer {
        /**
         * Set by stop(), so a tick still queued after cancel() cannot disable the button again.
         */
        boolean stopped = false;

        public VerifyTimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!stopped) {
                // If the activity is gone or finishing, the counter cancels itself instead of
                // touching views.
                if(getActivity() != null && !getActivity().isFinishing()) {
                    mBtnGetVerify.setEnabled(false);
                    // Integer division gives whole seconds; for example, 59 400 ms left shows 59.
                    mBtnGetVerify.setText(getResources().getString(
                            R.string.dm_get_verify_tick, millisUntilFinished / 1000));
                }else {
                    cancel();
                }
            }
        }

        @Override
        public void onFinish() {
            // Natural expiry re-enables the button with the retry text, unlike stop(), which
            // restores the default text.
            mBtnGetVerify.setEnabled(true);
            mBtnGetVerify.setText(R.string.dm_get_verify_retry);
        }

        /**
         * Used when the number changes or the fragment is destroyed. It restores the initial
         * button state before cancelling.
         */
        private void stop() {
            stopped = true;
            mBtnGetVerify.setEnabled(true);
            mBtnGetVerify.setText(R.string.dm_get_verify);
            cancel();
        }
    }

    /**
     * True from the moment a code request starts until it completes or the loading dialog's cancel
     * is clicked; getVerifyCode ignores clicks while it is set.
     */
    private boolean mGettingVerify;



    /**
     * Requests a reset-password verification code for the phone number passed to execute, showing
     * a cancellable loading dialog in the meantime.
     */
    private class GetVerifyTask extends AsyncTask<String, Void, ResponseBean<VertifyCodeInfoBean>> {
        QuickLoadingDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clicking cancel in the dialog interrupts the task and restores the button so a new
            // request can be made. A cancelled AsyncTask does not run onPostExecute.
            dialog = new QuickLoadingDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel(true);
                    mGettingVerify = false;
                    mBtnGetVerify.setText(R.string.dm_get_verify);
                }
            });
            dialog.setShowWaitPromptMessage(R.string.dm_wait_prompt_for_get_verfity);
            dialog.show();

        }

        @Override
        protected ResponseBean<VertifyCodeInfoBean> doInBackground(String... params) {
            // Runs off the main thread; params[0] is the phone number taken from the field when
            // the request began.
            return LoginManager.getCAPTCHA(getActivity(), params[0], VerifyTypeConstants.VERIFY_TYPE_RESET_PWD);
        }

        @Override
        protected void onPostExecute(ResponseBean<VertifyCodeInfoBean> resp) {
            super.onPostExecute(resp);

            // Cleared first so any outcome allows a new request.
            mGettingVerify = false;
            // On success the tip shows the field's current number, the 60-second countdown starts,
            // and sessionID is taken from the result for the later reset call.
            if(resp != null && resp.isSuccess()) {
                mTxtVerifyTips.setText(getResources().getString(R.string.dm_tips_get_verify_done, mEdtUser.getText().toString()));
                startTimeCounter();
                VertifyCodeInfoBean bean = resp.result;//返回的bean
                sessionID = bean.sessionID;
            }else if (resp != null && resp.isOther()) {
                new MiguUpgradeDialog(getActivity(), createMiguUpgradeBundle()).setRequestCode(1).showDialog();
            }else {
                // On plain failure the button text is restored and the server message is shown, or
                // a generic failure toast when there is none.
                mBtnGetVerify.setText(R.string.dm_get_verify);
                if(resp != null && resp.message != null) {
                    ToastUtil.displayToast(getActivity(), resp.message);
                } else {
                    ToastUtil.displayToast(getActivity(), R.string.dm_toast_get_verify_failed);
                }
            }

            // Dismissed after every outcome of a completed request.
            if(dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * A click does nothing while a request is in flight. A valid number starts GetVerifyTask; an
     * empty or invalid one only marks the phone field.
     */
    private void getVerifyCode() {
        if (!mGettingVerify) {//请求验证码时置为true，请求结束后置为false
            String phoneNumber = mEdtUser.getText().toString();
            if (LoginManager.checkPhoneNumber(phoneNumber)) {
                mGettingVerify = true;
                mBtnGetVerify.setText(R.string.dm_getting_verify);
                GetVerifyTask task = new GetVerifyTask();
                task.execute(phoneNumber);
            } else {
                if (TextUtils.isEmpty(phoneNumber)) {
                    showErrTip(R.string.dm_toast_phone_empty);
                    setEditErr(0,true);
                } else {
                    showErrTip(R.string.dm_toast_phone_invaild);
                    setEditErr(0,true);
                }
            }
        }
    }

    /**
     * True while a reset request is in flight; resetPwd ignores calls while it is set.
     */
    private boolean mResetingPwd;

    /**
     * Empty until a code request succeeds, and replaced by each later successful request.
     */
    private String sessionID = "";

    /**
     * Submits the phone, new password, code and sessionID, showing a cancellable loading dialog in
     * the meantime.
     */
    private class GetBackPwd extends AsyncTask<String, Void, ResponseBean<BaseBean>> {
        QuickLoadingDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new QuickLoadingDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling clears the flag so the user can submit again.
                    cancel(true);
                    mResetingPwd = false;
                }
            });
            dialog.setShowWaitPromptMessage(R.string.dm_wait_prompt_for_reset_password);
            dialog.show();
        }

        @Override
        protected ResponseBean<BaseBean> doInBackground(String... params) {
            // The parameter order must match the execute call in resetPwd: phone, password, code,
            // sessionID.
            return LoginManager.getBackPassword(getActivity(), params[0], params[1], params[2], params[3]);
        }

        @Override
        protected void onPostExecute(ResponseBean<BaseBean> responseBean) {
            super.onPostExecute(responseBean);
            if(dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            // Cleared on every completed response so the user can retry.
            mResetingPwd = false;
            // On success the activity finishes, which destroys this fragment and runs onDestroy,
            // handing the phone number back.
            if(responseBean != null && responseBean.isSuccess()) {
                ToastUtil.displayToast(getActivity(), R.string.dm_toast_reset_password_success);
                getActivity().finish();
            }else if (responseBean != null && responseBean.isOther()) {
                new MiguUpgradeDialog(getActivity(), createMiguUpgradeBundle()).setRequestCode(1).showDialog();
            }else if(responseBean != null && !TextUtils.isEmpty(responseBean.message)) {
                ToastUtil.displayToast(getActivity(), responseBean.message);
            }
        }
    }
	
	/*重置密码*/
    private void resetPwd() {
        // Re-checks everything at submit time, since the focus checks only run when a field is
        // left. The order differs from the password focus listener: length comes before the
        // character check. For example, "ab" reports too short here even if it contains invalid
        // characters.
        if (!mResetingPwd) {
            String phoneNumber = mEdtUser.getText().toString();
            String pwd = mEdtPwd.getText().toString();
            String pwdConfirm = mEdtPwdConfirm.getText().toString();
            String verifyCode = mEdtVerify.getText().toString();
            // Any empty field sends control to the branch at the bottom, which marks every empty
            // field at once.
            if (!TextUtils.isEmpty(phoneNumber)
                    && !TextUtils.isEmpty(pwd)
                    && !TextUtils.isEmpty(pwdConfirm)
                    && !TextUtils.isEmpty(verifyCode)) {
                if (!LoginManager.checkPhoneNumber(phoneNumber)){
                    showErrTip(R.string.dm_toast_phone_invaild);
                    setEditErr(0,true);
                } else if (pwd.length() < 6) {
                    showErrTip(R.string.dm_toast_password_less);
                    setEditErr(1,true);
                } else if (LoginManager.checkPassWordIsNumber(pwd)
                        && pwd.length() < 8){
                    showErrTip(R.string.dm_toast_num_password_less);
                    setEditErr(1,true);
                } else if (!LoginManager.checkPassWordIsEffective(pwd)) {
                    showErrTip(R.string.dm_toast_invalid_characters);
                    setEditErr(1,true);
                } else if (!LoginManager.checkPassWordIsEffective(pwdConfirm)) {
                    showErrTip(R.string.dm_toast_invalid_characters);
                    setEditErr(2,true);
                } else if (!pwd.equals(pwdConfirm)) {
                    showErrTip(R.string.dm_toast_password_different);
                   setEditErr(1,true);
                   setEditErr(2,true);
                } else if (verifyCode.length() < 6) {
                    showErrTip(R.string.dm_toast_verify_code_less);
                    setEditErr(3,true);
                } else if (TextUtils.isEmpty(sessionID)) {
                    ToastUtil.displayToast(getActivity(), R.string.dm_get_verify_first);
                    mResetingPwd = false;
                } else {
                    // Set before execute so a quick second tap is ignored.
                    mResetingPwd = true;
                    GetBackPwd task = new GetBackPwd();
                    task.execute(phoneNumber, pwd, verifyCode, sessionID);
                }
            } else {
                // One general message is shown, and every empty field gets its own error icon.
                showErrTip(R.string.dm_toast_input_empty);
                if(TextUtils.isEmpty(phoneNumber))
                    setEditErr(0,true);
                if(TextUtils.isEmpty(pwd))
                    setEditErr(1,true);
                if(TextUtils.isEmpty(pwdConfirm))
                    setEditErr(2,true);
                if(TextUtils.isEmpty(verifyCode))
                    setEditErr(3,true);

            }
        }
    }

    /**
     * Bundle for the upgrade dialog: jump_source 1 plus the current phone and both password texts.
     */
    private Bundle createMiguUpgradeBundle() {
        Bundle bd = new Bundle();
        bd.putInt("jump_source", 1);
        bd.putString("jump_source_phone", mEdtUser.getText().toString());
        bd.putString("jump_source_pwd", mEdtPwd.getText().toString());
        bd.putString("jump_source_pwd_confirm", mEdtPwdConfirm.getText().toString());
        return bd;
    }
    /*获取验证码按钮的布局样式修改*/
    private void changeGetVerifyBtnEnableStatus(){
        // Depends only on whether the phone field is empty. Once a countdown is running, onTick
        // disables the button again on its next tick.
        if (TextUtils.isEmpty(mEdtUser.getText().toString())){
            mBtnGetVerify.setEnabled(false);
            mBtnGetVerify.setBackgroundResource(R.drawable.dm_btn_register_pre);
        } else {
            mBtnGetVerify.setEnabled(true);
            mBtnGetVerify.setBackgroundResource(R.drawable.dm_btn_register_selector);
        }
    }
    /*提交按钮的布局样式修改*/
    private void changeSureBtnEnableStatus(){
        // The confirm button is enabled only when all four fields are non-empty; validity is
        // checked later in resetPwd.
        if (!TextUtils.isEmpty(mEdtUser.getText().toString())
                && !TextUtils.isEmpty(mEdtPwd.getText().toString())
                && !TextUtils.isEmpty(mEdtPwdConfirm.getText().toString())
                && !TextUtils.isEmpty(mEdtVerify.getText().toString())){
            mBtnConfirm.setEnabled(true);
            mBtnConfirm.setBackgroundResource(R.drawable.dm_btn_orange_selector);
        } else {
            mBtnConfirm.setEnabled(false);
            mBtnConfirm.setBackgroundResource(R.drawable.dm_btn_register_pre);
        }
    }
}
