package com.cmcc.migusso.sdk.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.dialog.CommonReminderDialog;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.cmcc.util.DensityUtil;
import com.cmcc.util.PhoneUtil;

import org.json.JSONObject;

/**
 * 修改登录密码：原密码与新密码
 */
public class ChangePasswordActivity extends BaseActivity {

    private TitleBar titleBar;
    ClearEditText oldPasswordEdit, newPasswordEdit;
    TextView tipView;
    CircleButton confirmButton;
    private AuthnHelper authnHelper;
    private String userName;

    @Override
    protected final void initParams() {
        appId = MiguUI.getInstance().getAppid();
        applyBrandStyle(appId);
        appKey = MiguUI.getInstance().getAppkey();
        authnHelper = new AuthnHelper(this);
        if (defaultLogo) {
            logoColor = MiguUI.getInstance().getThemeColor();
        }
        userName = getIntent().getStringExtra("userName");
    }

    @Override
    protected final View createContentView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        titleBar = new TitleBar(context);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 40)));
        titleBar.setTitle("修改登录密码");
        titleBar.showBackButton();
        titleBar.hideRightButton();
        oldPasswordEdit = new ClearEditText(context, logoColor);
        oldPasswordEdit.setHint("请输入原密码");
        newPasswordEdit = new ClearEditText(context, logoColor);
        newPasswordEdit.setHint("请输入6~16位数字、字母和特殊字符组合");
        for (ClearEditText edit : new ClearEditText[] { oldPasswordEdit, newPasswordEdit }) {
            edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        tipView = new TextView(context);
        tipView.setTextColor(Color.RED);
        confirmButton = new CircleButton(context, logoColor);
        confirmButton.setText("确定");
        layout.addView(titleBar);
        int margin = DensityUtil.dip2px(context, 17);
        for (View view : new View[] { oldPasswordEdit, newPasswordEdit, tipView, confirmButton }) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, view == confirmButton ? DensityUtil.dip2px(context, 45) : -2);
            params.setMargins(margin, DensityUtil.dip2px(context, 15), margin, 0);
            layout.addView(view, params);
        }
        return layout;
    }

    @Override
    protected final void initViews() {
    }

    @Override
    protected final void setListeners() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String newPassword = newPasswordEdit.getText().toString();
        if (!PhoneUtil.isValidPassword(newPassword)) {
            tipView.setText("请输入6-16位数字、字母和特殊字符");
            return;
        }
        tipView.setText("");
        showLoading();
        authnHelper.changePassword(appId, appKey, userName, oldPasswordEdit.getText().toString(), newPassword, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject result) {
                handler.obtainMessage(result.optInt("resultCode", -1), result.optString("resultString")).sendToTarget();
            }
        });
    }

    /** what is the result code, obj its text */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dismissLoading();
            if (msg.what == 102000) {
                setResult(RESULT_OK);
                new CommonReminderDialog(context, "密码修改成功", "下次请使用新密码登录").show();
            } else {
                tipView.setText((String) msg.obj);
            }
        }
    };
}
