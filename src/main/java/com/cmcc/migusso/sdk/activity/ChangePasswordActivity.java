/*
 * Supplies two masked password fields to the shared form. Only the new password is checked
 * locally, with PhoneUtil.isValidPassword, before authnHelper.changePassword is called.
 */
package com.cmcc.migusso.sdk.activity;

import android.text.InputType;
import android.view.View;

import com.cmcc.migusso.sdk.dialog.CommonReminderDialog;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.util.PhoneUtil;

/**
 * 修改登录密码：原密码与新密码
 */
public class ChangePasswordActivity extends UserFormActivity {

    ClearEditText oldPasswordEdit, newPasswordEdit;

    @Override
    String title() {
        return "修改登录密码";
    }

    @Override
    String buttonText() {
        return "确定";
    }

    @Override
    ClearEditText[] createFields() {
        oldPasswordEdit = new ClearEditText(context, logoColor);
        oldPasswordEdit.setHint("请输入原密码");
        newPasswordEdit = new ClearEditText(context, logoColor);
        newPasswordEdit.setHint("请输入6~16位数字、字母和特殊字符组合");
        ClearEditText[] fields = { oldPasswordEdit, newPasswordEdit };
        for (ClearEditText field : fields) {
            // Both fields mask their input, and the 15f text size is in scaled pixels.
            field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            field.setTextSize(15f);
        }
        return fields;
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
        // The old password is sent unchecked, even when it is empty; any error for it comes back
        // as the answer's text and shows in the tip.
        authnHelper.changePassword(appId, appKey, userName, oldPasswordEdit.getText().toString(), newPassword, answer);
    }

    @Override
    void onDone() {
        // RESULT_OK is set before the reminder dialog shows, so it stands whenever the screen
        // later closes.
        setResult(RESULT_OK);
        new CommonReminderDialog(context, "密码修改成功", "下次请使用新密码登录").show();
    }
}
