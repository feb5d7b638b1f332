/*
 * Verifies the currently bound phone number with an SMS code before binding a new one. initParams
 * reads the app id, key and number from the launching intent, createContentView builds the form in
 * code, initViews shows the masked number, and onClick sends the two buttons' requests through
 * AuthnHelper. The AuthnHelper callbacks and the once-a-second countdown timer post Messages to
 * the main-thread handler, which updates the button and error labels or opens
 * BindNewPhoneActivity. The new number comes back through onActivityResult and is handed on as
 * this activity's result.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.auth.TokenListener;
import com.cmcc.migusso.sdk.common.MiguUI;
import com.cmcc.migusso.sdk.dialog.MessageDialog;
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

/**
 * 验证原手机
 */
public class VerifyOldPhoneActivity extends BaseActivity {
	/**
	 * Input for the SMS code; createContentView makes it digit-only and caps it at six characters.
	 */
	private ClearEditText codeEditText;
    /**
     * Starts disabled and is enabled only while the code field holds text, as set by the
     * TextWatcher in setListeners.
     */
    CircleButton submitButton;
    StrokeCircleButton getCodeButton;
    private TitleBar titleBar;

    TextView tipText;
    TextView phoneErrorText;
    TextView codeErrorText;
    
    /**
     * Number being verified, taken from the "msisdn" intent extra in initParams; it is sent in
     * both requests and passed to BindNewPhoneActivity as "oldmsisdn".
     */
    String msisdn;
    private TextView msisdnText ;

    private String smsCode;

    /**
     * Daemon timer that drives the resend countdown; it is replaced after each successful code
     * request and cancelled on reset or in onDestroy.
     */
    Timer timer;
    
    private String appId7;
	private String appKey7;
	private AuthnHelper authnHelper;
	boolean hasInput = false;
	
	/**
	 * Seconds before another code can be requested; countdown starts here and is restored to it
	 * when the timer stops.
	 */
	int maxCountdown = 60;
    int countdown = maxCountdown;
    
