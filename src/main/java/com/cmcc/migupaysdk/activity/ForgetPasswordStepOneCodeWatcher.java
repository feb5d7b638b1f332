/*
 * Reacts to edits of the verification-code field: a six-character code becomes a signed request
 * body kept on the activity and enables confirm, while any other length disables it.
 */
package com.cmcc.migupaysdk.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cmcc.migupaysdk.bean.VerifySmsRequest;
import com.cmcc.util.RandomStringUtil;
import com.cmcc.util.XmlBuilder;
import com.cmcc.util.PayRequestSerializer;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.PasswordHasher;

final class ForgetPasswordStepOneCodeWatcher
        implements TextWatcher {
    final ForgetPasswordStepOneActivity activity;

    ForgetPasswordStepOneCodeWatcher(ForgetPasswordStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only exactly 6 counts, so typing a seventh character or deleting one disables confirm
        // again.
        if (editable.length() == 6) {
            // A fresh value for each complete code; the handler's verify branch accepts a reply
            // only if it echoes this value.
            this.activity.verifyNonce = RandomStringUtil.generate(20);

            VerifySmsRequest request = new VerifySmsRequest();
            request.setDigestAlg("MD5");
            request.setNonce(this.activity.verifyNonce);
            request.setPhoneNo(this.activity.phoneNo);
            request.setVerifyCode(String.valueOf(editable));

            //签名
            String plainText = PayRequestSerializer.serialize(request);
            // The sign is computed over the serialised fields before setSign, so it is not part of
            // its own input.
            String sign = PasswordHasher.sign(plainText, KeyProvider.getKey());
            request.setSign(sign);
            String xml = XmlBuilder.toXml(request);

            this.activity.verifyBody = ("xml=" + xml);
            this.activity.confirmButton.setEnabled(true);
        } else {
            this.activity.confirmButton.setEnabled(false);
            // Hides the error hint that the handler shows after a rejected code.
            this.activity.codeHint.setVisibility(View.INVISIBLE);
        }
    }
}
