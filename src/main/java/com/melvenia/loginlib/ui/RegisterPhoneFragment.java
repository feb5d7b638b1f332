/*
 * Phone registration page: the user requests an SMS code, which stores a session id, then
 * registers with phone, password, code and that id. Checks run in a fixed order and the first
 * failure shows a shaking tip. On success the result goes to LoginProxy, the phone and server
 * message are left in LoginActivity's static fields, and the host activity finishes, so the login
 * screen picks them up in onResume.
 */
package com.melvenia.loginlib.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.LoginProxy;
import com.melvenia.loginlib.QuickLoadingDialog;
import com.melvenia.loginlib.VerifyTypeConstants;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.bean.VertifyCodeInfoBean;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.dalretra.dm.emoji.R;

/**
 * 手机号注册：获取短信验证码后设置密码注册
 */
public class RegisterPhoneFragment extends BaseFragment {
	private EditText mEdtUser;
	private EditText mEdtPwd;
	private EditText mEdtVerify;
	private Button mBtnGetVerify;
	private Button mBtnRegister;
	private CheckBox mCkbAgreement;
	private TextView mTxtAgreement;
	/**
	 * Empty until a code request succeeds; registering is refused while it is empty, and each new
	 * request overwrites it.
	 */
	private String sessionID = "";

	@Override
	protected int getLayoutId() {
		return R.layout.dm_register;
	}

	@Override
	protected void findViews(View layout) {
		mEdtUser = (EditText) findViewById(R.id.dm_edt_user);
		mEdtPwd = (EditText) findViewById(R.id.dm_edt_pwd);
		mEdtVerify = (EditText) findViewById(R.id.dm_edt_verify);
		mBtnGetVerify = (Button) findViewById(R.id.dm_btn_get_verify);
		mBtnRegister = (Button) findViewById(R.id.dm_btn_register);
		mCkbAgreement = (CheckBox) findViewById(R.id.dm_ckb_agreement);
		mTxtAgreement = (TextView) findViewById(R.id.dm_txt_agreement);
	}

	@Override
	protected void setListeners() {
		mBtnGetVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mEdtUser.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					showErrTip(R.string.dm_toast_phone_empty);
				} else if (!LoginManager.checkPhoneNumber(phone)) {
					showErrTip(R.string.dm_toast_phone_invaild);
				} else {
					// Each valid tap starts a new request; nothing here limits repeats.
					new GetVerifyTask().execute(phone);
				}
			}
		});
		mBtnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = mEdtUser.getText().toString().trim();
				String pwd = mEdtPwd.getText().toString();
				String verify = mEdtVerify.getText().toString().trim();
				// Checks run top to bottom: a valid phone with the 5-character password "abc12"
				// stops at the length tip.
				if (!LoginManager.checkPhoneNumber(phone)) {
					showErrTip(R.string.dm_toast_phone_invaild);
				} else if (TextUtils.isEmpty(pwd)) {
					showErrTip(R.string.dm_toast_password_empty);
				} else if (pwd.length() < 6) {
					showErrTip(R.string.dm_toast_password_less);
				} else if (!LoginManager.checkPassWordIsEffective(pwd)) {
					showErrTip(R.string.dm_toast_invalid_characters);
				} else if (TextUtils.isEmpty(sessionID)) {
					showErrTip(R.string.dm_get_verify_first);
				} else if (TextUtils.isEmpty(verify)) {
					showErrTip(R.string.dm_toast_verifycode_empty);
				} else if (!mCkbAgreement.isChecked()) {
					showErrTip(R.string.dm_toast_agreement_uncheck);
				} else {
					// Argument order matches register: phone, password, code, session id.
					new RegisterTask().execute(phone, pwd, verify, sessionID);
				}
			}
		});
		mTxtAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AgreementActivity.class));
			}
		});
	}

	private void showErrTip(int resId) {
		// Looked up on each call through BaseFragment.findViewById, which searches the inflated
		// layout.
		TextView tvErr = (TextView) findViewById(R.id.dm_err_tip);
		tvErr.setText(resId);
		tvErr.setVisibility(View.VISIBLE);
		tvErr.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.dm_shake));
	}

	private class GetVerifyTask extends AsyncTask<String, Void, ResponseBean<VertifyCodeInfoBean>> {
		@Override
		protected ResponseBean<VertifyCodeInfoBean> doInBackground(String... params) {
			// Requests a code of the register type for this phone.
			return LoginManager.getCAPTCHA(getActivity(), params[0], VerifyTypeConstants.VERIFY_TYPE_REGISTER);
		}

		@Override
		protected void onPostExecute(ResponseBean<VertifyCodeInfoBean> result) {
			// Success also needs a result body, since the session id is read from it.
			if (result != null && result.isSuccess() && result.result != null) {
				sessionID = result.result.sessionID;
				ToastUtil.displayToast(getActivity(), R.string.dm_tips_get_verify_done);
			} else {
				showErrTip(R.string.dm_toast_get_verify_failed);
			}
		}
	}

	private class RegisterTask extends AsyncTask<String, Void, ResponseBean<RegisterBean>> {
		QuickLoadingDialog dialog;
		String phone;

		@Override
		protected void onPreExecute() {
			dialog = new QuickLoadingDialog(getActivity(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancelling skips onPostExecute, so the registration result is then ignored.
					cancel(true);
				}
			});
			dialog.setShowWaitPromptMessage(R.string.dm_wait_prompt_for_register);
			dialog.show();
		}

		@Override
		protected ResponseBean<RegisterBean> doInBackground(String... params) {
			// Kept on the task so onPostExecute can hand it to the login screen.
			phone = params[0];
			return LoginManager.register(getActivity(), params[0], params[1], params[2], params[3]);
		}

		@Override
		protected void onPostExecute(ResponseBean<RegisterBean> result) {
			dialog.dismiss();
			if (result != null && result.isSuccess()) {
				LoginProxy.getInstance().onRegisterResponse(result);
				// These statics are read and cleared by LoginActivity when it resumes after this
				// activity finishes.
				LoginActivity.sPhoneNumber = phone;
				LoginActivity.sTips = result.message;
				getActivity().finish();
			} else if (result != null && !TextUtils.isEmpty(result.message)) {
				// A null result or an empty message shows nothing.
				ToastUtil.displayToast(getActivity(), result.message);
			}
		}
	}
}
