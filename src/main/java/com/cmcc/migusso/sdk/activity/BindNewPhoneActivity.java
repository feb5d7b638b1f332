/*
 * Lets the user replace the phone number bound to an account by entering a new number, requesting
 * an SMS code, then submitting that code. Button clicks start AuthnHelper calls whose
 * TokenListener callbacks turn each response into a Message with a numeric what code. They post it
 * to uiHandler, which updates the views on the main thread. A Timer started after a successful
 * code request sends ticks to the same handler to drive the resend countdown. The two text
 * watchers share phoneValid and codeValid to enable submit, and success returns the new number
 * under "newbindphone".
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.dialog.CommonReminderDialog;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.migusso.sdk.view.StrokeCircleButton;
import com.cmcc.migusso.sdk.view.TipPopup;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.cmcc.util.DensityUtil;
import com.cmcc.util.PhoneUtil;
import com.dalretra.dm.emoji.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BindNewPhoneActivity extends BaseActivity {

	/**
	 * Re-read from the field on every click, so the success dialog and result carry the number as
	 * it stood at the last click.
	 */
	String newPhone;
	private TitleBar titleBar;

	private ClearEditText phoneEditText, codeEditText;
	StrokeCircleButton getCodeButton;
	CircleButton submitButton;
	TextView errorView;
	TextView phoneErrorView;
	TextView codeErrorView;
	private AuthnHelper authnHelper;
	/**
	 * Read from MiguUI in initParams and kept apart from the base appId and appKey, so the base
	 * save and restore does not cover them.
	 */
	private String appId2, appKey2;

	/**
	 * Taken from the "oldmsisdn" extra of the launching intent and passed unchanged to
	 * bindNewPhone.
	 */
	private String oldMsisdn;

	Timer countdownTimer;
	boolean phoneValid = false, codeValid = false;
	/**
	 * countdownSeconds is the reset value, and remainingSeconds equal to it marks the first tick
	 * of a countdown.
	 */
	int countdownSeconds = 60;
	int remainingSeconds = countdownSeconds;
	// 17: countdown tick, 18: countdown finished, 19: SMS code request failed,
	// 20: bind succeeded, 21: bind rejected, 22: bind failed
	Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public final void handleMessage(Message message) {
			int what = message.what;
			// Runs for every message, countdown ticks included; dismissLoading does nothing when
			// no dialog is showing.
			dismissLoading();
			switch (what) {
			case 17:
				// With ticks arriving at 0, 1000, 2000 ms and so on, the first tick shows the
				// popup and the label "60秒后重新获取", then drops to 59. Tick 60 shows 1 and leaves 0,
				// and the next timer run posts 18 instead.
				if (remainingSeconds == countdownSeconds)
					new TipPopup(context, "验证码已发送至您的手机，请注意查收").showAt(phoneErrorView.getTop());
				getCodeButton.setText(remainingSeconds + "秒后重新获取");
				remainingSeconds--;
				getCodeButton.setEnabled(false);
				break;
			case 18:
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				// Resetting to countdownSeconds makes the next accepted request show the sent
				// popup again on its first tick.
				remainingSeconds = countdownSeconds;
				getCodeButton.setText("获取验证码");
				getCodeButton.setEnabled(true);
				break;
			case 19:
				if (message.obj != null) {
					String error = message.obj.toString();
					// arg1 carries the server result code and selects which error line shows the
					// text. A null response posts no arg1, so it stays 0 and falls to the general
					// errorView.
					switch (message.arg1) {
					case 103103:
					case 103106:
					case 103142:
					case 103265:
						showError(phoneErrorView, error);
						break;
					case 103108:
					case 103109:
						showError(codeErrorView, error);
						break;
					default:
						showError(errorView, error);
						break;
					}
				}
				break;
			case 20:
				// The result is set but the activity stays open behind the reminder dialog.
				Intent intent = new Intent();
				intent.putExtra("newbindphone", newPhone);
				setResult(Activity.RESULT_OK, intent);
				new CommonReminderDialog(context, "手机绑定成功", "手机号" + newPhone + "已绑定您的咪咕账号，今后请使用该手机号登录。").show();
				break;
			case 21:
				if (message.obj != null) {
					String error = message.obj.toString();
					// Same code-to-field routing as case 19, applied to a rejected bind.
					switch (message.arg1) {
					case 103103:
					case 103106:
					case 103142:
					case 103265:
						showError(phoneErrorView, error);
						break;
					case 103108:
					case 103109:
						showError(codeErrorView, error);
						break;
					default:
						showError(errorView, error);
						break;
					}
				}
				break;
			case 22:
				// Sets RESULT_OK with no extra. A null response posts no obj, so only the dialog
				// appears and no error line is set.
				setResult(Activity.RESULT_OK);
				new CommonReminderDialog(context, "手机绑定失败", "网络忙，请稍后再试~").show();
				if (message.obj != null) {
					String error = message.obj.toString();
					showError(errorView, error);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	protected final void initParams() {
		appId2 = MiguUI.getInstance().getAppid();
		// Runs before views are built so logoColor is ready for createContentView. With an id
		// matching no brand, defaultLogo replaces grey with the MiguUI theme colour; an empty id
		// keeps grey, since defaultLogo stays false.
		applyBrandStyle(appId2);
		appKey2 = MiguUI.getInstance().getAppkey();
		authnHelper = new AuthnHelper(this);
		if (this.defaultLogo)
			this.logoColor = MiguUI.getInstance().getThemeColor();
		oldMsisdn = getIntent().getStringExtra("oldmsisdn");
	}

	@Override
	protected final void initViews() {
	}

	@Override
	protected final void setListeners() {

		// These views exist already, because the base onCreate calls createContentView before
		// setListeners.
		titleBar.setBackClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				finish();
			}
		});
		phoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
			}

			@Override
			public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
			}

			@Override
			public final void afterTextChanged(Editable editable) {
				// Each watcher checks only emptiness and recomputes submit from both flags; number
				// format and code length are checked on click.
				if (TextUtils.isEmpty(editable.toString())) {
					phoneValid = false;
				} else {
					phoneValid = true;
				}
				if (phoneValid && codeValid) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		});
		codeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
			}

			@Override
			public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
			}

			@Override
			public final void afterTextChanged(Editable editable) {
				if (TextUtils.isEmpty(editable.toString())) {
					codeValid = false;
				} else {
					codeValid = true;
				}
				if (phoneValid && codeValid) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		});

		// Both buttons share onClick and are told apart by the ids set in createContentView.
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.style.TextAppearance_StatusBar_EventContent_Info:
			// Clears every error line before validating; no loading dialog is shown for this
			// request.
			showError(null, "");
			newPhone = phoneEditText.getText().toString();
			if (PhoneUtil.isBlank(newPhone)) {
				showError(phoneErrorView, "请输入正确的手机号码");
				return;
			}
			if (!PhoneUtil.isMobileNumber(newPhone)) {
				showError(phoneErrorView, "请输入正确的手机号码");
				return;
			}
			if (authnHelper != null) {
				authnHelper.getSmsCode(appId2, appKey2, newPhone, "6",
						new TokenListener() {
							@Override
							public final void onGetTokenComplete(JSONObject response) {
								if (response == null) {
									Message message = Message.obtain();
									message.what = 19;
									message.obj = new String("获取短信验证码失败");
									uiHandler.sendMessage(message);
								} else {
									// A response without resultCode reads as -1 and is treated as
									// a failure, so its text comes from "resultString".
									int resultCode = response.optInt("resultCode", -1);
									if (resultCode != 102000) {
										Message message = Message.obtain();
										message.what = 19;
										message.arg1 = resultCode;
										message.obj = getErrorMessage(resultCode, response);
										uiHandler.sendMessage(message);
									} else {
										// Starts only after the server accepts the request; the
										// daemon timer fires at once and then every 1000 ms, off
										// the main thread, and the handler does the UI work. A
										// second accepted request cancels the previous timer
										// before replacing the field.
										if (countdownTimer != null)
											countdownTimer.cancel();
										countdownTimer = new Timer(true);
										countdownTimer.schedule(
												new TimerTask() {
													@Override
													public final void run() {
														if (remainingSeconds > 0)
															uiHandler.sendEmptyMessage(17);
														else
															uiHandler.sendEmptyMessage(18);
													}
												}, 0, 1000);
									}
								}
							}
						});
			}
			break;
		// Validation stops at the first failure in order: number present, number format, code
		// present, code length.
		case R.style.TextAppearance_StatusBar_EventContent_Line2:
			showError(null, "");
			newPhone = phoneEditText.getText().toString();
			String code = codeEditText.getText().toString();
			if (PhoneUtil.isBlank(newPhone)) {
				showError(phoneErrorView, "请输入正确的手机号码");
				return;
			}
			if (!PhoneUtil.isMobileNumber(newPhone)) {
				showError(phoneErrorView, "请输入正确的手机号码");
				return;
			}
			if (TextUtils.isEmpty(code)) {
				showError(codeErrorView, "请输入正确的短信验证码");
				return;
			}
			// The field filter caps input at 6 characters, so this leaves exactly 6 as valid;
			// "12345" shows the code error and moves focus back to the field.
			if (!TextUtils.isEmpty(code) && code.length() < 6) {
				showError(codeErrorView, "请输入正确的短信验证码");
				codeEditText.requestFocus();
				return;
			}
			if (authnHelper != null) {
				// The handler dismisses this dialog when any result message arrives.
				showLoading();
				authnHelper.bindNewPhone(appId2, appKey2, oldMsisdn, newPhone, code, new TokenListener() {
							@Override
							public final void onGetTokenComplete(JSONObject response) {
								if (response == null) {
									Message message = Message.obtain();
									message.what = 22;
									uiHandler.sendMessage(message);
								} else {
									int resultCode = response.optInt("resultCode", -1);
									// The four listed codes take the failure-dialog path of case
									// 22, 102000 means success, and any other code goes to case 21
									// for per-field routing.
									switch (resultCode) {
									case 102220:
									case 102221:
									case 102222:
									case 102102:
										Message message = Message.obtain();
										message.what = 22;
										message.obj = getErrorMessage(resultCode, response);
										uiHandler.sendMessage(message);
										break;
									case 102000:
										Message message2 = Message.obtain();
										message2.what = 20;
										uiHandler.sendMessage(message2);
										break;
									default:
										Message message3 = Message.obtain();
										message3.what = 21;
										message3.arg1 = resultCode;
										message3.obj = getErrorMessage(resultCode, response);
										uiHandler.sendMessage(message3);
										break;
									}
								}
							}
						});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Listed codes map to fixed texts; any other code uses the response's "resultString", which
	 * optString gives as empty when absent. The method returns null only when the code is unlisted
	 * and response is null.
	 */
	static String getErrorMessage(int resultCode, JSONObject response) {
		switch (resultCode) {
		case 103103:
			return "手机号码未注册";
		case 103106:
			return "请输入正确的手机号码";
		case 103108:
		case 103109:
			return "请输入正确的短信验证码";
		case 103142:
		case 103265:
			return "该手机号码已被其他用户绑定";
		default:
			if (response != null) {
				return response.optString("resultString");
			}
		}
		return null;
	}

	/**
	 * Clears all three error lines first, so at most one message shows; a null target only clears.
	 */
	final void showError(TextView who, String text) {
		errorView.setText("");
		phoneErrorView.setText("");
		codeErrorView.setText("");
		if (who != null)
			who.setText(text);
	}

	@Override
	protected final View createContentView() {
		// Builds the whole view tree in code; the ids given to the two buttons here must match the
		// case labels in onClick.
		LinearLayout contentView = new LinearLayout(context);
		contentView.setBackgroundColor(Color.WHITE);
		contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		contentView.setOrientation(LinearLayout.VERTICAL);

		titleBar = new TitleBar(context);
		LinearLayout.LayoutParams titleBarLayout = new LinearLayout.LayoutParams(
				-1, DensityUtil.dip2px(context, 40));
		titleBar.setLayoutParams(titleBarLayout);
		titleBar.setTitleText("更改绑定手机");
		titleBar.showBackButton();
		titleBar.showDivider();

		TextView txt = new TextView(context);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1,-2);
		params2.setMargins(DensityUtil.dip2px(context, 17),DensityUtil.dip2px(context, 15), 0, 0);
		txt.setLayoutParams(params2);
		txt.setText("更换手机后，下次登录请使用新手机号码登录");
		txt.setTextSize(14);
		txt.setPadding(0, 0, 0, 0);
		txt.setTextColor(0xff727272);
		
		phoneEditText = new ClearEditText(context, this.logoColor);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.setMargins(DensityUtil.dip2px(context, 17), DensityUtil.dip2px(context, 25), DensityUtil.dip2px(context, 17), 0);
		phoneEditText.setLayoutParams(params);
		phoneEditText.setHint("请先输入手机号码，再点击获取验证码");
		// The length filter and numeric input type cap the number at 11 digits.
		phoneEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		phoneEditText.setInputType(2);
		phoneEditText.setHintTextColor(Color.parseColor("#a4a4a4"));
		phoneEditText.setTextSize(15);

		phoneErrorView = new TextView(context);
		LinearLayout.LayoutParams params_errphone = new LinearLayout.LayoutParams(-1, -2);
		params_errphone.setMargins(DensityUtil.dip2px(context, 17), 0, 0, 0);
		phoneErrorView.setLayoutParams(params_errphone);
		phoneErrorView.setTextSize(12);
		phoneErrorView.setTextColor(0xffff0000);
		phoneErrorView.setVisibility(View.VISIBLE);

		RelativeLayout smsRelative = new RelativeLayout(context);
		LinearLayout.LayoutParams params_sms = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 33));
		params_sms.setMargins(DensityUtil.dip2px(context, 17), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 17), 0);
		smsRelative.setLayoutParams(params_sms);

		codeEditText = new ClearEditText(context, this.logoColor);
		RelativeLayout.LayoutParams params_code_edt = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 150), -2);
		params_code_edt.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		codeEditText.setLayoutParams(params_code_edt);
		codeEditText.setHint("请输入验证码");
		codeEditText.setInputType(2);
		// Caps the code at 6 characters, which the length check in onClick relies on.
		codeEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		codeEditText.setHintTextColor(Color.parseColor("#a4a4a4"));
		codeEditText.setTextSize(15);
		smsRelative.addView(codeEditText);

		getCodeButton = new StrokeCircleButton(context, this.logoColor);
		getCodeButton.setId(R.style.TextAppearance_StatusBar_EventContent_Info);
		RelativeLayout.LayoutParams params_sms_button = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 150), DensityUtil.dip2px(context, 33));
		params_sms_button.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getCodeButton.setLayoutParams(params_sms_button);
		getCodeButton.setText("获取验证码");
		getCodeButton.setGravity(Gravity.CENTER);
		getCodeButton.setTextSize(15);
		smsRelative.addView(getCodeButton);

		codeErrorView = new TextView(context);
		LinearLayout.LayoutParams params_errsms = new LinearLayout.LayoutParams(-1, -2);
		params_errsms.setMargins(DensityUtil.dip2px(context,17), 0, 0, 0);
		codeErrorView.setLayoutParams(params_errsms);
		codeErrorView.setTextSize(12);
		codeErrorView.setTextColor(0xffff0000);
		codeErrorView.setVisibility(View.VISIBLE);

		errorView = new TextView(context);
		LinearLayout.LayoutParams params_error = new LinearLayout.LayoutParams(-1,-2);
		params_error.setMargins(DensityUtil.dip2px(context, 17),DensityUtil.dip2px(context, 30),DensityUtil.dip2px(context, 17), 0);
		errorView.setLayoutParams(params_error);
		errorView.setTextSize(12);
		errorView.setTextColor(0xffff0000);
		errorView.setGravity(Gravity.CENTER);

		submitButton = new CircleButton(context, this.logoColor);
		submitButton.setId(R.style.TextAppearance_StatusBar_EventContent_Line2);		
		LinearLayout.LayoutParams params_submit = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(context, 45));
		params_submit.setMargins(DensityUtil.dip2px(context, 17), 0, DensityUtil.dip2px(context, 17), 0);
		submitButton.setLayoutParams(params_submit);
		submitButton.setTextSize(18);
		// Stays disabled until both text watchers see non-empty input.
		submitButton.setEnabled(false);
		submitButton.setText("确定");

		contentView.addView(titleBar);
		contentView.addView(txt);
		contentView.addView(phoneEditText);
		contentView.addView(phoneErrorView);
		contentView.addView(smsRelative);
		contentView.addView(codeErrorView);
		contentView.addView(errorView);
		contentView.addView(submitButton);
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		return contentView;
	}
}
