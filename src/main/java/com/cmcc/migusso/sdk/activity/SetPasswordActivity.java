/*
 * Lets a user set a new login password on a form built entirely in code, then sends it to the
 * server through AuthnHelper.changePassword. Two TextWatchers keep the flags hasNewPassword and
 * hasConfirmPassword current, and the confirm button is enabled only while both are true. The
 * button's click handler checks the input locally first and, only if every check passes, makes the
 * network call. The callback turns the server's result code into a Message for handler, which
 * updates the dialogs and tip views on the main looper. setListeners uses the views that
 * createContentView creates, so those views must exist before it runs.
 */
package com.cmcc.migusso.sdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.dialog.CommonReminderDialog;
import com.cmcc.migusso.sdk.view.CircleButton;
import com.cmcc.migusso.sdk.view.ClearEditText;
import com.cmcc.migusso.sdk.view.TitleBar;
import com.cmcc.util.DensityUtil;
import com.cmcc.util.PhoneUtil;
import com.dalretra.dm.emoji.R;

import org.json.JSONObject;

/**
 * The Activity result is set to -1 (RESULT_OK) on success and on failure, but only success adds
 * the "settedPwd" extra.
 */
public class SetPasswordActivity extends BaseActivity {

	/**
	 * These are the three error or tip lines: passwordTipView (strength or format), confirmTipView
	 * (mismatch) and messageView (other server errors). showError clears all three together.
	 */
	TextView passwordTipView, confirmTipView, messageView;
	ClearEditText newPasswordInput, confirmPasswordInput;
	CircleButton confirmButton;

	private TitleBar titleBar;

	private ScrollView scrollView;

	String userName;
	/**
	 * Read from MiguUI in initParams and passed unchanged to changePassword.
	 */
	String appId5, appKey5;
	String newPassword, confirmPassword;

	AuthnHelper authnHelper;
	/**
	 * Emptiness flags, one per input. Each watcher updates its own flag, then recomputes the
	 * button state from both flags.
	 */
	boolean hasNewPassword = false, hasConfirmPassword = false;

	@Override
	public void onClick(View v) {

	}

	@Override
	protected final void initParams() {
		appId5 = MiguUI.getInstance().getAppid();
		applyBrandStyle(appId5);
		appKey5 = MiguUI.getInstance().getAppkey();
		authnHelper = new AuthnHelper(this);
		// createContentView passes logoColor to both inputs and the button, so the theme colour
		// set here only reaches them if this runs first.
		if (defaultLogo) {
			this.logoColor = MiguUI.getInstance().getThemeColor();
		}
		// If the extra is missing, a click that passes every check stops silently at the userName
		// check before any request is sent.
		userName = getIntent().getStringExtra("userName");

	}

	@Override
	protected final void initViews() {

	}

	@Override
	protected final void setListeners() {
		titleBar.setOnBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		newPasswordInput.addTextChangedListener(new TextWatcher() {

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

				if (TextUtils.isEmpty(s.toString())) {
					hasNewPassword = false;
				} else {
					hasNewPassword = true;
				}
				if (hasNewPassword && hasConfirmPassword) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
				// A format error takes priority over the strength tip. showError resets every tip
				// view to empty red text before writing this one.
				if (PhoneUtil.containsIllegalChar(s.toString())) {
					showError(passwordTipView,
							"请输入6-16位数字、字母和特殊字符");
				}else{
					// With fewer than 6 characters the tip is cleared and set back to red. For
					// example, "abc" shows nothing, so the next error still appears in red.
					if (s.toString().length() < 6) {

						passwordTipView.setText("");
						passwordTipView.setTextColor(Color.RED);
					} else {
						// Strength 0, 1 or 2 maps to weak, medium or strong in black text. Any
						// other value leaves the previous tip as it was.
						int level = PhoneUtil.getPasswordStrength(s.toString());
						if (level == 0) {
							passwordTipView.setText("密码强度：弱");
							passwordTipView.setTextColor(Color.BLACK);
						} else if (level == 1) {
							passwordTipView.setText("密码强度：中");
							passwordTipView.setTextColor(Color.BLACK);
						} else if (level == 2) {
							passwordTipView.setText("密码强度：强");
							passwordTipView.setTextColor(Color.BLACK);
						}
					}
				}
				


			}
		});

