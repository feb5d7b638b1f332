/*
 * Drives a phone-number sign-up screen: the user enters a phone number, requests an SMS code,
 * enters the code and a password, and the activity registers through AuthnHelper, then logs in
 * with the same phone and password. Network callbacks, the countdown Timer and the token thread
 * never touch views; each posts a numbered message to the main-looper handler, which updates
 * buttons, shows errors or finishes the activity. Text and touch listeners clear the three inline
 * error views and recompute which buttons are enabled. Success ends with RESULT_OK, and a number
 * reported as already registered is handed back with result code 37.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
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

public class RegisterActivity extends SsoBaseActivity implements TextWatcher,
		View.OnTouchListener {

	/**
	 * Captured from the input fields on each click and read again by requestAccessToken after
	 * registration succeeds, so login uses exactly what was registered.
	 */
	private String smsCode;// 短信验证码
	private String password;
	private String phone;// 用户名

	private TextView protocolText;// 协议
	Timer countdownTimer;

	ClearEditText usernameEdt;
	TextView usernameErr;

	private ClearEditText smsCodeEdt;
	CircleButton smsButton;
	TextView smsCodeErr;

	private PasswordEditText pwdEdt;
	TextView pwdErr;
	private CircleButton registerButton;
	private TitleBar titleBar;

	AuthnHelper authnHelper;
	TokenProcess tokenProcess;

	/**
	 * Recomputed in afterTextChanged from the field contents; the handler's countdown-end case
	 * reads hasPhone to decide whether the SMS button may be re-enabled.
	 */
	boolean hasPhone = false;// 是否存在账号
	private boolean hasSmsCode = false;// 是否存在短信验证码
	private boolean hasPassword = false;// 是否存在密码

	/**
	 * countdown equals countdownMax only when no countdown is running, which afterTextChanged uses
	 * to allow the SMS button.
	 */
	int countdownMax = 60;
	int countdown = countdownMax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(ResourceUtil.getLayoutId(this,
				"sso_activity_register"));
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		titleBar = (TitleBar) findViewById(ResourceUtil.getId(this,
				"sso_register_title_bar"));

		usernameEdt = (ClearEditText) findViewById(ResourceUtil.getId(this, "sso_register_username_edt"));
		usernameErr = (TextView) findViewById(ResourceUtil.getId(this, "sso_register_username_errtv"));

		smsCodeEdt = (ClearEditText) findViewById(ResourceUtil.getId(this, "sso_register_smscode_edt"));
		smsButton = (CircleButton) findViewById(ResourceUtil.getId(this, "sso_register_getsms_btn"));
		smsCodeErr = (TextView) findViewById(ResourceUtil.getId(this, "sso_register_smscode_errtv"));

		pwdEdt = (PasswordEditText) findViewById(ResourceUtil.getId(this, "sso_register_pwd_edt"));
		pwdErr = (TextView) findViewById(ResourceUtil.getId(this, "sso_register_pwd_errtv"));

		registerButton = (CircleButton) findViewById(ResourceUtil.getId(this, "sso_register_btn"));
		protocolText = (TextView) findViewById(ResourceUtil.getId(this, "sso_regiter_protocal_tv"));

		// Both buttons start disabled and are enabled only by afterTextChanged once the required
		// fields hold text.
		smsButton.setEnabled(false);
		registerButton.setEnabled(false);

		titleBar.setOnBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the keyboard before closing, since the window forces it visible.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(
							usernameEdt.getWindowToken(),
							0);
				}
				finish();
			}
		});

		smsButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);

		// Touching or typing in any field clears every inline error message.
		usernameEdt.setOnTouchListener(this);
		smsCodeEdt.setOnTouchListener(this);
		pwdEdt.setOnTouchListener(this);

		usernameEdt.addTextChangedListener(this);
		smsCodeEdt.addTextChangedListener(this);
		pwdEdt.addTextChangedListener(this);
	}

	@Override
	protected void onResume() {
		// Clears any error left from before the activity was paused.
		this.showError(null, "");
		super.onResume();
	}

	@Override
	protected final void initData() {
		this.appId = MiguUI.getInstance().getAppid();
		this.appKey = MiguUI.getInstance().getAppkey();
		authnHelper = new AuthnHelper(this);
		tokenProcess = MiguUI.getInstance().getTokenProcess();
	}

	@Override
	protected void onDestroy() {
		authnHelper = null;
		// Drops queued messages so no pending countdown, error or login message runs after
		// destruction; the timer is then cancelled so it stops posting.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

	}

	@Override
	public void onClick(View v) {
		// Each click first wipes old errors, so only the current validation result is shown.
		this.showError(null, "");
		if (v.getId() == ResourceUtil.getId(this, "sso_register_getsms_btn")) {
			// Clicks that AppUtil.isFastDoubleClick reports as too quick are ignored, so repeated
			// taps do not send several SMS requests.
			if (!AppUtil.isFastDoubleClick()) {
				phone = this.usernameEdt.getText().toString();
				if (PhoneUtil.isBlank(phone)) {
					this.showError(this.usernameErr, "请输入正确的手机号码");
					this.usernameEdt.requestFocus();
				} else if (!PhoneUtil.isPhoneNumber(phone)) {
					this.showError(this.usernameErr, "请输入正确的手机号码");
					this.usernameEdt.requestFocus();
				} else {
					this.showError(null, "");
					if (authnHelper != null) {
						authnHelper.getSmsCode(this.appId, this.appKey, phone,
								"1", new TokenListener() {

									@Override
									public void onGetTokenComplete(
											JSONObject jobj) {
										// A null response posts 19 with arg1 left at 0, so
										// showRegisterError takes its default branch and shows the
										// text in a dialog.
										if (jobj == null) {
											Message msg = Message.obtain();
											msg.what = 19;
											msg.obj = new String("获取短信验证码失败");
											handler.sendMessage(msg);
										} else {
											// Any resultCode other than 102000, including the -1
											// default for a missing field, counts as failure; arg1
											// carries the code so showRegisterError can choose
											// where to display it.
											int resultCode = jobj.optInt(
													"resultCode", -1);
											if (resultCode != 102000) {
												Message msg = Message
														.obtain();
												msg.what = 19;
												msg.arg1 = resultCode;
												// A locally mapped text wins; an empty mapping falls
												// back to the server's resultString.
												String errorMsg = getErrorMessage(resultCode);
												if (TextUtils.isEmpty(errorMsg)) {
													msg.obj = jobj
															.optString("resultString");
												} else {
													msg.obj = errorMsg;
												}
												handler.sendMessage(msg);
											} else {
												// Cancelling an earlier timer first keeps a single
												// timer ticking.
												if (countdownTimer != null) {
													countdownTimer.cancel();
												}
												// A daemon Timer ticks at once and then every
												// second; the handler does the decrement. With
												// countdownMax 60, the first tick shows 60 and
												// leaves 59, and after sixty ticks countdown is 0,
												// so the next tick, about 60 s in, posts 18, which
												// resets the button.
												countdownTimer = new Timer(true);
												countdownTimer.schedule(
														new TimerTask() {
															@Override
															public void run() {
																if (countdown > 0) {
																	handler.sendEmptyMessage(17);
																} else {
																	handler.sendEmptyMessage(18);
																}
															}

														}, 0, 1000);
											}
										}
									}
								});
					}
				}
			}
		} else if (v.getId() == ResourceUtil.getId(this, "sso_register_btn")) {

			// Checks run in order and the first failure wins, focusing its field. Example: a valid
			// phone with code "12345" fails the length check (5 < 6) and puts the error under the
			// SMS field.
			this.phone = this.usernameEdt.getText().toString();
			this.smsCode = this.smsCodeEdt.getText().toString();
			this.password = this.pwdEdt.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				this.showError(this.usernameErr, "请输入正确的手机号码");
				this.usernameEdt.requestFocus();
			}
			else if (!PhoneUtil.isPhoneNumber(phone)) {
				this.showError(this.usernameErr, "请输入正确的手机号码");
				this.usernameEdt.requestFocus();
			} else if (TextUtils.isEmpty(smsCode)) {
				this.showError(this.smsCodeErr, "短信验证码输入有误");
				this.smsCodeEdt.requestFocus();
			} else if (!TextUtils.isEmpty(smsCode) && smsCode.length() < 6) {
				this.showError(this.smsCodeErr, "短信验证码输入有误");
				this.smsCodeEdt.requestFocus();
			} else if (TextUtils.isEmpty(password)) {
				this.showError(this.pwdErr, "密码格式有误，请输入6至16位的数字、字母或字符");
				this.pwdEdt.requestFocus();
			}
			else if (!PhoneUtil.isValidPassword(password)) {
				this.showError(this.pwdErr, "密码格式有误，请输入6至16位的数字、字母或字符");
				this.pwdEdt.requestFocus();
			}
			else {
				this.showError(null, "");
				if (authnHelper != null) {
					// The loading dialog stays up until message 20, 22 or 23 dismisses it.
					showLoadingDialog();
					authnHelper.registerUser(appId, appKey, phone, password,
							smsCode, new TokenListener() {

								@Override
								public void onGetTokenComplete(JSONObject jobj) {
									if (jobj == null) {
										Message msg = Message.obtain();
										msg.what = 20;
										msg.obj = new String("抱歉，注册失败");
										handler.sendMessage(msg);
									} else {
										int resultCode = jobj.optInt("resultCode", -1);
										if (resultCode != 102000) {
											Message msg = Message.obtain();
											msg.what = 20;
											msg.arg1 = resultCode;
											String errorMsg = getErrorMessage(resultCode);
											if (TextUtils.isEmpty(errorMsg)) {
												msg.obj = jobj
														.optString("resultString");
											} else {
												msg.obj = errorMsg;
											}
											handler.sendMessage(msg);
										} else {
											// Message 21 starts the automatic login; no view
											// changes happen here.
											handler.sendEmptyMessage(21);
										}
									}
								}
							});
				}
			}

		} else if (v.getId() == ResourceUtil.getId(this, "sso_regiter_protocal_tv")) {
			// The protocol link opens UserProtocolActivity on top of this screen.
			Intent intent = new Intent(this, UserProtocolActivity.class);
			this.startActivity(intent);
		}
	}

	/**
	 * 清空所有错误提示，并在指定的控件上显示错误信息
	 * 
	 * @param textview 显示错误的控件，为 null 时只清空
	 * @param msg 错误信息
	 */
	final void showError(TextView textview, String msg) {
		// All three error views are cleared every time, so at most one error is visible
		// afterwards.
		usernameErr.setText("");
		smsCodeErr.setText("");
		pwdErr.setText("");

		if (textview != null) {
			textview.setText(msg);
			textview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final void handleLoginResult(JSONObject json) {
		// Reports login results the same way as handleTokenResult: 22 shows a toast and closes, 23
		// closes with RESULT_OK.
		if (json == null) {
			Message msg = Message.obtain();
			msg.what = 22;// 注册成功，登录失败
			msg.obj = new String("登录出错");
			handler.sendMessage(msg);
		} else {
			json.toString();
			boolean result = json.optBoolean("result");
			int errorCode = json.optInt("errorCode");
			String errorString = json.optString("errorString");
			if (result) {// 成功
				tokenProcess.afterLogin(json);
				handler.sendEmptyMessage(23);// 注册成功，并且登录成功
			} else {
				Message msg = Message.obtain();
				msg.what = 22;// 注册成功。登录失败
				if (!TextUtils.isEmpty(errorString)) {
					msg.obj = errorString;
				} else {
					msg.obj = new String("登录失败");
				}
				handler.sendMessage(msg);
				// afterLogin also receives the failed login JSON, after the failure message has
				// been queued.
				tokenProcess.afterLogin(json);
			}
		}
	}

	/**
	 * Bound to the main looper so messages posted from network callbacks, the Timer thread or the
	 * token thread update views on the UI thread; once the activity is finishing, every message is
	 * ignored.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public final void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				case 17:// 开始倒计时
					// Shows the current value and then decrements it, so the label counts 60, 59,
					// … down to 1.
					smsButton.setText(countdown + "秒后重新获取");
					countdown--;
					smsButton.setEnabled(false);
					break;
				case 18://结束倒计时
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					// Restoring countdownMax is what lets afterTextChanged enable the SMS button
					// again.
					countdown = countdownMax;
					smsButton.setText("获取验证码");
					// Re-enables the button only while the phone field still holds text.
					if(hasPhone){
						smsButton.setEnabled(true);
					}
					break;
				case 19:// 获取短信失败
					if (msg.obj != null) {
						showRegisterError(RegisterActivity.this, msg.arg1, msg.obj.toString());
					}
					break;

				case 20:// 抱歉，注册失败
					dismissLoadingDialog();
					if (msg.obj != null) {
						showRegisterError(RegisterActivity.this, msg.arg1, msg.obj.toString());
					}
					break;
				case 21:// 注册成功，获取token,获取登录结果
					RegisterActivity.this.showError(null, "");
					// Registration succeeded; logs in with the stored phone and password.
					requestAccessToken(RegisterActivity.this);
					break;
				case 22:// 注册成功，登录失败
					dismissLoadingDialog();
					if (msg.obj != null) {
						showToast(msg.obj.toString());
					}
					// Registration already succeeded, so a failed login still closes the screen,
					// without setting RESULT_OK.
					finish();
					break;
				case 23:// 注册成功，登录成功
					dismissLoadingDialog();
					setResult(Activity.RESULT_OK);
					finish();
					break;
				}
			}
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {// 输入框监听事件
		this.showError(null, "");
		// Only emptiness is checked here; format rules are enforced on click.
		hasPhone = !TextUtils.isEmpty(usernameEdt.getText());
		hasSmsCode = !TextUtils.isEmpty(smsCodeEdt.getText());
		hasPassword = !TextUtils.isEmpty(pwdEdt.getText());
		// The SMS button needs a phone number and no running countdown.
		if (hasPhone && countdown == countdownMax) {
			smsButton.setEnabled(true);
		} else {
			smsButton.setEnabled(false);
		}
		// Register is enabled only when all three fields are non-empty.
		if (hasPhone && hasSmsCode && hasPassword) {
			registerButton.setEnabled(true);
		} else {
			registerButton.setEnabled(false);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {// 输入框监听事件
		this.showError(null, "");
		// Returning false leaves the event unconsumed, so the field still gets focus and cursor
		// handling.
		return false;
	}

	/**
	 * 根据错误码返回提示文字，没有对应提示时返回空字符串
	 */
	static String getErrorMessage(int code) {
		// Unlisted codes return "" so callers fall back to the server's resultString. Example:
		// 103265 maps to "该手机号码已注册", while a code missing from this switch returns "".
		String msg = "";
		switch (code) {
		case 103106:
			msg = "请输入正确的手机号码";
			break;
		case 103108:
		case 103109:
			msg = "短信验证码输入有误";
			break;
		case 103131:
			msg = "您的密码过于简单";
			break;
		case 103266:
			msg = "密码格式有误，请输入6至16位的数字、字母或字符";
			break;
		case 103265:// 该用户已注册
			msg = "该手机号码已注册";
			break;
		}
		return msg;
	}

	static void showRegisterError(final RegisterActivity context, int code,
			String msg) {
		// Chooses where a failure appears: field-specific codes go under their input, and the rest
		// open a MessageDialog. For the network-related codes the passed text is replaced by a
		// fixed message.
		switch (code) {
		case 103106://username error
			context.showError(context.usernameErr, msg);
			break;
		case 102222:
		case 102220:
		case 102221:
		case 102102:
			new MessageDialog(context.context, "网络忙，请稍后重试~")
			.show();
			break;
		case 102101:// Network Not Ready
			new MessageDialog(context.context, "网络不可用，请稍后重试~")
					.show();
			break;
		// 103108 is shown in a dialog while 103109 goes under the SMS field, although
		// getErrorMessage gives both the same text.
		case 103108:
			new MessageDialog(context.context, msg)
			.show();
			break;
		case 103265://手机号已注册
			context.showError(context.usernameErr, msg);
			// Result 37 with the phone in ALREADY_REGISTER_USER is set only for a valid number;
			// the activity stays open, so the caller gets it when the user leaves.
			if(context.phone != null && PhoneUtil.isPhoneNumber(context.phone)){
				Intent intent = new Intent();
				intent.putExtra("ALREADY_REGISTER_USER", context.phone);
				context.setResult(37,intent);//已注册用户
			}
			break;
		case 103131://密码过于简单
			context.showError(context.pwdErr, msg);
			break;
		case 103109://短信验证码错误
			context.showError(context.smsCodeErr, msg);
			break;
		case 103266:
			context.showError(context.pwdErr, msg);
			break;
		// Also reached when arg1 is 0, the case where the response itself was null.
		default:
			new MessageDialog(context.context, msg)
			.show();
			break;
		}
	}

	/**
	 * 注册成功。进行token登录
	 * 
	 * @param context
	 */
	static void requestAccessToken(final RegisterActivity context) {
		// Repeats the phone and password checks on the stored values before logging in with them.
		if (TextUtils.isEmpty(context.phone)) {
			context.showError(context.usernameErr, "请输入正确的手机号码");
		}
		else if (!PhoneUtil.isPhoneNumber(context.phone)) {
			context.showError(context.usernameErr, "请输入正确的手机号码");
		}
		else if (TextUtils.isEmpty(context.password)) {
			context.showError(context.pwdErr, "请输入登录密码");
		}
		else if (context.authnHelper != null) {
			context.showLoadingDialog();
			// The literal 2 is passed through unchanged as the first condition argument; the token
			// callback continues in handleTokenResult.
			context.authnHelper.getAccessTokenByCondition(context.appId,
					context.appKey, 2, context.phone, context.password,
					new TokenListener() {

						@Override
						public void onGetTokenComplete(JSONObject jobj) {
							RegisterActivity.handleTokenResult(context, jobj);
						}
					});
		}
	}

	/**
	 * 解析token。获取登录结果
	 * 
	 * @param jobj
	 */
	static void handleTokenResult(final RegisterActivity context,
			JSONObject jobj) {
		// Each failure on the login path is sent as 22. That closes the activity with a toast
		// even though registration itself succeeded.
		if (jobj == null) {
			Message msg = Message.obtain();
			msg.what = 22;
			msg.obj = new String("登录失败");
			context.handler.sendMessage(msg);
		} else {
			new StringBuilder("json : ")
					.append(jobj.toString());
			// Any resultCode other than 102000 ends the flow with message 22 carrying the server's
			// resultString.
			int resultCode = jobj.optInt("resultCode", -1);
			if (resultCode != 102000) {
				Message msg = Message.obtain();
				msg.what = 22;
				msg.obj = jobj.optString("resultString");
				context.handler.sendMessage(msg);
			} else {
				// A null default makes a missing token key count as empty.
				final String token = jobj.optString("token", null);
				if (TextUtils.isEmpty(token)) {
					Message msg = Message.obtain();
					msg.what = 22;
					msg.obj = new String("token为空");
					context.handler.sendMessage(msg);
				} else {
					// parseToken and afterLogin run on a new thread; their outcome reaches the UI
					// only as handler messages 22 or 23.
					new Thread() {
						public void run() {
							if (context.tokenProcess == null) {
								// This message has no obj, so case 22 skips the message and just
								// finishes.
								context.handler.sendEmptyMessage(22);
							} else {
								JSONObject jobj = context.tokenProcess
										.parseToken(token);
								// A null result from parseToken is a failed login (message 22).
								if (jobj != null) {
									jobj.toString();
									boolean result = jobj.optBoolean("result");
									int errorCode = jobj.optInt("errorCode");
									String errorString = jobj
											.optString("errorString");
									// Mirrors handleLoginResult: 23 on success, otherwise 22 with
									// errorString or "登录失败".
									if (result) {// 成功
										context.tokenProcess.afterLogin(jobj);
										context.handler.sendEmptyMessage(23);// 注册成功，并且登录成功
									} else {
										Message msg = Message.obtain();
										msg.what = 22;// 注册成功。登录失败
										if (!TextUtils.isEmpty(errorString)) {
											msg.obj = errorString;
										} else {
											msg.obj = new String("登录失败");
										}
										context.handler.sendMessage(msg);
										context.tokenProcess.afterLogin(jobj);// 解析完成和登录操作
									}
								} else {
									// obtainMessage attaches "登录失败" as obj, so case 22 shows it as
									// a toast before finishing.
									context.handler.obtainMessage(22, "登录失败").sendToTarget();
								}
							}
						}
					}.start();
				}
			}
		}
	}
}
