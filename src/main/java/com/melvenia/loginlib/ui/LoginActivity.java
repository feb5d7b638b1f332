/*
 * Login screen: validates the account and password, runs the login on an AsyncTask behind a
 * cancellable loading dialog, and passes every result to LoginProxy. The account field is filled
 * from the static fields that registration sets, else from the saved number, and from the password
 * recovery result. On success it stores the auto-login choice and finishes; on failure it shows
 * the server message with a shake.
 */
package com.melvenia.loginlib.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenia.loginlib.LoginProxy;
import com.melvenia.loginlib.LoginService;
import com.melvenia.loginlib.QuickLoadingDialog;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.sdk.LoginManager;
import com.dalretra.dm.emoji.R;

/**
 * 登录界面：手机号/邮箱/账号与密码登录，结果经 LoginProxy 回调，返回键为取消登录
 */
public class LoginActivity extends BaseAcitvity {
	/** 找回密码界面的请求码；它的结果码 20 带回手机号（GetbackPhonePwdFragment） */
	private static final int REQUEST_GETBACK_PWD = 1;
	private static final int RESULT_GETBACK_PWD = 20;
	/** 预填的账号（如注册、升级成功后） */
	public static String sPhoneNumber;
	/** 预设的提示语（如注册成功后） */
	public static String sTips;

	private EditText mEdtUser;
	private EditText mEdtPwd;
	private CheckBox mCkbAutoLogin;
	private TextView tvErr;
	private TextView tvTips;
	/**
	 * Blocks a second login task while one runs; onPostExecute and onCancelled clear it.
	 */
	private boolean isLogining = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView("dm_login");
		setTitle(R.string.dm_title_login);

		mEdtUser = (EditText) findViewById(R.id.dm_edt_user);
		mEdtPwd = (EditText) findViewById(R.id.dm_edt_pwd);
		mCkbAutoLogin = (CheckBox) findViewById(R.id.dm_checkbox);
		tvErr = (TextView) findViewById(R.id.dm_err_tip);
		tvTips = (TextView) findViewById(R.id.dm_login_tips);

		// A value set by registration or upgrade wins over the stored number.
		String phone = TextUtils.isEmpty(sPhoneNumber) ? LoginManager.getPhoneNumber(this) : sPhoneNumber;
		mEdtUser.setText(phone);
		String[] tips = LoginService.getLoginTips();
		// Picks a random tip when none is preset: with 4 tips and a random 0.8, the index is (int)
		// 3.2 = 3.
		tvTips.setText(!TextUtils.isEmpty(sTips) ? sTips : tips[(int) (Math.random() * tips.length)]);
		// Cleared so the values are used once; onResume, which runs right after, then finds them
		// empty and leaves the fields alone.
		sPhoneNumber = null;
		sTips = null;
		mCkbAutoLogin.setChecked(LoginManager.getAutoLogin(this));

		((Button) findViewById(R.id.dm_btn_login)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		((Button) findViewById(R.id.dm_btn_register)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 注册页的标签（邮箱注册）读参数 phone
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class).putExtra("phone", mEdtUser.getText().toString().trim()));
			}
		});
		findViewById(R.id.dm_getpwd_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, GetbackPwdActivity.class);
				intent.putExtra("phone", mEdtUser.getText().toString().trim());
				// The recovery screen's result comes back in onActivityResult under this request
				// code.
				startActivityForResult(intent, REQUEST_GETBACK_PWD);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 找回密码后：填入该手机号，等用户输入新密码
		if (requestCode == REQUEST_GETBACK_PWD && resultCode == RESULT_GETBACK_PWD && data != null) {
			mEdtUser.setText(data.getStringExtra("phone"));
			mEdtPwd.setText("");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册成功后回到本界面：填入新账号和提示
		if (!TextUtils.isEmpty(sPhoneNumber)) {
			mEdtUser.setText(sPhoneNumber);
			mEdtPwd.setText("");
		}
		if (!TextUtils.isEmpty(sTips)) {
			tvTips.setText(sTips);
		}
		// Cleared after use so returning from any other screen keeps what the user typed.
		sPhoneNumber = null;
		sTips = null;
	}

	private void login() {
		// The account is trimmed but the password is not, so its spaces count.
		String user = mEdtUser.getText().toString().trim();
		String pwd = mEdtPwd.getText().toString();
		if (TextUtils.isEmpty(user)) {
			showErrTip(getString(R.string.dm_toast_user_empty));
		} else if (!LoginManager.checkPhoneAndEmail(user) && !LoginManager.checkCustomAccount(user)) {
			showErrTip(getString(R.string.dm_toast_phone_invaild));
		} else if (TextUtils.isEmpty(pwd)) {
			showErrTip(getString(R.string.dm_toast_password_empty));
		} else if (!isLogining) {
			// Set before the task starts, so fast double taps start only one login.
			isLogining = true;
			tvErr.setVisibility(View.INVISIBLE);
			new LoginTask().execute(user, pwd);
		}
	}

	private void showErrTip(String err) {
		tvErr.setText(err);
		tvErr.setVisibility(View.VISIBLE);
		tvErr.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dm_shake));
	}

	private class LoginTask extends AsyncTask<String, Void, ResponseBean<LoginBean>> {
		QuickLoadingDialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = new QuickLoadingDialog(LoginActivity.this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancelling skips onPostExecute and runs onCancelled, which clears the busy
					// flag.
					cancel(true);
				}
			});
			dialog.show();
		}

		@Override
		protected ResponseBean<LoginBean> doInBackground(String... params) {
			// login() accepts a custom account or a phone or email, so the custom form is checked
			// first and everything else goes through loginByAccount.
			if (LoginManager.checkCustomAccount(params[0])) {
				return LoginManager.loginByCustomAccount(LoginActivity.this, params[0], params[1]);
			}
			return LoginManager.loginByAccount(LoginActivity.this, params[0], params[1]);
		}

		@Override
		protected void onPostExecute(ResponseBean<LoginBean> result) {
			dialog.dismiss();
			isLogining = false;
			// Auto-login is saved only for a successful login.
			if (result != null && result.isSuccess()) {
				// 自动登录开关
				LoginManager.setAutoLogin(LoginActivity.this, mCkbAutoLogin.isChecked());
			}
			// The proxy gets every outcome, including a null or failed response.
			LoginProxy.getInstance().onLoginResponse(result);
			if (result != null && result.isSuccess()) {
				// On success the screen closes; a failure without a message, or a null result,
				// leaves it open with no tip.
				finish();
			} else if (result != null && !TextUtils.isEmpty(result.message)) {
				showErrTip(result.message);
			}
		}

		@Override
		protected void onCancelled() {
			isLogining = false;
		}
	}
}