		confirmPasswordInput.addTextChangedListener(new TextWatcher() {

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

				if (TextUtils.isEmpty(s.toString())) {
					hasConfirmPassword = false;
				} else {
					hasConfirmPassword = true;
				}
				if (hasNewPassword && hasConfirmPassword) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}

			}
		});

		// Touching the confirm field warns early when the first password is under 6 characters.
		// Returning false lets the field still handle the touch normally, for focus and cursor.
		confirmPasswordInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				String newPasswordStr = newPasswordInput.getText().toString();
				if (newPasswordStr.length() < 6) {
					showError(passwordTipView,
							"请输入6-16位数字、字母和特殊字符");
				}
				return false;
			}
		});

		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: new password empty, new password format, confirm
				// empty, then mismatch. The first failure shows its tip, moves focus and stops.
				// Note that a mismatch moves focus back to the new password field.
				newPassword = newPasswordInput.getText().toString();
				confirmPassword = confirmPasswordInput.getText().toString();

				if (TextUtils.isEmpty(newPassword)) {
					showError(passwordTipView, "请输入6-16位数字、字母和特殊字符");
					newPasswordInput.requestFocus();
					return;
				}
				if (!PhoneUtil.isValidPassword(newPassword)) {
					showError(passwordTipView, "请输入6-16位数字、字母和特殊字符");
					newPasswordInput.requestFocus();
					return;
				}
				if (TextUtils.isEmpty(confirmPassword)) {
					showError(confirmTipView, "您两次输入的密码不一致");
					confirmPasswordInput.requestFocus();
					return;
				}
				if (!newPassword.equals(confirmPassword)) {
					showError(confirmTipView, "您两次输入的密码不一致");
					newPasswordInput.requestFocus();
					return;
				}
				// A null target only clears all tips, removing old messages before the request is
				// made.
				showError(null, "");
				if (authnHelper == null) {
					return;
				}
				if (TextUtils.isEmpty(userName)) {
					return;
				}
				// The old password is passed as null. The callback is not assumed to run on the UI
				// thread, so every outcome goes through handler as a Message.
				authnHelper.changePassword(appId5, appKey5, userName, null,
						newPassword, new TokenListener() {

							@Override
							public void onGetTokenComplete(JSONObject object) {
								Message msg;

								// A null response is treated as a network failure (what 19), which
								// shows the fixed "network busy" dialog.
								if (object == null) {
									msg = Message.obtain();
									msg.what = 19;
									handler.sendMessage(msg);
									return;
								}

								int resultCode = object.optInt("resultCode", -1);

								// These four codes go to the same failure path as a null response.
								// The 19 branch of handler shows only fixed text.
								if (resultCode == 102220
										|| resultCode == 102221
										|| resultCode == 102222
										|| resultCode == 102102) {
									msg = Message.obtain();
									msg.what = 19;
									msg.obj = getResultMessage(resultCode,
											object);
									handler.sendMessage(msg);
									return;
								}

								// Any other code except 102000 becomes what 18, with the code in
								// arg1 and the mapped text in obj. For example, 103131 becomes
								// "password too simple", which handler shows under the password
								// field.
								if (resultCode != 102000) {

									msg = Message.obtain();
									msg.what = 18;
									msg.arg1 = resultCode;
									msg.obj = getResultMessage(resultCode,
											object);
									handler.sendMessage(msg);
									return;
								}

								// 102000 is the only code treated as success.
								msg = Message.obtain();
								msg.what = 17;
								handler.sendMessage(msg);
							}

						});

			}
		});
	}

	/**
	 * Bound to the main looper so that messages sent from the network callback update views on the
	 * UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Runs for every message, including unknown what values, so the loading indicator
			// never outlives a response.
			dismissLoading();
			switch (msg.what) {
			// Sets the result before showing the dialog. The activity itself is not finished here.
			case 17:// 密码修改成功
				Intent intent = new Intent();
				intent.putExtra("settedPwd", true);
				setResult(-1, intent);
				CommonReminderDialog crd = new CommonReminderDialog(context,
						"密码设置成功", "下次请使用新密码登录");
				crd.show();
				break;
			case 18:
				// 103131 and 103266 describe the password itself, so they go under the password
				// field. All other codes go to messageView. A null message shows nothing.
				if (msg.obj != null) {
					String errorMsg = msg.obj.toString();
					switch (msg.arg1) {
					case 103131:
						showError(passwordTipView, errorMsg);
						break;
					case 103266:
						showError(passwordTipView, errorMsg);
						break;

					default:
						showError(messageView, errorMsg);
					}
				}

				break;
			case 19:
				// The failure result carries no "settedPwd" extra, which lets the caller tell it
				// apart from success.
				setResult(-1);
				CommonReminderDialog crd19 = new CommonReminderDialog(context,
						"密码设置失败", "网络忙，请稍后再试~");
				crd19.show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Known codes get fixed local text. Any other code uses the server's "resultString", and
	 * optString returns an empty string if that key is absent. A null json on that path gives
	 * null.
	 */
	private static String getResultMessage(int resultCode, JSONObject json) {
		String message = null;
		switch (resultCode) {
		case 103103:// 手机号未注册

			message = "手机号码未注册";
			break;
		case 103212:
			message = "您输入的原密码错误";
			break;
		case 103131:
			message = "您的密码过于简单";
			break;
		case 103266:
			message = "请输入6至16位的数字、字母或字符";
			break;
		default:
			if (json != null) {
				message = json.optString("resultString");
			}
			break;
		}
		return message;
	}

	/**
	 * This is used both to report an error and, with a null target, to clear everything. Resetting
	 * the colours to red undoes the black that the strength tips set.
	 */
	private void showError(TextView tipTextView, String message) {
		messageView.setText("");
		passwordTipView.setText("");
		passwordTipView.setTextColor(Color.RED);
		confirmTipView.setText("");
		confirmTipView.setTextColor(Color.RED);
		if (tipTextView != null) {
			tipTextView.setText(message);
		}

	}

	@Override
	protected final View createContentView() {
		// The view tree is a vertical root holding a 40dp title bar and a scroll view. The scroll
		// view wraps a form with, in order: new password, its tip, confirm password, its tip, the
		// message line and the button.
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setBackgroundColor(Color.WHITE);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		titleBar = new TitleBar(context);
		LayoutParams titleBarParam = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 40));
		titleBar.setLayoutParams(titleBarParam);
		titleBar.setTitleText("设置登录密码");
		titleBar.showBackButton();
		titleBar.hideMenuButton();
		scrollView = new ScrollView(context);
		LayoutParams scrollViewParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollViewParams);
		scrollView.setVerticalScrollBarEnabled(false);

		LinearLayout formLayout = new LinearLayout(context);
		formLayout.setBackgroundColor(Color.WHITE);
		formLayout.setLayoutParams(new ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		formLayout.setOrientation(LinearLayout.VERTICAL);

		newPasswordInput = new ClearEditText(context, logoColor);

		LayoutParams passwordInputParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		passwordInputParams.setMargins(DensityUtil.dip2px(context, 17),
				DensityUtil.dip2px(context, 23), DensityUtil.dip2px(context, 17), 0);
		newPasswordInput.setLayoutParams(passwordInputParams);
		newPasswordInput.setHint("请输入6~16位数字、字母和特殊字符组合");
		// Caps typing at 16 characters, the top of the 6–16 range the tips describe. The lower
		// bound is checked only in code.
		newPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });//长度限制
		newPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordInput.setHintTextColor(Color.parseColor("#a4a4a4"));
		newPasswordInput.setTextSize(15f);

		passwordTipView = new TextView(context);

		LayoutParams tipViewParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tipViewParams.setMargins(DensityUtil.dip2px(context, 17), 0, 0, 0);
		passwordTipView.setLayoutParams(tipViewParams);
		passwordTipView.setTextSize(12f);
		passwordTipView.setTextColor(Color.RED);
		passwordTipView.setVisibility(View.VISIBLE);

		confirmPasswordInput = new ClearEditText(context, logoColor);
		LayoutParams confirmPasswordParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		confirmPasswordParams.setMargins(DensityUtil.dip2px(context, 17),
				DensityUtil.dip2px(context, 7), DensityUtil.dip2px(context, 17), 0);
		confirmPasswordInput.setLayoutParams(confirmPasswordParams);
		confirmPasswordInput.setHint("请再次输入密码");
		confirmPasswordInput.setHintTextColor(Color.parseColor("#a4a4a4"));
		confirmPasswordInput.setTextSize(15f);
		// Has the same 16-character cap as the new password field, so equal passwords cannot
		// differ because of truncation.
		confirmPasswordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });//长度限制
		confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		confirmTipView = new TextView(context);

		LayoutParams confirmTipViewParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		confirmTipViewParams.setMargins(DensityUtil.dip2px(context, 17), 0, 0, 0);
		confirmTipView.setLayoutParams(confirmTipViewParams);
		confirmTipView.setTextSize(12f);
		confirmTipView.setTextColor(Color.RED);
		confirmTipView.setVisibility(View.VISIBLE);

		messageView = new TextView(context);
		LayoutParams messageViewParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 80dp top margin separates the general message line from the fields above it.
		messageViewParams.setMargins(DensityUtil.dip2px(context, 17), DensityUtil.dip2px(
				context, 80), DensityUtil.dip2px(context, 17), 0);
		messageView.setLayoutParams(messageViewParams);
		messageView.setTextSize(12f);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.RED);
		messageView.setVisibility(View.VISIBLE);

		confirmButton = new CircleButton(context, logoColor);
		confirmButton.setId(R.style.TextAppearance_StatusBar_EventContent_Line2);
		LayoutParams confirmButtonParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				(int) DensityUtil.dip2px(context, 45));
		confirmButtonParams.setMargins(DensityUtil.dip2px(context, 17), 0,
				DensityUtil.dip2px(context, 17), 0);
		confirmButton.setLayoutParams(confirmButtonParams);
		confirmButton.setText("确定");
		confirmButton.setTextSize(18f);
		// The button starts disabled and only the two TextWatchers turn it on.
		confirmButton.setEnabled(false);

		formLayout.addView(newPasswordInput);
		formLayout.addView(passwordTipView);
		formLayout.addView(confirmPasswordInput);
		formLayout.addView(confirmTipView);
		formLayout.addView(messageView);
		formLayout.addView(confirmButton);

		formLayout.setFocusable(true);
		formLayout.setFocusableInTouchMode(true);
		// A ScrollView takes a single child, so every form row is placed inside formLayout.
		scrollView.addView(formLayout);

		mainLayout.addView(titleBar);
		mainLayout.addView(scrollView);
		return mainLayout;
	}

}
