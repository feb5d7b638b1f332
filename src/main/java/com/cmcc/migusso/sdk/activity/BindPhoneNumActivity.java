/*
 * Builds a screen where the user enters a phone number and an SMS code, then binds that number to
 * the account named by the "userName" Intent extra. createContentView creates every view in code,
 * and setListeners then wires the text watchers and clicks. onClick validates the input and calls
 * authnHelper either to request a code or to bind the number. The network callbacks and the
 * countdown timer never touch views: they post numbered Messages to handler, which runs on the
 * main looper and does all UI work. That work is the countdown text, routing error text to one of
 * three tip views, and the result dialogs.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class BindPhoneNumActivity extends BaseActivity {
	private ClearEditText phoneEdit, codeEdit;
	boolean phn = false;//号码输入框不为空的标志
	boolean hasCode = false;//验证码输入框不为空的标志
	CircleButton confirmButton;
	StrokeCircleButton getCodeButton;
	TextView phoneTip;//号码检测结果提示
	TextView codeTip;//验证码检测结果提示
	TextView bottomTip;//底部检测结果提示
	int waitTime = 60;//验证码等待时间
	/**
	 * waitTag counts down from waitTime. handler case 17 compares it with waitTime to spot the
	 * first tick, and case 18 resets it for the next request.
	 */
	int waitTag = waitTime;
	private AuthnHelper authnHelper;
	private String userName;
	/**
	 * Read from phoneEdit on each click, and later read by handler case 20 for the result extra
	 * and the dialog text.
	 */
	String phone;
	/**
	 * Non-null only while a countdown runs. Each successful code request replaces it, and handler
	 * case 18 and onDestroy cancel and clear it.
	 */
	Timer timer;
	private TitleBar titleBar;
	/**
	 * appId3 and appKey3 come from MiguUI in initParams and are passed unchanged to both
	 * authnHelper requests.
	 */
	private String appId3;
	private String appKey3;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling here stops further ticks from posting to handler after the activity is
		// destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Applies the brand style for the app id, and takes the theme colour as logoColor only when
	 * defaultLogo is set. If userName is missing or empty, the bind branch of onClick later does
	 * nothing.
	 */
	@Override
	protected final void initParams()
	{
		appId3 = MiguUI.getInstance().getAppid();
		applyBrandStyle(appId3);
		appKey3 = MiguUI.getInstance().getAppkey();
		authnHelper = new AuthnHelper(this);
		if (defaultLogo) {
			logoColor = MiguUI.getInstance().getThemeColor();
		}
		userName = getIntent().getStringExtra("userName");
	}

	@Override
	protected final void initViews()
	{

	}

	/**
	 * Dereferences titleBar, phoneEdit, codeEdit and both buttons, so createContentView must have
	 * run first or these calls throw NullPointerException.
	 */
	@Override
	protected final void setListeners()
	{
		titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The two watchers share phn and hasCode, so the confirm button is enabled only
				// while both fields are non-empty. For example, clearing the number while a code
				// is typed disables it again.
				phn = !TextUtils.isEmpty(s.toString());
				if (phn && hasCode) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
			}
		});
		codeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				hasCode = !TextUtils.isEmpty(s.toString());
				if (phn && hasCode) {
					confirmButton.setEnabled(true);
				} else {
					confirmButton.setEnabled(false);
				}
			}
		});
		// Both buttons share this activity as listener, and onClick tells them apart by the ids
		// assigned in createContentView.
		getCodeButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// The case labels are the same id constants set on getCodeButton and confirmButton, so
		// changing one without the other breaks the click.
		switch (id) {
			case R.style.TextAppearance_StatusBar_EventContent_Info:
				/**
				 * 获取验证码
				 */
				setTipText(null, "");
				phone = phoneEdit.getText().toString();
				// A blank number and a malformed number give the same tip, and both stop before
				// any request is sent.
				if (PhoneUtil.isBlank(phone)) {
					setTipText(phoneTip, "请输入正确的手机号码");
					break;
				} else if (!PhoneUtil.isPhoneNumber(phone)) {
					setTipText(phoneTip, "请输入正确的手机号码");
					break;
				} else {
					// If authnHelper is null the click does nothing, with no tip shown.
					if (authnHelper != null) {
						authnHelper.getSmsCode(appId3, appKey3, phone, "6", new TokenListener() {
							@Override
							public void onGetTokenComplete(JSONObject result) {
								if(result == null) {
									// Message.obtain returns a cleared message, so arg1 stays 0
									// here. Case 19 routes code 0 to its default branch, and the
									// text lands in bottomTip.
									Message msg = Message.obtain();
									msg.what = 19;
									msg.obj = new String("获取短信验证码失败");
									handler.sendMessage(msg);
								} else {
									// A missing resultCode reads as -1, which getErrorMessage
									// handles in its default branch by using resultString.
									int resultCode = result.optInt("resultCode", -1);
									// Only this code starts the countdown; every other code is
									// reported through message 19.
									if (resultCode == 102000) {
										TimerTask task = new TimerTask() {
											@Override
											public void run() {
												if (waitTag > 0) {
													handler.sendEmptyMessage(17);
												} else {
													handler.sendEmptyMessage(18);
												}
											}
										};
										// A daemon timer, so it does not keep the process alive.
										// Each successful request cancels any earlier Timer and
										// assigns a new one, which case 18 and onDestroy cancel.
										if (timer != null) {
											timer.cancel();
										}
										timer = new Timer(true);
										// Delay 0 and period 1000 ms make the first tick post 17
										// at once. With waitTime 60, and each tick handled before
										// the next, the button shows 60 down to 1 and the 61st
										// tick posts 18.
										timer.schedule(task, 0, 1000);
									} else {
										Message msg = Message.obtain();
										msg.what = 19;
										msg.arg1 = resultCode;
										msg.obj = getErrorMessage(resultCode, result);
										handler.sendMessage(msg);
									}
								}

							}
						});

					}
				}
				break;
			case R.style.TextAppearance_StatusBar_EventContent_Line2:
				/**
				 * 绑定手机号
				 */
				setTipText(null, "");
				phone = phoneEdit.getText().toString();
				String smcode = codeEdit.getText().toString();

				// Checks run in order: blank number, number format, empty code, then code shorter
				// than 6. The first failure shows its tip and breaks out, so at most one tip is
				// visible.
				if (PhoneUtil.isBlank(phone)) {
					setTipText(phoneTip, "请输入正确的手机号码");
					break;
				} else if (!PhoneUtil.isPhoneNumber(phone)) {
					setTipText(phoneTip, "请输入正确的手机号码");
					break;
				} else if (TextUtils.isEmpty(smcode)) {
					setTipText(codeTip, "请输入正确的短信验证码");
					break;
				} else if (!TextUtils.isEmpty(smcode) && smcode.length() < 6) {
					setTipText(codeTip, "请输入正确的短信验证码");
					codeEdit.requestFocus();
					break;
				}

				// With no userName the click ends here, without a tip or a loading indicator.
				if (authnHelper != null && !TextUtils.isEmpty(userName)) {

					// The loading indicator is removed by the dismissLoading call at the top of
					// handleMessage, which runs for every message the callback below posts.
					showLoading();
					authnHelper.bindNewPhone(appId3, appKey3, userName, phone, smcode, new TokenListener() {
						@Override
						public void onGetTokenComplete(JSONObject result) {
							if(result == null) {
								Message msg = Message.obtain();
								msg.what = 22;
								handler.sendMessage(msg);
							} else {
								int resultCode = result.optInt("resultCode", -1);
								// These four codes, like a null result, go to message 22 and the
								// failure dialog. Any other code except 102000 goes to 21, which
								// routes its text to a tip view.
								if (resultCode == 102220 || resultCode == 102221 || resultCode == 102222 || resultCode == 102102) {
									Message msg = Message.obtain();
									msg.what = 22;
									msg.obj = getErrorMessage(resultCode, result);
									handler.sendMessage(msg);
								} else {
									if (resultCode == 102000) {
										Message msg = Message.obtain();
										msg.what = 20;
										handler.sendMessage(msg);
									} else {
										Message msg = Message.obtain();
										msg.what = 21;
										msg.arg1 = resultCode;
										msg.obj = getErrorMessage(resultCode, result);
										handler.sendMessage(msg);
									}
								}
							}

						}
					});


				}
				break;
		}

	}

	/**
	 * Maps known codes to fixed text, and any other code takes resultString from the JSON. An
	 * unknown code with a null result returns null, and handler cases 19, 21 and 22 then skip the
	 * tip.
	 */
	static String getErrorMessage(int resultCode, JSONObject result) {
		String errorMsg = null;
		switch (resultCode) {
			case 103103: {
				errorMsg = "手机号码未注册";
			}
			break;
			case 103106: {
				errorMsg = "请输入正确的手机号码";
			}
			break;
			case 103108:
			case 103109: {
				errorMsg = "请输入正确的短信验证码";
			}
			break;
			case 103142:
			case 103265: {
				errorMsg = "该手机号码已被其他用户绑定";
			}
			break;
			default: {
				if(result != null) {
					errorMsg = result.optString("resultString");
				}
			}
			break;
		}
		return errorMsg;
	}

	/**
	 * Bound to the main looper so the timer thread and the authnHelper callbacks can post from
	 * anywhere. Every message, countdown ticks included, first calls dismissLoading.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int msgCode = msg.what;
			dismissLoading();
			switch (msgCode) {
				case 17:
					// Only the first tick, while waitTag still equals waitTime, shows the popup.
					if (waitTag == waitTime) {
						new TipPopup(context, "验证码已发送至您的手机，请注意查收").showAt(phoneTip.getTop());
					}
					// The text uses the value before the decrement, so the first tick shows 60 and
					// the last shows 1.
					getCodeButton.setText(waitTag + "秒后重新获取");
					waitTag -= 1;
					getCodeButton.setEnabled(false);
					break;
				case 18:
					// Cancelling here stops the ticks; the next successful request creates a new
					// Timer.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					waitTag = waitTime;
					getCodeButton.setText("获取验证码");
					getCodeButton.setEnabled(true);
					break;
				case 19:
					// Errors about the number go to phoneTip, code errors to codeTip, and all
					// others to bottomTip. For example, 103108 writes to codeTip.
					if(msg.obj != null) {
						String errorMessage = msg.obj.toString();
						TextView tag;
						int resultCode = msg.arg1;
						switch (resultCode) {
							case 103103: {
								tag = phoneTip;
							}
							break;
							case 103106: {
								tag = phoneTip;
							}
							break;
							case 103108:
							case 103109: {
								tag = codeTip;
							}
							break;
							case 103142:
							case 103265: {
								tag = phoneTip;
							}
							break;
							default: {
								tag = bottomTip;
							}
							break;
						}
						setTipText(tag, errorMessage);
					}
					break;
				case 20:
					/**
					 * 手机绑定成功
					 */
					Intent intent = new Intent();
					// The caller receives the bound number as the "newbindphone" extra with
					// RESULT_OK. This case shows a dialog and does not finish the activity itself.
					intent.putExtra("newbindphone", phone);
					setResult(Activity.RESULT_OK, intent);
					CommonReminderDialog dialog = new CommonReminderDialog(
							context, "手机绑定成功",
							"手机号" + phone + "已绑定您的咪咕账号，今后请使用该手机号登录。");
					dialog.show();
					break;
				case 21:
					if(msg.obj != null) {
						String errorMessage = msg.obj.toString();
						TextView tag;
						int resultCode = msg.arg1;
						// Same routing as case 19, for errors from the bind request.
						switch (resultCode) {
							case 103103: {
								tag = phoneTip;
							}
							break;
							case 103106: {
								tag = phoneTip;
							}
							break;
							case 103108:
							case 103109: {
								tag = codeTip;
							}
							break;
							case 103142:
							case 103265: {
								tag = phoneTip;
							}
							break;
							default: {
								tag = bottomTip;
							}
							break;
						}
						setTipText(tag, errorMessage);
					}
					break;
				case 22:
					/***
					 * 手机绑定失败
					 */
					setResult(Activity.RESULT_OK);
					CommonReminderDialog failDialog = new CommonReminderDialog(
							context, "手机绑定失败",
							"网络忙，请稍后再试~");
					failDialog.show();
					// For a null result obj is null, so only the dialog appears. For the four
					// listed codes, the text from getErrorMessage also goes to bottomTip.
					if(msg.obj != null) {
						setTipText(bottomTip, msg.obj.toString());
					}
					break;
			}
		}
	};

	/**
	 * Clears all three tips before writing, so at most one tip shows. A null tag just clears them
	 * all.
	 */
	final void setTipText(TextView tag, String text) {
		bottomTip.setText("");
		phoneTip.setText("");
		codeTip.setText("");
		if (tag != null) {
			tag.setText(text);
		}
	}

	/**
	 * Builds the layout top to bottom: title bar, hint text, number field and its tip, a row
	 * holding the code field and code button, the code tip, the bottom tip and the confirm button.
	 * Every size is converted from dp.
	 */
	@Override
	protected final View createContentView() {

		LinearLayout mainLayout = new LinearLayout(context);

		mainLayout.setBackgroundColor(Color.WHITE);
		LayoutParams mainLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(mainLayoutLp);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		titleBar = new TitleBar(context);
		int titleBarHeight = DensityUtil.dp2px(context, 40);
		LinearLayout.LayoutParams titleBarLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleBarHeight);
		titleBar.setLayoutParams(titleBarLp);
		titleBar.setTitle("手机绑定");
		titleBar.showBackButton();
		titleBar.hideRightButton();

		TextView tip = new TextView(context);
		LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int leftMargin = DensityUtil.dp2px(context, 17);
		int topMargin = DensityUtil.dp2px(context, 15);
		tipLp.setMargins(leftMargin, topMargin, 0, 0);
		tip.setLayoutParams(tipLp);
		tip.setText("绑定手机号码后，下次您可使用该手机号码登录。");
		tip.setTextSize(14);
		tip.setPadding(0, 0, 0, 0);
		tip.setTextColor(0xff727272);

		//编辑框
		phoneEdit = new ClearEditText(context, logoColor);

		LinearLayout.LayoutParams phoneEditLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		phoneEditLp.setMargins(leftMargin, DensityUtil.dp2px(context, 30), DensityUtil.dp2px(context, 17), 0);
		phoneEdit.setLayoutParams(phoneEditLp);
		phoneEdit.setHint("请先输入手机号码，再点击获取验证码");
		// Caps the number at 11 digits, and onClick still checks its format with PhoneUtil.
		phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入的数据类型：数字
		phoneEdit.setHintTextColor(Color.parseColor("#a4a4a4"));
		phoneEdit.setTextSize(15);

		phoneTip = new TextView(context);
		LinearLayout.LayoutParams phoneTipLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		phoneTipLp.setMargins(leftMargin, 0, 0, 0);
		phoneTip.setLayoutParams(phoneTipLp);
		phoneTip.setTextSize(12);
		phoneTip.setTextColor(Color.RED);
		phoneTip.setVisibility(View.VISIBLE);

		RelativeLayout codeLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams codeLayoutLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 34));
		codeLayoutLp.setMargins(leftMargin, DensityUtil.dp2px(context, 10),
				DensityUtil.dp2px(context, 17), 0);
		codeLayout.setLayoutParams(codeLayoutLp);

		codeEdit = new ClearEditText(context, logoColor);
		RelativeLayout.LayoutParams codeEditLp = new RelativeLayout.LayoutParams(
				DensityUtil.dp2px(context, 150), LayoutParams.WRAP_CONTENT);
		codeEditLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		codeEdit.setLayoutParams(codeEditLp);
		codeEdit.setHint("请输入验证码");
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Caps the code at 6 characters, which the length check in onClick relies on.
		codeEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		codeEdit.setHintTextColor(Color.parseColor("#a4a4a4"));
		codeEdit.setTextSize(15);
		codeEdit.setGravity(Gravity.BOTTOM);
		codeLayout.addView(codeEdit);

		getCodeButton = new StrokeCircleButton(context, logoColor);
		// onClick switches on this id, so it must stay equal to the matching case label.
		getCodeButton.setId(R.style.TextAppearance_StatusBar_EventContent_Info);
		RelativeLayout.LayoutParams getCodeButtonLp = new RelativeLayout.LayoutParams(
				DensityUtil.dp2px(context, 150), DensityUtil.dp2px(context, 34));
		getCodeButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getCodeButton.setLayoutParams(getCodeButtonLp);
		getCodeButton.setText("获取验证码");
		getCodeButton.setGravity(Gravity.CENTER);
		getCodeButton.setTextSize(15);
		codeLayout.addView(getCodeButton);

		codeTip = new TextView(context);
		LinearLayout.LayoutParams codeTipLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		codeTipLp.setMargins(leftMargin, 0, 0, 0);
		codeTip.setLayoutParams(codeTipLp);
		codeTip.setTextSize(12);
		codeTip.setTextColor(Color.RED);
		codeTip.setVisibility(View.VISIBLE);

		bottomTip = new TextView(context);
		LinearLayout.LayoutParams bottomTipLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomTipLp.setMargins(leftMargin, DensityUtil.dp2px(context, 30),
				DensityUtil.dp2px(context, 17), 0);
		bottomTip.setLayoutParams(bottomTipLp);
		bottomTip.setTextSize(12);
		bottomTip.setTextColor(Color.RED);
		bottomTip.setGravity(Gravity.CENTER);

		confirmButton = new CircleButton(context, logoColor);
		// onClick switches on this id for the bind request.
		confirmButton.setId(R.style.TextAppearance_StatusBar_EventContent_Line2);
		LinearLayout.LayoutParams confirmButtonLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 45));
		confirmButtonLp.setMargins(leftMargin, 0, DensityUtil.dp2px(context, 17), 0);
		confirmButton.setLayoutParams(confirmButtonLp);
		confirmButton.setTextSize(18);
		// Starts disabled until both text watchers see non-empty fields.
		confirmButton.setEnabled(false);
		confirmButton.setText("确定");

		mainLayout.addView(titleBar);
		mainLayout.addView(tip);
		mainLayout.addView(phoneEdit);
		mainLayout.addView(phoneTip);
		mainLayout.addView(codeLayout);
		mainLayout.addView(codeTip);
		mainLayout.addView(bottomTip);
		mainLayout.addView(confirmButton);
		// These calls let the root layout itself hold focus.
		mainLayout.setFocusable(true);
		mainLayout.setFocusableInTouchMode(true);

		return mainLayout;
	}
}
