/*
 * Drives a password-reset screen: the user enters a phone number, requests an SMS code, then
 * submits the code with a new password. Network callbacks and a one-second countdown timer run off
 * the main thread, so they never touch views directly; they post numbered Messages to mHandler,
 * which updates the UI on the main looper. The submit path stores phoneNumber and password in
 * fields, and the handler later reads them to log in with the new password when isNeedLogin is
 * set. mCountDown is shared by the timer thread, the handler and afterTextChanged, which uses it
 * to tell whether a countdown is running.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.BoolCallBack;
import com.cmcc.migusso.sdk.common.ICallBack;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.dialog.MessageDialog;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.migusso.sdk.view.PasswordEditText;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.cmcc.util.AppUtil;
import com.cmcc.util.PhoneUtil;
import com.cmcc.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The activity is its own click, touch and text-change listener for the three input fields and
 * both buttons, so one set of methods keeps error text and button states in step.
 */
public class FindPasswordActivity extends SsoBaseActivity implements TextWatcher,OnTouchListener {
	private TitleBar titleBar;
	ClearEditText usernameEditText;
	private ClearEditText smsCodeEditText;
	private PasswordEditText passwordEditText;
	CircleButton smsButton;
	private CircleButton submitButton;
	TextView usernameErrorText;
	private TextView smsCodeErrorText;
	TextView passwordErrorText;
		/**
		 * These flags are recomputed from the field contents on every text change; hasUsername is
		 * also refreshed when a countdown ends, before the SMS button is re-enabled.
		 */
		boolean hasUsername = false;
		private boolean hasSmsCode = false;
		private boolean hasPassword = false;
	
	/**
	 * Comes from the FLAG_NEED_LOGIN intent extra, default true; after a successful reset it
	 * decides between logging in with the new password and simply returning RESULT_OK.
	 */
	boolean isNeedLogin = true;
	private ICallBack pwdSafeCallBack; //密码安全回调
	AuthnHelper mAuthnHelper;
	BoolCallBack findPwdCallBack;
	TokenProcess mTokenProcess;

