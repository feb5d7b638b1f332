/*
 * Supplies one nickname field to the shared form. The click trims and checks the name and sends it
 * through authnHelper.changeNickName, and onDone returns it once the answer code is 102000.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.cmcc.migusso.sdk.view.ClearEditText;

/**
 * 修改昵称：保存成功后把新昵称（extra nickName）交回用户信息页
 */
public class ChangeNickNameActivity extends UserFormActivity {

    ClearEditText nickNameEdit;
    /**
     * Holds the trimmed name between the click and onDone, because the answer arrives later.
     */
    String nickName;

    @Override
    String title() {
        return "修改昵称";
    }

    @Override
    String buttonText() {
        return "保存";
    }

    @Override
    ClearEditText[] createFields() {
        nickNameEdit = new ClearEditText(context, logoColor);
        nickNameEdit.setHint("请输入新昵称");
        // Caps the input at 20 characters as it is typed.
        nickNameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        return new ClearEditText[] { nickNameEdit };
    }

    @Override
    public void onClick(View v) {
        nickName = nickNameEdit.getText().toString().trim();
        // An empty or all-space entry sends nothing and only shows the tip.
        if (TextUtils.isEmpty(nickName)) {
            tipView.setText("请输入新昵称");
            return;
        }
        tipView.setText("");
        showLoading();
        authnHelper.changeNickName(appId, appKey, userName, nickName, answer);
    }

    @Override
    void onDone() {
        setResult(RESULT_OK, new Intent().putExtra("nickName", nickName));
        finish();
    }
}
