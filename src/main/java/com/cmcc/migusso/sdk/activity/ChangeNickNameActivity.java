package com.cmcc.migusso.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.cmcc.util.DensityUtil;

import org.json.JSONObject;

/**
 * 修改昵称：保存成功后把新昵称（extra nickName）交回用户信息页
 */
public class ChangeNickNameActivity extends BaseActivity {

    private TitleBar titleBar;
    ClearEditText nickNameEdit;
    TextView tipView;
    CircleButton saveButton;
    private AuthnHelper authnHelper;
    private String userName;
    String nickName;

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
        titleBar.setTitle("修改昵称");
        titleBar.showBackButton();
        titleBar.hideRightButton();
        nickNameEdit = new ClearEditText(context, logoColor);
        nickNameEdit.setHint("请输入新昵称");
        nickNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        tipView = new TextView(context);
        tipView.setTextColor(Color.RED);
        saveButton = new CircleButton(context, logoColor);
        saveButton.setText("保存");
        layout.addView(titleBar);
        int margin = DensityUtil.dip2px(context, 17);
        for (View view : new View[] { nickNameEdit, tipView, saveButton }) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, view == saveButton ? DensityUtil.dip2px(context, 45) : -2);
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
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        nickName = nickNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            tipView.setText("请输入新昵称");
            return;
        }
        tipView.setText("");
        showLoading();
        authnHelper.changeNickName(appId, appKey, userName, nickName, new TokenListener() {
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
                setResult(RESULT_OK, new Intent().putExtra("nickName", nickName));
                finish();
            } else {
                tipView.setText((String) msg.obj);
            }
        }
    };
}