	/**
	 * Only the latest timer is kept here; a new successful SMS request cancels the previous one
	 * before replacing it.
	 */
	Timer mTimer; // 获取验证码倒计时计时器
	int smsWaitSeconds = 60;
	/**
	 * mCountDown equal to smsWaitSeconds means no countdown is running; case 18 restores that
	 * value when a countdown ends.
	 */
	int mCountDown = smsWaitSeconds;
	private String smsCode;
	String phoneNumber;
	String password;
	/**
	 * Runs on the main looper, so UI changes requested from network callbacks, the token thread
	 * and the timer thread all happen here, whichever thread sent the message.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// A message can still arrive after the screen starts closing, so it is dropped rather
			// than touching views.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
				// One countdown tick: with mCountDown at 60 the button shows 60 and the value
				// drops to 59; after the tick that shows 1 it is 0, and the timer sends 18
				// instead.
				case 17: {
					smsButton.setText("请(" + mCountDown + ")秒后重试");
					mCountDown--;
					smsButton.setEnabled(false);
					break;
				}
				// Ends the countdown: stops the timer, restores the idle value, and re-enables the
				// SMS button only if the phone field still has text.
				case 18: {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer = null;
					}
					mCountDown = smsWaitSeconds;
					smsButton.setText("获取验证码");
					hasUsername=!TextUtils.isEmpty(usernameEditText.getText())? true:false;
					if(hasUsername){
					smsButton.setEnabled(true);
					}
					break;
				}
				// arg1 carries the server resultCode; when the response was null, arg1 stays 0 and
				// the default branch shows the generic failure text in a dialog.
				case 19: {// 点击获取短信按钮的回调
					if (msg.obj == null) {
						return;
					}
					String errorMessage = msg.obj.toString();
					String error;
					switch (msg.arg1) {
						case 103106:{
							// Errors tied to a field are shown as inline text under that field;
							// network and SMS-code errors go to a dialog instead.
							showError(usernameErrorText,errorMessage);
							break;
						}
						case 102220:
						case 102221:
						case 102222:
						case 102102: {
							error="网络忙，请稍后重试~";
							new MessageDialog(context,error).show();
							break;
						}
						case 102101: {// 无网络
							error="网络不可用，请稍后重试~";
							new MessageDialog(context,error).show();
							break;
						}
						case 103109:
						case 103108:{
							new MessageDialog(context,errorMessage).show();
							break;
						}
						case 103131:{
							showError(passwordErrorText,errorMessage);
							break;
						}
						case 103266:{
							showError(passwordErrorText,errorMessage);
							break;
						}
						case 103103:{
							showError(usernameErrorText,errorMessage);
							break;
						}
						default:{
							// Falls back to an empty string, so an empty server message still
							// opens a dialog, just with no text.
							error="";
							if(!TextUtils.isEmpty(errorMessage)){
								error=errorMessage;
							}
							new MessageDialog(context,error).show();
						}
					}
					break;
				}
				case 20: {// 点击重置密码按钮的回调
					// Closes the loading dialog opened on submit; findPwdCallBack hears false even
					// when msg.obj is null.
					dismissLoadingDialog();
					if (msg.obj != null) {
						String errorMessage = msg.obj.toString();
						String error;
						switch (msg.arg1) {
							case 103106:
							case 103103:{
								showError(usernameErrorText,errorMessage);
								break;
							}

							case 102220:
							case 102221:
							case 102222:
							case 102102:
								error="网络忙，请稍后重试~";
								new MessageDialog(context,error).show();
								break;
							case 102101: {// 无网络
								error="网络不可用，请稍后重试~";
								new MessageDialog(context,error).show();
								break;
							}

							case 103266:{
								showError(passwordErrorText,errorMessage);
								break;
							}

							case 103109:
							case 103108:{
								new MessageDialog(context,errorMessage).show();
								break;
							}
							case 103131:{
								showError(passwordErrorText,errorMessage);
								break;
							}
							default:{
								error="";
								if(!TextUtils.isEmpty(errorMessage)){
									error=errorMessage;
								}
								new MessageDialog(context,error).show();
							}
						}
					}
					if (findPwdCallBack != null) {
						findPwdCallBack.callback(false);
					}
					break;
				}
				case 21: {
					// The reset succeeded: errors are cleared and the callback hears true before
					// any login is tried.
					showError(null, "");
					if (findPwdCallBack != null) {
						findPwdCallBack.callback(true);
					}
					if (isNeedLogin) {
						// Uses the number and password captured when submit was pressed, checked
						// again before they are sent to the login call.
						final String username=phoneNumber;
						if(TextUtils.isEmpty(username)){
							showError(usernameErrorText,"请输入正确的手机号码");
							return;
						}
						if(!PhoneUtil.isValidPhoneNumber(username)){
							showError(usernameErrorText,"请输入正确的手机号码");
							return;
						}
						if(TextUtils.isEmpty(password)){
							showError(passwordErrorText,"请输入登录密码");
							return;
						}
						if (mAuthnHelper == null) {
							return;
						}
						showLoadingDialog();
						// Success goes through the token thread and ends at 23; a null response, a
						// non-success code or an empty token each become message 22, which closes
						// the screen.
						mAuthnHelper.getAccessTokenByCondition(appId, appKey, 2, username, password, new TokenListener() {
							@Override
							public void onGetTokenComplete(JSONObject json) {
								if (json == null) {
									Message message = Message.obtain();
									message.what = 22;
									message.obj = new String("登录失败");
									mHandler.sendMessage(message);
								} else {
									int resultCode = json.optInt("resultCode",-1);
									// 102000 is the success code, as the SMS request handling
									// notes; any other code forwards the server's resultString.
									if(resultCode==102000){
										final String token = json.optString("token",null);
										if(!TextUtils.isEmpty(token)){
											// Token parsing runs on a new thread, and its outcome
											// reaches the UI only as message 22 or 23.
											new Thread(){
												@Override
												public void run() {
													if (mTokenProcess == null) {
														mHandler.sendEmptyMessage(22);
													} else {
														JSONObject json = mTokenProcess.parseToken(token);
														if (json != null) {
															String jsonstr = json.toString();
															// A parsed result whose result flag is false still
															// goes to afterLogin, after the failure message is
															// posted.
															boolean res = json.optBoolean("result");
															int error = json.optInt("errorCode");
															String errorString = json.optString("errorString");
															if (res) {
																mTokenProcess.afterLogin(json);
																mHandler.sendEmptyMessage(23);
															} else {
																Message message = Message.obtain();
																message.what = 22;
																if (!TextUtils.isEmpty(errorString)) {
																	message.obj = errorString;
																} else {
																	message.obj = new String("登录失败");
																}
																mHandler.sendMessage(message);
																mTokenProcess.afterLogin(json);
															}
														} else {
															mHandler.obtainMessage(22, "登录失败").sendToTarget();
														}
													}
												}
											}.start();
										}else{
											Message message = Message.obtain();
											message.what = 22;
											message.obj = new String("token为空");
											mHandler.sendMessage(message);
										}
									}else{
										Message message = Message.obtain();
										message.what = 22;
										message.obj = json.optString("resultString");
										mHandler.sendMessage(message);
									}
								}
							}
						});
					} else {// 不需要登录时直接返回
						// Without login the caller gets RESULT_OK right after the reset.
						setResult(RESULT_OK);
						finish();
					}
					break;
				}
				case 23: {// 自动登录成功
					dismissLoadingDialog();
					setResult(RESULT_OK);
					finish();
					break;
				}
				case 22: {// 自动登录失败
					// Unlike case 23, no result is set here, so the caller receives whatever
					// result was set before, if any.
					dismissLoadingDialog();
					if (msg.obj != null) {
						showToast(msg.obj.toString());
					}
					// There is no break here, so control falls into default, which only breaks.
					// The screen closes after any login failure, so the message is a toast, which
					// stays after finish.
					finish();
				}
				default:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are looked up by resource name through ResourceUtil rather than through generated
		// ids.
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "sso_activity_findpassword"));

		// Keeps the soft keyboard open while the form is shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		titleBar = (TitleBar)findViewById(ResourceUtil.getId(this, "sso_findpwd_title_bar"));
		usernameEditText = (ClearEditText)findViewById(ResourceUtil.getId(this, "sso_findpwd_username_edt"));
		usernameErrorText = (TextView)findViewById(ResourceUtil.getId(this, "sso_findpwd_username_errtv"));
		smsCodeEditText = (ClearEditText)findViewById(ResourceUtil.getId(this, "sso_findpwd_smscode_edt"));
		smsButton = (CircleButton)findViewById(ResourceUtil.getId(this, "sso_findpwd_getsms_btn"));
		smsCodeErrorText = (TextView)findViewById(ResourceUtil.getId(this, "sso_findpwd_smscode_errtv"));
		passwordEditText = (PasswordEditText)findViewById(ResourceUtil.getId(this, "sso_findpwd_pwd_edt"));
		passwordErrorText = (TextView)findViewById(ResourceUtil.getId(this, "sso_findpwd_pwd_errtv"));
		submitButton = (CircleButton)findViewById(ResourceUtil.getId(this, "sso_findpwd_btn"));

		smsButton.setEnabled(false);
		submitButton.setEnabled(false);
		// The prefilled number is set before the text watchers are added below, so
		// afterTextChanged does not run for it; that is why the SMS button is enabled here
		// directly, and only for a valid number.
		String phone=getIntent().getStringExtra("INPUT_PHONENUMBER");
		if(phone != null){
			if(PhoneUtil.isValidPhoneNumber(phone)){
				usernameEditText.setText(phone);
				smsButton.setEnabled(true);
			}
		}
		isNeedLogin = getIntent().getBooleanExtra("FLAG_NEED_LOGIN", true);
		titleBar.setOnBackClickListener(new OnClickListener() {
    		@Override
    		public void onClick(View v) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard tied to the phone field before closing.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);
				}
    			finish();
    		}
    	});
		smsButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		passwordEditText.setOnTouchListener(this);
		usernameEditText.setOnTouchListener(this);
		smsCodeEditText.setOnTouchListener(this);
		passwordEditText.addTextChangedListener(this);
		usernameEditText.addTextChangedListener(this);
		smsCodeEditText.addTextChangedListener(this);
	}
					
	@Override
	protected final void initData() {
		appId = MiguUI.getInstance().getAppid();
		appKey = MiguUI.getInstance().getAppkey();
		mAuthnHelper = new AuthnHelper(this);
		mTokenProcess = MiguUI.getInstance().getTokenProcess();
		findPwdCallBack = MiguUI.getInstance().getFindPwdCallBack();
		pwdSafeCallBack = MiguUI.getInstance().getPwdSafeCallBack();
	}
	@Override
	protected void onDestroy() {
		// Nulling the helper makes later clicks return early, and removing queued messages drops
		// any pending UI updates.
		mAuthnHelper = null;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		// A timer left running would keep posting ticks; its own isFinishing check is a second
		// guard.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onClick(View view) {
		// Any click first clears all inline errors.
		showError(null,"");
		if (view.getId() == ResourceUtil.getId(this, "sso_findpwd_getsms_btn")) {
			// A click accepted too soon after the last one is ignored, so repeated taps do not
			// send duplicate SMS requests.
			if (AppUtil.isFastClick()) {// 防止快速点击
				return;
			}
			phoneNumber = usernameEditText.getText().toString();
			if (PhoneUtil.isPhoneNumberEmpty(phoneNumber)) {
				showError(usernameErrorText,"请输入正确的手机号码");
				usernameEditText.requestFocus();
				return;
			}
			if (!PhoneUtil.isValidPhoneNumber(phoneNumber)) {
				showError(usernameErrorText,"请输入正确的手机号码");
				usernameEditText.requestFocus();
				return;
			}
			showError(null,"");
			if (mAuthnHelper == null) {
				return;
			}
			// Known result codes are mapped to local texts; for any other failure the server's
			// resultString is shown instead, and arg1 lets the handler pick a field or a dialog.
			mAuthnHelper.getSmsCode(appId, appKey, phoneNumber,"2", new TokenListener() {

				@Override
				public void onGetTokenComplete(JSONObject json) {
					if (json == null) {
						Message message = Message.obtain();
						message.what = 19;
						message.obj = new String("获取短信验证码失败");
						mHandler.sendMessage(message);
						return;
					}
					int resultCode = json.optInt("resultCode",-1);// 状态码102000为正常，否则是异常返回的
					if (resultCode != 102000) {// 获取短信验证码失败
						Message message = Message.obtain();
						message.what = 19;
						message.arg1 = resultCode;
						String errormsg="";
						switch (resultCode){
							case 103103:{// 手机号未注册
								errormsg="手机号码未注册";
								break;
							}
							case 103106:{// 手机号不合法
								errormsg="请输入正确的手机号码";
								break;
							}
							case 103108:
							case 103109:{
								errormsg="短信验证码输入有误";
								break;
							}
							case 103131:{
								errormsg="您的密码过于简单";
								break;
							}
							case 103266:{
								errormsg="密码格式有误，请输入6至16位的数字、字母或字符";
								break;
							}
							default:{
								errormsg = "";
								break;
							}
						}
						if(TextUtils.isEmpty(errormsg)){
							message.obj = json.optString("resultString");
						}else{
							message.obj = errormsg;
						}
						mHandler.sendMessage(message);

					} else {// 获取短信验证码成功
						// A second successful request replaces the running timer rather than
						// adding a second ticker.
						if (mTimer != null) {
							mTimer.cancel();
						}
						final Timer timer = new Timer(true);
						mTimer = timer;
						// A daemon timer that fires at once, then every 1000 ms; it cancels itself
						// once the activity is finishing.
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								if (isFinishing()) {
									timer.cancel();
									return;
								}
								if (mCountDown > 0) {
									mHandler.sendEmptyMessage(17);
								} else {
									mHandler.sendEmptyMessage(18);
								}
							}
						}, 0, 1000);
					}
				}
			});
		} else if (view.getId() == ResourceUtil.getId(this, "sso_findpwd_btn")) {
			// Fields are checked in the order phone, SMS code, password; the first failure shows
			// its error, focuses that field and stops.
			phoneNumber = usernameEditText.getText().toString();
			smsCode = smsCodeEditText.getText().toString();
			password = passwordEditText.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				showError(usernameErrorText,"请输入正确的手机号码");
				usernameEditText.requestFocus();
				return;
			}
			if (!PhoneUtil.isValidPhoneNumber(phoneNumber)) {
				showError(usernameErrorText,"请输入正确的手机号码");
				usernameEditText.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(smsCode)) {
				showError(smsCodeErrorText,"短信验证码输入有误");
				smsCodeEditText.requestFocus();
				return;
			}
			// Codes shorter than six characters are rejected before any request; for example
			// "12345" fails here.
			if (!TextUtils.isEmpty(smsCode) && smsCode.length() < 6) {
				showError(smsCodeErrorText,"短信验证码输入有误");
				smsCodeEditText.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(password)) {
				showError(passwordErrorText,"密码格式有误，请输入6至16位的数字、字母或字符");
				passwordEditText.requestFocus();
				return;
			}
			if (!PhoneUtil.isValidPassword(password)) {
				showError(passwordErrorText,"密码格式有误，请输入6至16位的数字、字母或字符");
				passwordEditText.requestFocus();
				return;
			}

			showError(null,"");
			if (mAuthnHelper == null) {
				return;
			}
			// The loading dialog is closed by case 20 on failure, or later by case 22 or 23 once
			// the login finishes.
			showLoadingDialog();
			mAuthnHelper.resetPassword(appId, appKey, phoneNumber, password, smsCode, new TokenListener() {
				@Override
				public void onGetTokenComplete(JSONObject json) {
					if (json == null) {
						Message message = Message.obtain();
						message.what = 20;
						message.obj = new String("重置密码失败");
						mHandler.sendMessage(message);
						return;
					}
					int resultCode = json.optInt("resultCode",-1);// 状态码102000为正常，否则是异常返回的
					// The mapping matches the SMS request's, so the same resultCode yields the
					// same text and placement in both flows.
					if (resultCode != 102000) {
						Message message = Message.obtain();
						message.what = 20;
						message.arg1 = resultCode;
						String errormsg="";
						switch (resultCode){
							case 103103:{// 手机号未注册
								errormsg="手机号码未注册";
								break;
							}
							case 103106:{// 手机号不合法
								errormsg="请输入正确的手机号码";
								break;
							}
							case 103108:
							case 103109:{
								errormsg="短信验证码输入有误";
								break;
							}
							case 103131:{
								errormsg="您的密码过于简单";
								break;
							}
							case 103266:{
								errormsg="密码格式有误，请输入6至16位的数字、字母或字符";
								break;
							}
							default:{
								errormsg = "";
								break;
							}
						}
						if(TextUtils.isEmpty(errormsg)){
							message.obj = json.optString("resultString");
						}else{
							message.obj = errormsg;
						}
						mHandler.sendMessage(message);
					} else {
						// Success carries no payload; case 21 reads the stored phone number and
						// password instead.
						Message message = Message.obtain();
						message.what = 21;
						mHandler.sendMessage(message);
					}
				}
			});
		}else if(view.getId() == ResourceUtil.getId(this,"sso_findpwd_btn")){
			if(pwdSafeCallBack != null){
				pwdSafeCallBack.callback();
			}
		}
	}

	/**
	 * All three error labels are cleared first, so at most one error shows; passing null just
	 * clears them.
	 */
	final void showError(TextView v2,String text){
		usernameErrorText.setText("");
		smsCodeErrorText.setText("");
		passwordErrorText.setText("");
		if(v2!=null){
			v2.setText(text);
			v2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void handleLoginResult(JSONObject result) {
		if (result == null) {
			// A null result still ends the login through message 22, which closes the screen.
			Message message = Message.obtain();
			message.what = 22;
			message.obj = new String("登录出错");
			mHandler.sendMessage(message);
		} else {
			String jsonstr = result.toString();
			boolean res = result.optBoolean("result");
			int error = result.optInt("errorCode");
			String errorString = result.optString("errorString");
			if (res) {
				mTokenProcess.afterLogin(result);
				mHandler.sendEmptyMessage(23);
			} else {
				Message message = Message.obtain();
				message.what = 22;
				if (!TextUtils.isEmpty(errorString)) {
					message.obj = errorString;
				} else {
					message.obj = new String("登录失败");
				}
				mHandler.sendMessage(message);
				mTokenProcess.afterLogin(result);
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		showError(null,"");
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		showError(null,"");
		hasUsername = TextUtils.isEmpty(usernameEditText.getText())? false:true;
		hasSmsCode = TextUtils.isEmpty(smsCodeEditText.getText())? false:true;
		hasPassword = TextUtils.isEmpty(passwordEditText.getText())? false:true;

		if(hasUsername && (mCountDown==smsWaitSeconds)){
			smsButton.setEnabled(true);
		}else{
			smsButton.setEnabled(false);
		}

		if(hasUsername && hasSmsCode && hasPassword ){
			submitButton.setEnabled(true);
		}else{
			submitButton.setEnabled(false);
		}
	}
}
