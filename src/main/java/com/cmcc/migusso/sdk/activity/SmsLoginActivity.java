/*
 * Drives an SMS verification-code login screen: the user enters a phone number, requests a code,
 * then submits the number and the code to sign in. Text watchers keep the two buttons enabled only
 * when their inputs allow it, and every edit or touch on an input clears the inline error labels.
 * The AuthnHelper callbacks report failures by posting messages to a main-looper Handler rather
 * than updating views themselves. That Handler also runs the 60-second resend countdown and routes
 * each error result either to an inline label or to a dialog. A login token is parsed by the
 * shared TokenProcess on a worker thread, which either finishes with RESULT_OK or posts a login
 * error.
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
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.common.TokenProcess;
import com.cmcc.migusso.sdk.dialog.MessageDialog;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.cmcc.util.AppUtil;
import com.cmcc.util.PhoneUtil;
import com.cmcc.util.ResourceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SmsLoginActivity extends SsoBaseActivity implements OnTouchListener {
	private TitleBar titleBar;
	ClearEditText usernameEdit;
	private ClearEditText smsCodeEdit;
	CircleButton getSmsButton, loginButton;
	TextView usernameErrorView;
	private TextView smsCodeErrorView;

	private String phoneNumber; // 获取手机号码
	private String smsCode; // 获取短信验证

	/**
	 * Each flag records whether its field is non-empty; both watchers read both flags, so the
	 * login button is enabled only when both are true.
	 */
	boolean usernameFilled = false;
	boolean smsCodeFilled = false;
	
	Timer countdownTimer;

	/**
	 * countdown equals maxCountdown exactly when no resend countdown is running; the username
	 * watcher relies on this to decide whether the get-code button may be enabled.
	 */
	int maxCountdown = 60;// ------------------------倒计时--------------
	int countdown = maxCountdown;
	
	/**
	 * Bound to the main looper so messages posted from other threads can update views. Its case
	 * labels are the same values as the ERROR_GETSMSCODE, ERROR_LOGIN, COUNT_DOWN_TICK and
	 * COUNT_DOWN_OVER constants, so the two must change together. Messages that arrive once the
	 * activity is finishing are dropped.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public final void handleMessage(Message msg) {
			if (!isFinishing()) {
				switch (msg.what) {
				// The value is shown before it is decremented: the first tick displays 60, and the
				// sixtieth displays 1 and leaves countdown at 0, after which the timer posts the
				// over message instead.
				case 17:// 开始倒计时
					getSmsButton.setText(countdown + "秒后重新获取");
					countdown--;
					getSmsButton.setEnabled(false);
					break;
				case 18:// 倒计时结束
					// Cancelling the timer stops further ticks, and resetting countdown to
					// maxCountdown is what lets the username watcher enable the button again.
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					countdown = maxCountdown;
					getSmsButton.setText("获取验证码");
					// The button is re-enabled here only if a number is still entered; otherwise
					// the username watcher enables it once text is typed.
					if (usernameFilled)
						getSmsButton.setEnabled(true);
					break;
				case 19:// 获取验证码错误结果
					// When the response itself was null, Message.obtain leaves arg1 at 0, so the
					// default branch shows the fixed failure text in a dialog.
					if (msg.obj != null) {
						int resultCode = msg.arg1;
						String errorMessage = msg.obj.toString();
						switch (resultCode) {
						// Code 102101 and the network-busy group replace the server text with
						// fixed network messages. The phone-number codes go to the label under the
						// number field, and the SMS-code codes go to a dialog.
						case 102101:
							new MessageDialog(context,
									errorMessage = "网络不可用，请稍后重试~").show();
							break;
						case 102102:
						case 102220:
						case 102221:
						case 102222:
							new MessageDialog(context,
									errorMessage = "网络忙，请稍后重试~").show();
							break;
						case 103106:// 请输入正确的手机号码
							showError(usernameErrorView, errorMessage);
							break;
						case 103103:// 手机号码未注册
							showError(usernameErrorView, errorMessage);
							break;
						case 103109: // 短信验证码错误
						case 103108:
							new MessageDialog(context, errorMessage).show();
							break;
						default:
							// 取resultString
							new MessageDialog(SmsLoginActivity.this,
									errorMessage).show();
							break;
						}
					}
					break;
				// Uses the same routing as get-code errors, but this path also closes the loading
				// dialog that was opened when the login request was sent.
				case 20:// 登录错误结果
					if (msg.obj != null) {
						int resultCode = msg.arg1;
						String errorMessage = msg.obj.toString();
						switch (resultCode) {
						case 102101:
							new MessageDialog(context,
									errorMessage = "网络不可用，请稍后重试~").show();
							break;
						case 102102:
						case 102220:
						case 102221:
						case 102222:
							new MessageDialog(context,
									errorMessage = "网络忙，请稍后重试~").show();
							break;
						case 103106:// 请输入正确的手机号码
							showError(usernameErrorView, errorMessage);
							break;

						case 103103:// 手机号码未注册
							showError(usernameErrorView, errorMessage);
							break;

						case 103109: // 短信验证码错误
						case 103108:
							new MessageDialog(context, errorMessage).show();
							break;
						default:
							// 取resultString
							new MessageDialog(SmsLoginActivity.this,
									errorMessage).show();
							break;
						}

					}
					dismissLoadingDialog();
					break;
				default:
					break;
				}
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this,
				"sso_activity_smslogin"));
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		titleBar = (TitleBar) findViewById(ResourceUtil.getId(this, "sso_smslogin_title_bar"));
		usernameEdit = (ClearEditText) findViewById(ResourceUtil.getId(this, "sso_smslogin_username_edt"));
		smsCodeEdit = (ClearEditText) findViewById(ResourceUtil.getId(this, "sso_smslogin_smscode_edt"));
		getSmsButton = (CircleButton) findViewById(ResourceUtil.getId(this, "sso_smsmlogin_getsms_btn"));
		loginButton = (CircleButton) findViewById(ResourceUtil.getId(this, "sso_smsmlogin_login_btn"));
		usernameErrorView = (TextView) findViewById(ResourceUtil.getId(this, "sso_smslogin_username_errtv"));
		smsCodeErrorView = (TextView) findViewById(ResourceUtil.getId(this, "sso_smslogin_smscode_errtv"));//短信验证码错误信息

		// Both buttons start disabled; only the text watchers enable them, once the matching
		// fields hold text.
		getSmsButton.setEnabled(false);
		loginButton.setEnabled(false);

		titleBar.setOnBackClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
				}
				finish();

			}
		});

		usernameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit clears both inline error labels.
				showError(null, "");
				usernameFilled = !TextUtils.isEmpty(s.toString());

				// The button is enabled only when a number is present and no countdown is running,
				// so typing during a countdown cannot enable it early.
				if (usernameFilled && countdown == maxCountdown) {// 判断是否被倒计时的getSmsButton
					getSmsButton.setEnabled(true);
				} else {
					getSmsButton.setEnabled(false);
				}
				if (usernameFilled && smsCodeFilled) {
					loginButton.setEnabled(true);
				} else {
					loginButton.setEnabled(false);
				}
			}
		});

		smsCodeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showError(null, "");
				smsCodeFilled = !TextUtils.isEmpty(s.toString());
				if (usernameFilled && smsCodeFilled) {//用户名和验证码被填写了
					loginButton.setEnabled(true);

				} else {
					loginButton.setEnabled(false);
				}

			}
		});

		getSmsButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		usernameEdit.setOnTouchListener(this);
		smsCodeEdit.setOnTouchListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing authnHelper makes the null checks in onClick skip any new request. Removing
		// pending messages and cancelling the timer stop countdown updates after destruction.
		authnHelper = null;
		handler.removeCallbacksAndMessages(null);
		if(countdownTimer != null){
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	private AuthnHelper authnHelper;
	TokenProcess tokenProcess;

	@Override
	protected final void initData() {
		appId = MiguUI.getInstance().getAppid();
		appKey = MiguUI.getInstance().getAppkey();
		authnHelper = new AuthnHelper(this);
		tokenProcess = MiguUI.getInstance().getTokenProcess();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		showError(null, "");
		return false;
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == ResourceUtil
				.getId(this, "sso_smsmlogin_getsms_btn")) {// 点击获取验证码
			// Taps that AppUtil.isFastClick reports as too quick are ignored, so a burst of taps
			// does not send several code requests.
			if (!AppUtil.isFastClick()) {
				showError(null, "");
				phoneNumber = usernameEdit.getText().toString();
				// Empty and malformed numbers show the same message, and no request is sent in
				// either case.
				if (PhoneUtil.isEmpty(phoneNumber)) {
					showError(usernameErrorView, "请输入正确的手机号码");
				} else if (!PhoneUtil.isMobileNumber(phoneNumber)) {
					showError(usernameErrorView, "请输入正确的手机号码");

				} else {

					// 请求短信验证码
					if (authnHelper != null) {
						authnHelper.getSmsCode(appId, appKey, phoneNumber, "3",
								new TokenListener() {

									@Override
									public final void onGetTokenComplete(
											JSONObject jsonObject) {
										if (jsonObject == null) {
											Message msg = Message.obtain();
											msg.what = ERROR_GETSMSCODE;
											msg.obj = new String("获取短信验证码失败");
											handler.sendMessage(msg);
										} else {
											int resultCode = jsonObject
													.optInt("resultCode",
															-1);
											// Only resultCode 102000 counts as success; a missing
											// resultCode reads as -1 and fails. The error text
											// comes from getErrorMessage when it has one, and
											// otherwise from the server's resultString.
											if (resultCode != 102000) {
												Message msg = Message.obtain();
												msg.what = ERROR_GETSMSCODE;
												msg.arg1 = resultCode;
												String error = getErrorMessage(resultCode);
												if (TextUtils.isEmpty(error)) {
													error = jsonObject
															.optString("resultString");
												}
												msg.obj = error;
												handler.sendMessage(msg);
											} else {
												// Any earlier timer is cancelled so only one ticks.
												// The new daemon timer fires at once and then every
												// second. countdown is not reset here; it is reset
												// only by the over message.
												if (countdownTimer != null) {
													countdownTimer.cancel();
												}
												countdownTimer = new Timer(true);
												countdownTimer.schedule(
														new TimerTask() {
														
														@Override
														public final void run() {
														if(countdown > 0)
														handler.sendEmptyMessage(COUNT_DOWN_TICK);
														else
														handler.sendEmptyMessage(COUNT_DOWN_OVER);
														}
														}, 0, 1000);

											}
										}
									}
								});

					}
					
				}


			}
		} else if (v.getId() == ResourceUtil.getId(
				this, "sso_smsmlogin_login_btn")) {// 点击登陆
			showError(null, "");
			phoneNumber = usernameEdit.getText().toString();
			smsCode = smsCodeEdit.getText().toString();
			if (PhoneUtil.isEmpty(phoneNumber)) {
				showError(usernameErrorView, "请输入正确的手机号码");
			} else if (!PhoneUtil.isMobileNumber(phoneNumber)) {
				showError(usernameErrorView, "请输入正确的手机号码");
			} else {
				// A code needs at least 6 characters. For example, "12345" (length 5) shows the
				// code error and moves focus to the code field, while an empty code shows the
				// error without moving focus.
				if (TextUtils.isEmpty(smsCode)) {
					showError(smsCodeErrorView, "短信验证码错误");
				} else if (!TextUtils.isEmpty(smsCode) && smsCode.length() < 6) {
					showError(smsCodeErrorView, "短信验证码错误");
					smsCodeEdit.requestFocus();
				} else {
					// 请求登录
					if (authnHelper != null) {
						// This dialog is closed by the handler on any login error, or by the
						// success branch of the token parse.
						showLoadingDialog("登录中");
						authnHelper.getAccessTokenByCondition(appId, appKey,
								3,
								phoneNumber, smsCode, new TokenListener() {

									@Override
									public final void onGetTokenComplete(
											final JSONObject jsonObject) {
										if (jsonObject == null) {
											Message msg = Message.obtain();
											msg.what = ERROR_LOGIN;
											msg.obj = new String("登录失败");
											handler.sendMessage(msg);
										} else {
										
											// 登录结果
											int resultCode = jsonObject
													.optInt("resultCode", -1);
											// Uses the same success test and the same message
											// fallback as the get-code request.
											if(resultCode != 102000){
												Message msg = Message.obtain();
												msg.what = ERROR_LOGIN;
												msg.arg1 = resultCode;
												String error = getErrorMessage(resultCode);
												if(TextUtils.isEmpty(error)){
													error = jsonObject.optString("resultString");
												}
												
												msg.obj = error;
												handler.sendMessage(msg);
											}else{
												final String token = jsonObject.optString("token", null);
												// A success response without a token is still
												// reported as a login failure.
												if (TextUtils.isEmpty(token)) {
													Message msg = Message.obtain();
													msg.what = ERROR_LOGIN;
													msg.obj = new String("token为空");
													handler.sendMessage(msg);
												}else{
													// parseToken runs on its own thread, and its outcome
													// is handled the same way as in handleLoginResult.
													new Thread(new Runnable() {
														
														@Override
														public final void run() {
															if (tokenProcess != null) {
																JSONObject loginResultJSON = tokenProcess
																.parseToken(token);
																if (loginResultJSON != null) {
																loginResultJSON.toString();
																boolean result = loginResultJSON
																.optBoolean("result");
																int errorCode = loginResultJSON
																.optInt("errorCode");
																String subErrorMessage = loginResultJSON
																.optString("errorString");
																if (result) {
																dismissLoadingDialog();
																tokenProcess
																.afterLogin(loginResultJSON);
																setResult(RESULT_OK);
																finish();
																} else {
																// 登录失败，流程结束，错误信息显示
																Message msg = Message
																.obtain();
																// The failure text prefers errorString and falls
																// back to a fixed failure message; afterLogin still
																// receives the result after the error is posted.
																msg.what = ERROR_LOGIN;
																if (!TextUtils
																.isEmpty(subErrorMessage)) {
																msg.obj = subErrorMessage;
																} else {
																msg.obj = new String(
																"登录失败");
																}
																handler.sendMessage(msg);
																tokenProcess
																.afterLogin(loginResultJSON);
																}
																} else {
																handler.obtainMessage(ERROR_LOGIN, "登录失败").sendToTarget();
																}
															} else {
																handler.obtainMessage(ERROR_LOGIN, "登录失败").sendToTarget();
															}
														}
													}).start();
												}
											}
										}
									}

								});
					}
				}

			}

		}

	}

	/**
	 * Returns fixed text for the four phone-number and SMS-code result codes, and an empty string
	 * for any other code, which tells both callers to use the server's resultString instead.
	 */
	private static String getErrorMessage(int resultCode) {
		String encodeMessage = "";
		switch (resultCode) {
		case 103103:
			encodeMessage = "手机号码未注册";
			break;
		case 103106:
			encodeMessage = "请输入正确的手机号码";
			break;
		case 103108:
		case 103109:
			encodeMessage = "短信验证码错误";
			break;
		default:
			break;
		}
		return encodeMessage;
	}

	private final static int ERROR_GETSMSCODE = 19;// 获取验证码错误结果
	private final static int ERROR_LOGIN = 20;// 登录错误结果
	private final static int COUNT_DOWN_TICK = 17;// 倒计时
	private final static int COUNT_DOWN_OVER = 18;// 倒计时结束

	/**
	 * Both labels are always cleared first, so at most one error is visible; passing a null view
	 * only clears them.
	 */
	final void showError(TextView view, String errorMessage) {
		usernameErrorView.setText("");
		smsCodeErrorView.setText("");
		if (view != null) {
			view.setText(errorMessage);
		}
	}

	@Override
	protected final void handleLoginResult(JSONObject jsonObject) {
		if (jsonObject == null) {
			Message msg = Message.obtain();
			msg.what = ERROR_LOGIN;
			msg.obj = new String("登录出错");
			handler.sendMessage(msg);
		} else {
			jsonObject.toString();
			boolean result = jsonObject.optBoolean("result");
			int errorCode = jsonObject.optInt("errorCode");
			String errorMessage = jsonObject.optString("errorString");
			if (result) {
				// 登录成功，流程结束
				dismissLoadingDialog();
				tokenProcess.afterLogin(jsonObject);
				setResult(RESULT_OK);
				finish();
			} else {
				// 登录失败，流程结束
				Message msg = Message.obtain();
				msg.what = ERROR_LOGIN;
				if (!TextUtils.isEmpty(errorMessage)) {
					msg.obj = errorMessage;
				} else {
					msg.obj = new String("登录失败");
				}
				handler.sendMessage(msg);
				tokenProcess.afterLogin(jsonObject);
			}
		}


	}

}
