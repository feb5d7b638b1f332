/*
 * Runs the first step of password recovery: it shows the phone number passed in the intent, sends
 * a signed request for an SMS code to it, and later posts a verification request. Both network
 * calls go through HttpRequest.send with the same handler, so replies arrive on that handler
 * rather than back in onClick. The code field and confirm button start disabled, and the listeners
 * attached in onCreate react to focus, typing and touches on the background layout.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migupaysdk.exception.SdkException;
import com.cmcc.migupaysdk.bean.SendSmsRequest;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.RandomStringUtil;
import com.cmcc.util.XmlBuilder;
import com.cmcc.util.PayRequestSerializer;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.ResendCountdown;
import com.cmcc.util.PayPreferences;
import com.cmcc.util.HttpRequest;
import com.cmcc.util.LoadingDialog;
import com.cmcc.util.PasswordHasher;

/**
 * /user/sendNewSMS.do 验签通过 发送短信验证码
 *
 */
public class ForgetPasswordStepOneActivity extends BaseActivity implements View.OnClickListener {

    final Context context = this;
    LoadingDialog loadingDialog;
    private ImageView backButton;
    private Handler handler;
    private TextView titleText, phoneText;
    TextView codeHint;
    Button sendSmsButton;
    Button confirmButton;
    private String sendSmsUrl, verifyUrl;
    String verifyBody;
    EditText codeEdit;
    private final int codeZero = 0;
    private final int codeOne = 1;
    LinearLayout rootLayout;
    String phoneNo = null;
    ResendCountdown resendCountdown;
    /**
     * Each tap on the send button overwrites sendNonce with a fresh 20-character random string, so
     * it holds the nonce of the latest send request.
     */
    String sendNonce, verifyNonce;
    View underlineView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Layout and view ids are looked up by name through ResourceUtil, so renaming a resource
        // in XML means changing these strings too.
        setContentView(ResourceUtil.getLayoutId(context, "activity_forget_password_step_one"));
        loadingDialog = new LoadingDialog(context);
        // Both endpoints share the base URL from PayPreferences, read once here; a base URL
        // changed after creation does not reach this screen.
        sendSmsUrl = PayPreferences
                .getBaseUrl(context) + "/user/sendNewSMS.do";
        verifyUrl = PayPreferences
                .getBaseUrl(context) + "/user/validateNewSMS.do";
        phoneNo = getIntent().getStringExtra("phoneNo");

        handler = new ForgetPasswordStepOneHandler(this);

        titleText = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        titleText.setText(ResourceUtil.getStringId( context , "forget_passwordstepone_title"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
        phoneText = (TextView) findViewById(ResourceUtil.getId(context, "tv_phone_num"));
        phoneText.setText(phoneNo);
        sendSmsButton = (Button) findViewById(ResourceUtil.getId(context, "send_message"));
        confirmButton = (Button) findViewById(ResourceUtil.getId(context, "btnConfirm"));
        // The confirm button and code field start disabled, and nothing in onCreate enables them.
        confirmButton.setEnabled(false);
        codeEdit = (EditText) findViewById(ResourceUtil.getId(context, "et_message"));
        codeEdit.setEnabled(false);
        codeHint = (TextView) findViewById(ResourceUtil.getId(context, "messageHint"));
        backButton.setOnClickListener(ForgetPasswordStepOneActivity.this);
        sendSmsButton.setOnClickListener(ForgetPasswordStepOneActivity.this);
        confirmButton.setOnClickListener(ForgetPasswordStepOneActivity.this);
        rootLayout = ((LinearLayout) findViewById(ResourceUtil.getId(context, "layout")));
        // Each listener here is built with this activity, so it can reach the activity's views and
        // fields.
        rootLayout.setOnTouchListener(new ForgetPasswordStepOneHideKeyboardListener(this));
        underlineView = findViewById(ResourceUtil.getId(context, "underline"));
        codeEdit.setOnFocusChangeListener(new ForgetPasswordStepOneCodeFocusListener(this));
        codeEdit.addTextChangedListener(new ForgetPasswordStepOneCodeWatcher(this));
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against names resolved on each click, so only one branch runs, and a
        // view matching none of them is ignored.
        if (v.getId() == ResourceUtil.getId(context, "iv_title_back")) {
            finish();
        } else if (v.getId() == ResourceUtil.getId(context, "send_message")) {
            SendSmsRequest sendSmsRequest = new SendSmsRequest();
            sendNonce = RandomStringUtil.generate(20);
            //设置随机串
            sendSmsRequest.setNonce(sendNonce);
            sendSmsRequest.setPhoneNo(phoneNo);
            sendSmsRequest.setDigestAlg("MD5");
            //设置签名
            String plainText = PayRequestSerializer.serialize(sendSmsRequest);
            String sign = PasswordHasher.sign(plainText, KeyProvider.getKey());
            sendSmsRequest.setSign(sign);
            try {
                String body = XmlBuilder.toXml(sendSmsRequest);
                // The XML goes out as a form field named xml; this call passes 0 where the confirm
                // branch passes 1, and both use the shared handler.
                HttpRequest.send("xml=" + body, sendSmsUrl,
                        0, handler);
            } catch (SdkException e) {
                // A failure while building or sending is only logged, so this branch shows the
                // user no error.
                Log.e("ForgetPasswordStepOneActivity", e.getLocalizedMessage(), e);
            }
        } else if (v.getId() == ResourceUtil.getId(context, "btnConfirm")) {
            try {
                // The loading dialog is shown before the verification request is sent.
                loadingDialog.show(ResourceUtil.getStringId( context , "app_progress_msg"));
                HttpRequest.send(verifyBody, verifyUrl,
                        1, handler);
            } catch (SdkException e) {
                Log.e("ForgetPasswordStepOneActivity", e.getLocalizedMessage(), e);
            }
        }
    }
}