    @Override
	protected void onDestroy() {
		// Cancelling the timer keeps its thread from posting countdown messages after the screen
		// is gone.
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected final void initParams() {
		// applyBrandStyle is called before the theme colour is read, and logoColor must be set
		// before createContentView uses it for the buttons and edit text.
		appId7 = MiguUI.getInstance().getAppid();
		applyBrandStyle(appId7);
		appKey7 = MiguUI.getInstance().getAppkey();
		authnHelper = new AuthnHelper(this);
		
		if(defaultLogo) {
			logoColor = MiguUI.getInstance().getThemeColor();
		}
		msisdn = getIntent().getStringExtra("msisdn");
	}

	@Override
	protected final void initViews() {
		if(!TextUtils.isEmpty(msisdn)){
			// Characters 3 to 6 are masked, e.g. "13812345678" becomes "138****5678".
			StringBuilder newmsisdn = new StringBuilder(msisdn);
        	newmsisdn.replace(3, 7, "****");
        	msisdnText.setText(newmsisdn.toString());
		 }
	}

	@Override
	protected final void setListeners() {
		titleBar.setOnBackClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                finish();
            }
        });
		
		codeEditText.addTextChangedListener(new TextWatcher() {
			public final void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			public final void onTextChanged(CharSequence s, int start,int before, int count) {
			}
			public final void afterTextChanged(Editable s) {
				// Only emptiness matters here; the six-digit length check happens when the submit
				// button is clicked.
				hasInput = !TextUtils.isEmpty(s.toString());
				if (hasInput) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
			}
		});

        codeEditText.setOnTouchListener(new View.OnTouchListener() {
        	
            public final boolean onTouch(View v, MotionEvent event) {
            	// Touching the code field clears all three error labels; returning false lets the
            	// field still take focus and the cursor.
            	showTip(null, "");
                return false;
            }
        });

		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Bound to the main looper so that the timer thread and the AuthnHelper callbacks can safely
	 * update views by posting messages. dismissLoading runs for every message, so any reply,
	 * including one this switch ignores, hides the loading indicator.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public final void handleMessage(Message msg) {
			int message = msg.what;
			dismissLoading();
			switch (message) {
			case 17: {
				// countdown equals the maximum only on the timer's first tick, so the "code sent"
				// popup appears once per request.
				if (countdown == maxCountdown) {
					new TipPopup(VerifyOldPhoneActivity.this.context, "验证码已发送至您的手机，请注意查收").showAt(phoneErrorText.getTop());
				}
				// A request shows "60秒后重新获取" on the first tick, then 59, 58 and so on; once
				// countdown reaches 0 the timer sends 18 instead.
				getCodeButton.setText(countdown + "秒后重新获取");
				countdown--;
				getCodeButton.setEnabled(false);
				break;
			}
			case 18: {
				// Stops the ticks, restores 60 seconds and re-enables the button so a new code can
				// be requested.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				countdown = maxCountdown;
				getCodeButton.setText("获取验证码");
				getCodeButton.setEnabled(true);
				break;
			}
			case 20: {
				Intent intent = new Intent();
				intent.setClass(VerifyOldPhoneActivity.this, BindNewPhoneActivity.class);
				intent.putExtra("oldmsisdn", msisdn);
				// Request code 100 is matched in onActivityResult to collect the newly bound
				// number.
				startActivityForResult(intent, 100);

				break;
			}
			case 19: {
				// The error code in arg1 chooses the place to show it: a dialog, the phone label,
				// the code label, or the general tip for anything else.
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 102101:
					case 102102: {
						new MessageDialog(VerifyOldPhoneActivity.this.context, msg.obj.toString()).show();
						break;
					}
					case 103103:
					case 103106: {
						showTip(phoneErrorText, msg.obj.toString());
						break;
					}
					case 103108:
					case 103109: {
						showTip(codeErrorText, msg.obj.toString());
						break;
					}
					default: {
						showTip(tipText, msg.obj.toString());
						break;
					}
					}
				}
				break;
			}
			case 22: {
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 102101:
					case 102102: {
						new MessageDialog(VerifyOldPhoneActivity.this.context, msg.obj.toString()).show();
						break;
					}
					case 103103:
					case 103106: {
						showTip(phoneErrorText, msg.obj.toString());
						break;
					}
					case 103108:
					case 103109: {
						showTip(codeErrorText, msg.obj.toString());
						break;
					}
					default: {
						showTip(tipText, msg.obj.toString());
						break;
					}
					}
				}
				break;
			}
			default: {
				break;
			}
			}
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		// Click ids are the ones given to the buttons in createContentView; this branch is the
		// get-code button.
		case R.style.TextAppearance_StatusBar_EventContent_Info:
			showTip(null, "");
			if (PhoneUtil.isEmpty(msisdn)) {
                showTip(phoneErrorText, "原手机号码格式不正确");
			} else if (!PhoneUtil.isMobileNumber(msisdn)) {
                showTip(phoneErrorText, "原手机号码格式不正确");
			} else {
				if (authnHelper != null) {
					// Code type "7" is passed to the code request; the result arrives in the
					// listener and reaches the UI only through handler messages.
					authnHelper.getSmsCode(appId7, appKey7, msisdn, "7", new TokenListener() {
						public void onGetTokenComplete(JSONObject jsonObj) {
							if (jsonObj == null) {
								Message msg = Message.obtain();
								msg.what = 19;
								// A null reply has no code, so arg1 stays 0 and the text lands in
								// the general tip label.
								msg.obj = new String("获取短信验证码失败");
								handler.sendMessage(msg);
							} else {
								int resultCode = jsonObj.optInt("resultCode", -1);
								if (resultCode != 102000) {
									Message msg = Message.obtain();
									msg.what = 19;
									msg.arg1 = resultCode;
									msg.obj = getErrorMessage(resultCode, jsonObj);
									handler.sendMessage(msg);
								} else {
									// Any earlier timer is cancelled before the new one so that
									// two timers never decrement the same countdown.
									Timer oldTimer = timer;
									if (oldTimer != null) {
										oldTimer.cancel();
									}
									timer = new Timer(true);
									// First run is immediate, then every 1000 ms; the task only
									// reads countdown, and the handler does the decrement on the
									// main thread.
									timer.schedule(new TimerTask() {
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
			break;
		// Submit button: the number and the entered code are checked locally before the verify
		// request is sent.
		case R.style.TextAppearance_StatusBar_EventContent_Line2: {
			showTip(null, "");
			smsCode = this.codeEditText.getText().toString();
			if (PhoneUtil.isEmpty(msisdn)) {
				showTip(phoneErrorText, "原手机号码格式不正确");
			} else if (!PhoneUtil.isMobileNumber(msisdn)) {
				showTip(phoneErrorText, "原手机号码格式不正确");
			} else if (TextUtils.isEmpty(smsCode)) {
				showTip(codeErrorText, "请输入正确的短信验证码");
			} else if (!TextUtils.isEmpty(smsCode) && (smsCode.length() < 6)) {
				showTip(codeErrorText, "请输入正确的短信验证码");
				codeEditText.requestFocus();
			} else {
				if (authnHelper != null) {
					// Loading is shown before the request and dismissed by the handler when any
					// reply message arrives.
					showLoading();
					authnHelper.verifyOldPhone(appId7, appKey7, msisdn, smsCode, new TokenListener() {
						public void onGetTokenComplete(JSONObject jsonObj) {
							// A null reply and the four listed codes are posted as what 21, which
							// the handler's switch sends to its default branch, so only the
							// loading indicator is dismissed.
							if(jsonObj==null) {
								Message msg = Message.obtain();
								msg.what = 21;
								handler.sendMessage(msg);
							} else {
								int resultCode = jsonObj.optInt("resultCode",-1);
								if (resultCode == 102220 || resultCode == 102221
										|| resultCode == 102222 || resultCode == 102102) {
									Message msg = Message.obtain();
									msg.what = 21;
									msg.obj = getErrorMessage(resultCode, jsonObj);
									handler.sendMessage(msg);
								} else if (resultCode != 102000) {
									Message msg = Message.obtain();
									msg.what = 22;
									msg.arg1 = resultCode;
									msg.obj = getErrorMessage(resultCode, jsonObj);
									handler.sendMessage(msg);
								} else {
									Message msg = Message.obtain();
									msg.what = 20;
									handler.sendMessage(msg);
								}
							}
						}
					});
				}
			}
			break;
		}
		default: {
			break;
		}
		}
	}
	/**
	 * Four codes map to fixed Chinese messages; any other code uses the reply's "resultString",
	 * which optString turns into "" when absent, and a null reply gives null.
	 */
	static String getErrorMessage(int resultCode, JSONObject jsonObj) {
		String returnMessage = null;
		switch (resultCode) {
		case 103103: {
			returnMessage = "手机号码未注册";
			break;
		}
		case 103106: {
			returnMessage = "请输入正确的手机号码";
			break;
		}
		case 103108:
		case 103109: {
			returnMessage = "请输入正确的短信验证码";
			break;
		}
		default: {
			if (jsonObj != null) {
				returnMessage = jsonObj.optString("resultString");
			}
			break;
		}
		}
		return returnMessage;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return is handled; after a cancelled bind screen this activity stays
		// open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (!isFinishing()) {
					String newBindPhone = "";
					if (data != null) {
						newBindPhone = data.getStringExtra("newbindphone");
					}
					// The new number is passed back only if it is a valid mobile number, but the
					// activity finishes in either case, so the caller may get RESULT_OK with no
					// extra.
					if (!TextUtils.isEmpty(newBindPhone) && PhoneUtil.isMobileNumber(newBindPhone)) {
						Intent intent = new Intent();
						intent.putExtra("newbindphone", newBindPhone);
						setResult(RESULT_OK, intent);
					}
					finish();
				} 
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Clears all three message labels before writing one, so only one error shows at a time;
	 * passing null just clears them.
	 */
	final void showTip(TextView textView,String tip) {
		tipText.setText("");
		this.phoneErrorText.setText("");
		this.codeErrorText.setText("");
		if (textView != null) {
			textView.setText(tip);
		}
	}

	@Override
	protected final View createContentView() {
		LinearLayout contentView = new LinearLayout(this.context);
		contentView.setBackgroundColor(0xffffffff);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT in Android layout params.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		contentView.setOrientation(LinearLayout.VERTICAL);
		
		titleBar = new TitleBar(this.context);
        LinearLayout.LayoutParams titleparam = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(this.context, (float) 40.0f));
		titleBar.setLayoutParams(titleparam);
        titleBar.setupLeftButton();
        titleBar.setTitle("修改绑定手机");
        titleBar.setupRightButton();
        
		TextView headTxt = new TextView(this.context);
        LinearLayout.LayoutParams doparam = new LinearLayout.LayoutParams(-1, -2);
        doparam.setMargins((int)DensityUtil.dip2px(this.context, (float) 17.0f),(int)DensityUtil.dip2px(this.context, (float) 15.0f), 0, 0);
        headTxt.setLayoutParams(doparam);
        headTxt.setText("请先验证您当前绑定的手机号码");
        headTxt.setTextSize(14);
        headTxt.setTextColor(-9276814);
        
        RelativeLayout phoneLayout = new RelativeLayout(this.context);
        LinearLayout.LayoutParams rparam = new LinearLayout.LayoutParams(-1, (int)DensityUtil.dip2px(this.context, (float) 34.0f));
        rparam.setMargins((int)DensityUtil.dip2px(this.context, (float) 17.0f),(int)DensityUtil.dip2px(this.context, (float) 20.0f),(int)DensityUtil.dip2px(this.context, (float) 17.0f), 0);
        phoneLayout.setLayoutParams(rparam);
	    
	    this.msisdnText = new TextView(this.context);
        RelativeLayout.LayoutParams rparamT = new RelativeLayout.LayoutParams(-1,-2);
        rparamT.addRule(RelativeLayout.CENTER_VERTICAL);
	    this.msisdnText.setLayoutParams(rparamT);
	    this.msisdnText.setText("");
	    msisdnText.setTextSize(15);
	    	    
	    getCodeButton = new StrokeCircleButton(this.context, logoColor);
        // This id and the submit button's id are the values onClick switches on.
        getCodeButton.setId(R.style.TextAppearance_StatusBar_EventContent_Info);
	    RelativeLayout.LayoutParams rparamB = new RelativeLayout.LayoutParams((int)DensityUtil.dip2px(this.context, (float) 150.0f),(int)DensityUtil.dip2px(this.context, (float) 34.0f));
	    rparamB.addRule(RelativeLayout.CENTER_VERTICAL);
	    rparamB.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    getCodeButton.setLayoutParams(rparamB);
	    getCodeButton.setText("获取验证码");
	    getCodeButton.setGravity(Gravity.CENTER);
	    getCodeButton.setTextSize(15.0f);
	    
	    phoneLayout.addView(this.msisdnText);
	    phoneLayout.addView(getCodeButton);
	    
	    this.phoneErrorText = new TextView(this.context);
        LinearLayout.LayoutParams commParam1 = new LinearLayout.LayoutParams(-1, -2);
        commParam1.setMargins((int)DensityUtil.dip2px(this.context, (float) 17.0f),(int)DensityUtil.dip2px(this.context, (float) 2.0f), 0, 0);
        this.phoneErrorText.setLayoutParams(commParam1);
        this.phoneErrorText.setTextSize(12.0f);
        this.phoneErrorText.setTextColor(Color.RED);
        // The error labels stay visible and empty, so their space is kept and text can appear
        // without the layout shifting.
        this.phoneErrorText.setVisibility(View.VISIBLE);
        
	    this.codeEditText = new ClearEditText(this.context, logoColor);
        LinearLayout.LayoutParams edeparam = new LinearLayout.LayoutParams(-1,-2);
        edeparam.setMargins((int)DensityUtil.dip2px(this.context, (float) 17.0f),(int)DensityUtil.dip2px(this.context, (float) 10.0f), (int)DensityUtil.dip2px(this.context, (float) 17.0f), 0);
	    this.codeEditText.setLayoutParams(edeparam);
	    this.codeEditText.setHint("请输入验证码");
	    this.codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
	    // Caps the code at six characters; together with the length check in onClick this means a
	    // code must have exactly six.
	    this.codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
	    this.codeEditText.setHintTextColor(Color.parseColor("#a4a4a4") );
	    this.codeEditText.setTextSize(15);
	    
	    this.codeErrorText = new TextView(this.context);
        LinearLayout.LayoutParams commParam2 = new LinearLayout.LayoutParams(-1, -2);
        commParam2.setMargins((int)DensityUtil.dip2px(this.context, (float) 17.0f),0, 0, 0);
        this.codeErrorText.setLayoutParams(commParam2);
        this.codeErrorText.setTextSize(12.0f);
        this.codeErrorText.setTextColor(Color.RED);
        this.codeErrorText.setVisibility(View.VISIBLE);
	    
	    this.tipText = new TextView(context);
        LinearLayout.LayoutParams tParam = new LinearLayout.LayoutParams(-1, -2);
        tParam.setMargins((int)DensityUtil.dip2px(this.context, (float) 17.0f),(int)DensityUtil.dip2px(this.context, (float) 35.0f), (int)DensityUtil.dip2px(this.context, (float) 17.0f), 0);
        this.tipText.setLayoutParams(tParam);
        this.tipText.setTextSize(12.0f);
        this.tipText.setTextColor(Color.RED);
        this.tipText.setGravity(Gravity.CENTER);
	    
	    this.submitButton = new CircleButton(this.context, logoColor);
        submitButton.setId(R.style.TextAppearance_StatusBar_EventContent_Line2);
	    LinearLayout.LayoutParams rparamS = new LinearLayout.LayoutParams(-1, (int)DensityUtil.dip2px(this.context, (float) 45.0f));
        rparamS.setMargins((int)DensityUtil.dip2px(this.context, (float) 17.0f),0,(int)DensityUtil.dip2px(this.context, (float) 17.0f), 0);
	    submitButton.setLayoutParams(rparamS);
	    submitButton.setTextSize(18.0f);
	    // The submit button starts disabled because the code field starts empty.
	    submitButton.setEnabled(false);
        submitButton.setText("确定");
        
		contentView.addView(this.titleBar);
		contentView.addView(headTxt);
		contentView.addView(phoneLayout);
		contentView.addView(this.phoneErrorText);
		contentView.addView(this.codeEditText);
		contentView.addView(this.codeErrorText);
		contentView.addView(this.tipText);
		contentView.addView(this.submitButton);
		
		// Making the root focusable in touch mode stops the code field from taking focus
		// automatically when the screen opens.
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		return contentView;
	}
	
	
}
