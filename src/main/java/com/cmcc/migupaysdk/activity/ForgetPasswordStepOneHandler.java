/*
 * Handles network outcomes for the forgot-password first step. Every message first dismisses the
 * loading dialog. what 9999 and 9998 show error toasts, 0 is the reply to sending the SMS code,
 * and 1 is the reply to verifying it. Both replies are parsed into a map and accepted only when
 * code is "200", the nonce equals the one the activity sent, and the signature checks against the
 * shared key. An accepted SMS reply starts the resend countdown and enables code entry; an
 * accepted verify reply opens the new-password screen.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cmcc.util.ResourceUtil;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.ResendCountdown;
import com.cmcc.util.PasswordHasher;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

final class ForgetPasswordStepOneHandler extends Handler {
    final ForgetPasswordStepOneActivity activity;

    ForgetPasswordStepOneHandler(ForgetPasswordStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Dismissed for every what, including unknown values that then fall to default.
        this.activity.loadingDialog.dismiss();
        switch (message.what) {
            default:
                return;

            case 9999:
                Toast.makeText(this.activity.context,
                        ResourceUtil.getStringId(this.activity.context, "net_error"),
                        Toast.LENGTH_SHORT).show();
                // Only the network error disables confirm; a system error leaves it as it was.
                this.activity.confirmButton.setEnabled(false);
                return;
            case 9998:
                Toast.makeText(this.activity.context,
                        ResourceUtil.getStringId(this.activity.context, "system_error"),
                        Toast.LENGTH_SHORT).show();
                return;
            case 0:
                String response = (String) message.obj;
                try {
                    // Unlike case 1 there is no empty check, so the reply goes straight to the
                    // parser.
                    if ("200".equals(PasswordHasher.parseResponse(response).get("code"))) {
                        Map<String, String> map = PasswordHasher.parseResponse(response);
                        String nonce = map.get("nonce");
                        // A reply whose nonce differs from sendNonce, such as one answering an
                        // earlier send, gets the same fixed toast as a bad signature.
                        if (this.activity.sendNonce.equals(nonce))
                            if (PasswordHasher.verify(map, KeyProvider.getKey())) {
                                Toast toast = Toast.makeText(this.activity.context, ResourceUtil.getStringId(this.activity.context, "forget_passwordstepone_toast1"), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                this.activity.resendCountdown = new ResendCountdown(this.activity.sendSmsButton, this.activity.getString(ResourceUtil.getStringId(this.activity.context,
                                        "forget_passwordstepone_toast2")));
                                this.activity.resendCountdown.start();
                                // Code entry is enabled only here, so no code can be typed before
                                // an accepted SMS reply.
                                this.activity.codeEdit.setEnabled(true);
                                // When the countdown finishes, this listener relabels the button
                                // so a new code can be requested.
                                this.activity.resendCountdown.setCountdownListener(new ForgetPasswordStepOneCountdownListener(this));
                            } else {
                                Toast.makeText(this.activity.context,
                                        "验签失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        else {
                            Toast.makeText(this.activity.context,
                                    "验签失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any code other than "200", including a missing code, ends here.
                        Toast.makeText(this.activity.context,
                                ResourceUtil.getStringId(this.activity.context, "forget_passwordstepone_toast3"),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (XmlPullParserException e) {
                    // Parse failures are only logged; the dialog is already gone and no toast is
                    // shown.
                    Log.e("ForgetPasswordStepOneActivity", e.getLocalizedMessage(), e);
                } catch (IOException e) {
                    Log.e("ForgetPasswordStepOneActivity", e.getLocalizedMessage(), e);
                }
                return;
            case 1:
                String res = (String) message.obj;
                try {
                    // An empty or non-200 reply counts as a wrong code: confirm is disabled and
                    // the hint is shown until the watcher sees a change.
                    if ((!TextUtils.isEmpty(res)) && ("200".equals(PasswordHasher.parseResponse(res).get("code")))) {
                        Map<String, String> map = PasswordHasher.parseResponse(res);
                        String nonce = map.get("nonce");
                        // Compares against verifyNonce, which the code watcher sets for the latest
                        // complete code.
                        if (this.activity.verifyNonce.equals(nonce)) {
                            if (PasswordHasher.verify(map, KeyProvider.getKey())) {
                                InputMethodManager inputManager = (InputMethodManager) this.activity.getSystemService("input_method");
                                // Hides the keyboard before leaving so it does not stay open over
                                // the next screen.
                                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                                Intent intent = new Intent(this.activity.context, PasswordManageStepOneActivity.class);
                                intent.putExtra("passId", this.activity.getIntent().getStringExtra("passId"));
                                intent.putExtra("phoneNo", this.activity.phoneNo);
                                // Type 3 selects the reset title on the new-password screen.
                                intent.putExtra("passwordManageType", 3);
                                // passId and entrance_type are forwarded unchanged, with -1 when
                                // no entrance type came in.
                                intent.putExtra("entrance_type", this.activity.getIntent().getIntExtra("entrance_type", -1));
                                this.activity.startActivity(intent);
                                // Finishing removes this step, so back from the new-password
                                // screen does not return here.
                                this.activity.finish();
                            } else {
                                Toast.makeText(this.activity.context,
                                        "验签失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this.activity.context,
                                    "验签失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        this.activity.confirmButton.setEnabled(false);
                        this.activity.codeHint.setVisibility(View.VISIBLE);
                    }
                } catch (XmlPullParserException e) {
                    Log.e("ForgetPasswordStepOneActivity", e.getLocalizedMessage(), e);
                } catch (IOException e) {
                    Log.e("ForgetPasswordStepOneActivity", e.getLocalizedMessage(), e);
                }
                return;
        }
    }
}
