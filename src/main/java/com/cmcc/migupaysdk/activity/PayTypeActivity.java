/*
 * Shows an order's price and lets the user pick a payment channel, then hands the order to the
 * matching payer when the pay button is tapped. onCreate turns the launch extras into flags such
 * as password-set, password-required, balance-enough and phone-valid, binds the views, and calls
 * refreshPayView to choose a default channel before wiring listeners. Each selection first calls
 * resetPaySelection and then records a channel string in payMethod, which the pay button
 * dispatches on. onNewIntent takes returns from other screens, updates the flags and refreshes the
 * view, while backing out reports a cancel result and finishes.
 */
package com.cmcc.migupaysdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.PayResultSender;
import com.cmcc.migupaysdk.bean.PayAskResponse;
import com.cmcc.migupaysdk.bean.PayRequest;
import com.cmcc.migupaysdk.bean.PayResult;
import com.cmcc.migupaysdk.callback.DialogResultListener;
import com.cmcc.migupaysdk.pay.AlipayPayer;
import com.cmcc.migupaysdk.pay.CmPayer;
import com.cmcc.migupaysdk.pay.MiguMoneyPayer;
import com.cmcc.migupaysdk.pay.PhonePayer;
import com.cmcc.migupaysdk.pay.WechatPayer;
import com.cmcc.migupaysdk.widget.ConfirmDialog;
import com.cmcc.migupaysdk.widget.PasswordVerifier;
import com.cmcc.migupaysdk.widget.PaySelectDialog;
import com.cmcc.util.BalanceQuery;
import com.cmcc.util.ByteCipher;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.MoneyFormatter;
import com.cmcc.util.PasswordHasher;
import com.cmcc.util.PayPreferences;
import com.cmcc.util.ResourceUtil;
import com.jungly.gridpasswordview.GridPasswordView;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTypeActivity extends BaseActivity {

	static final String TAG = PayTypeActivity.class.getSimpleName();

	/**
	 * Alias of this activity, used by the anonymous listeners for resource lookups, preferences,
	 * dialogs and intents.
	 */
	Context context = this;
	
	/**
	 * Channel chosen by the selection code: "alipay", "cmpay", "wechatpay", "migumoney" or
	 * "phone"; while it is empty, the pay button only shows a toast asking for a choice.
	 */
	String payMethod = "";
	private LinearLayout alipayLayout;
	private LinearLayout wechatPayLayout;
	private LinearLayout cmPayLayout;
	private LinearLayout miguMoneyPayLayout;
	private LinearLayout phonePayLayout;
	private LinearLayout otherPayTypesLayout;
	private LinearLayout passwordLayout;
	private LinearLayout miguMoneyAccountDescLayout;
	private LinearLayout miguMoneyUserLayout;
	private LinearLayout noMiguUserHideLayout;
	private FrameLayout miguMoneyDetailLayout;
	private ProgressDialog progressDialog;
	private ImageView alipayIcon;
	ImageView cmPayIcon;
	ImageView wechatPayIcon;
	private ImageView miguMoneyIcon;
	private ImageView phoneIcon;
	private ImageView showDialogIcon;
	private TextView goodsNameView;
	private TextView paySumView;
	private TextView miguMoneySumView;
	private TextView miguMoneyNumView;
	private TextView titleView;
	private TextView miguMoneyAvailableView;
	private TextView forgetPasswordView;
	GridPasswordView passwordInput;
	TextView passwordStatusView;
	private TextView miguMoneyDescView;
	private Button chargeButton;
	Button payButton;
	
	PayRequest payRequest;
	PayAskResponse payAskResponse;
	/**
	 * Launch mode from the "entrance_type" extra; only 4 loads payRequest and payAskResponse,
	 * while 3 and 2 read only the password flags from boolean extras.
	 */
	private int entranceType = -1;
    boolean setResult;//判断是否设过密码，依赖isPasswdExsit字段
    private boolean passwordRequired;//判断是否需要输入密码，依赖isPasswdRequired字段
    private boolean onlyPhonePay;//依赖idEXT字段，只有为6时为true
    private boolean phoneValid; // 用户是否为手机号
    /**
     * Set true only when PasswordVerifier accepts the entered password, and set back to false on
     * verification failure or by the other input callback; showMiguMoneyPay uses it as the pay
     * button's starting state.
     */
    boolean payEnabled;
    /**
     * True when the spendable Migu-money count covers the order's toUseCount, e.g. 300 against
     * 250; it decides between offering Migu money as payable and showing the charge button.
     */
    boolean enoughBalance;
    /**
     * True only when the pay-ask response carries a passid; refreshPayView treats that as a Migu
     * account, and without it hides the Migu-money and phone options.
     */
    private boolean hasPassId;
    /**
     * Spendable Migu-money count; it starts from the response's canUseCount and after a charge is
     * replaced by the queried balance or increased by the charged amount.
     */
    Long canUseCount;

    /**
     * Decrypted form of the response passid; it stays null if decryption throws, and is passed to
     * password verification, the balance query and the password and charge screens.
     */
    String passId;
    String password;//密码输入框输入密码后的值
    String userAccount;//用户手机号、邮箱、昵称
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_paytype"));

        entranceType = getIntent().getIntExtra("entrance_type", -1);

        // All flags below must be set before refreshPayView runs, since it reads them to pick the
        // default channel.
        if (entranceType == 4) {
            payRequest = (PayRequest) getIntent().getExtras().get("payRequestParams");
            payAskResponse = (PayAskResponse) getIntent().getExtras().get("payAskResponseParams");
            if (null != payAskResponse) {
                // Without a passid every other flag keeps its default and refreshPayView takes the
                // non-Migu branch.
                if (payAskResponse.getPassid() != null) {
                    hasPassId = true;
                    // A missing isPasswdExsit counts as no password set, while a missing
                    // isPasswdRequired counts as password required.
                    if (payAskResponse.getIsPasswdExsit() != null) {
                        setResult = "true".equals(payAskResponse.getIsPasswdExsit());
                    } else {
                        setResult = false;
                    }
                    if (payAskResponse.getIsPasswdRequired() != null) {
                        passwordRequired = "true".equals(payAskResponse.getIsPasswdRequired());
                    } else {
                        passwordRequired = true;
                    }
                    // Both counts are parsed as whole numbers; canUseCount "300" with toUseCount
                    // "250" gives enoughBalance true, while "200" against "250" gives false.
                    canUseCount = Long.parseLong(payAskResponse.getCanUseCount());
                    enoughBalance = canUseCount >= Long.parseLong(payAskResponse.getToUseCount());
                    try {
                        // On failure the error is only logged and passId stays null.
                        passId = ByteCipher.decrypt(payAskResponse.getPassid(), KeyProvider.getKey());
                    } catch (Exception e) {
                        Log.e(TAG, e.getLocalizedMessage(), e);
                    }
                    if (payRequest.getIdEXT() != null && "6".equals(payRequest.getIdEXT())) {
                        onlyPhonePay = true;
                    } else {
                        onlyPhonePay = false;
                    }
                    //nickname>email>phone
                    if (payAskResponse.getNickname() != null) {
                        // The first present field wins and also fixes the stored login type:
                        // nickname saves 4, email 3 and phone 1; showMiguMoneyPay and the
                        // set-password dialog later branch on that stored type.
                        PayPreferences.saveLoginType(context, 4);
                        userAccount = payAskResponse.getNickname();
                    } else if (payAskResponse.getEmail() != null) {
                        PayPreferences.saveLoginType(context, 3);
                        userAccount = payAskResponse.getEmail();
                    } else if (payAskResponse.getPhoneNo() != null) {
                        // 手机号不为空，验证当前手机号是否合法，true false 供话费支付使用
                        PayPreferences.saveLoginType(context, 1);
                        userAccount = payAskResponse.getPhoneNo();
                        String phone = userAccount;
                        if (phone != null) {
                            // The whole number must match one of the listed prefixes followed by
                            // exactly eight digits, e.g. an 11-digit number starting with 138;
                            // only then is phone pay ever offered.
                            Pattern p = Pattern.compile("^(13[456789]|15[012789]|18[23478]|147|178)[0-9]{8}");
                            Matcher m = p.matcher(phone);
                            phoneValid = m.matches();
                        }
                    }
                    // Stores whichever account was chosen; it is null when none of the three
                    // fields is present.
                    PayPreferences.setAccountName(context, userAccount);
                } else {
                    hasPassId = false;
                }
            }
        } else if (entranceType == 3) {
            // The required flag defaults to true when the "paytype" extra is absent.
            setResult = getIntent().getBooleanExtra("setresult", false);
            passwordRequired = getIntent().getBooleanExtra("paytype", true);
        } else if (entranceType == 2) {
            setResult = getIntent().getBooleanExtra("setresult", false);
        }
		titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
		goodsNameView = (TextView) findViewById(ResourceUtil.getId(context, "tv_goods_name"));
		paySumView = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_sum"));
		miguMoneySumView = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migumoney_sum"));
		miguMoneyNumView = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migumoney_num"));
		miguMoneyAvailableView = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migumoney_available"));
		forgetPasswordView = (TextView) findViewById(ResourceUtil.getId(context, "tv_forget_password"));
		passwordStatusView = (TextView) findViewById(ResourceUtil.getId(context, "tv_password_status"));
		miguMoneyDescView = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migu_money_desc"));
		passwordInput = (GridPasswordView) findViewById(ResourceUtil.getId(context, "gv_password_input"));

		alipayLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_alipay"));
		cmPayLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_cmccpay"));
		wechatPayLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_wechatpay"));
		miguMoneyPayLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_migu_money_pay"));
		phonePayLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_phonepay"));
		otherPayTypesLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_other_paytypes"));
		passwordLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_password"));
		miguMoneyAccountDescLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_migu_money_account_desc"));
		miguMoneyUserLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_migu_money_user"));
		noMiguUserHideLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_nomiguuser_hide"));
		miguMoneyDetailLayout = (FrameLayout) findViewById(ResourceUtil.getId(context, "fl_migu_money_detail"));
		
		alipayIcon = (ImageView) findViewById(ResourceUtil.getId(context, "bt_alipay"));
		cmPayIcon = (ImageView) findViewById(ResourceUtil.getId(context, "bt_cmpay"));
		wechatPayIcon = (ImageView) findViewById(ResourceUtil.getId(context, "bt_wechatpay"));
		miguMoneyIcon = (ImageView) findViewById(ResourceUtil.getId(context, "iv_migu_money"));
		phoneIcon = (ImageView) findViewById(ResourceUtil.getId(context, "iv_phone"));
		showDialogIcon = (ImageView) findViewById(ResourceUtil.getId(context, "iv_show_dialog"));
        chargeButton = (Button) findViewById(ResourceUtil.getId(context, "btn_migu_money_pay"));
		payButton = (Button) findViewById(ResourceUtil.getId(context, "bt_goToPay"));
		
		// Picks the initial channel from the flags set above; it must run after every view is
		// bound, since it touches most of them.
		refreshPayView();

		miguMoneyPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMiguMoneyPay();
			}
		});
		phonePayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPhonePay();
			}
		});
		alipayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectAlipay();
			}
		});
		cmPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetPaySelection();
				payMethod = "cmpay";
				cmPayIcon.setSelected(true);
			}
		});
		wechatPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetPaySelection();
				payMethod = "wechatpay";
				wechatPayIcon.setSelected(true);
			}
		});
		showDialogIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The select dialog is anchored at the icon's screen position: with START|TOP
				// gravity lp.x and lp.y are offsets from the top-left, so an icon at (600, 900)
				// puts the dialog at (600, 780), 120 pixels higher.
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				PaySelectDialog dialog = new PaySelectDialog(context);
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
				dialogWindow.setGravity(Gravity.START | Gravity.TOP);
				lp.x = location[0];
				lp.y = location[1] - 120;
				dialogWindow.setAttributes(lp);
				dialog.show();
			}
		});
		
		((ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back")))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showBackConfirm();
					}
				});

		//设置密码输入监听
		passwordInput.a(new GridPasswordView.a() {
			// Stores the entered password and asks PasswordVerifier to check it against passId;
			// success enables the pay button, hides the status line and toggles the soft keyboard,
			// while failure keeps payment disabled.
			@Override
			public void a(String psw) {
				//输入完后先验证密码
				password = psw;
				new PasswordVerifier(context, passId, password)
						.verify(new PasswordVerifier.VerifyCallback() {
							@Override
							public void onSuccess() {
								payEnabled = true;
								payButton.setEnabled(true);
								passwordStatusView.setVisibility(View.GONE);
								((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							}
							@Override
							public void onFailure(int code, String msg) {
								payEnabled = false;
								passwordInput.b();
								// Code 9102 shows the fixed password-error text in red; any other
								// failure shows the server message only when it is non-empty,
								// otherwise the status line is left unchanged.
								if (9102 == code) {
									passwordStatusView.setVisibility(View.VISIBLE);
									passwordStatusView.setTextColor(Color.RED);
									passwordStatusView.setText(ResourceUtil.getStringId(context, "payactivity_password_error"));
								} else if (!TextUtils.isEmpty(msg)) {
									passwordStatusView.setVisibility(View.VISIBLE);
									passwordStatusView.setTextColor(Color.RED);
									passwordStatusView.setText(msg);
								}
							}
						});
			}

			// Returns to the unverified state: payment disabled and the neutral hint shown in the
			// main text color.
			@Override
			public void a() {
				payEnabled = false;
				payButton.setEnabled(payEnabled);
				passwordStatusView.setVisibility(View.VISIBLE);
				passwordStatusView.setTextColor(ResourceUtil.getColorId(context, "main_text_color"));
				passwordStatusView.setText(ResourceUtil.getStringId(context, "payactivity_password_hint"));
			}
		});
		
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The external channels build a payer from payRequest and payAskResponse and call
				// startPay, while Migu money and phone call pay directly.
				if (!payMethod.isEmpty()) {
                    if ("alipay".equals(payMethod)) {
                        AlipayPayer alipayPayer = new AlipayPayer(PayTypeActivity.this, payRequest, payAskResponse);
                        alipayPayer.startPay();
                    } else if ("cmpay".equals(payMethod)) {
                        CmPayer cmPayer = new CmPayer(PayTypeActivity.this, payRequest, payAskResponse);
                        cmPayer.startPay();
                    } else if ("wechatpay".equals(payMethod)) {
                        WechatPayer wechatPayer = new WechatPayer(PayTypeActivity.this, payRequest, payAskResponse);
                        wechatPayer.startPay();
                    } else if ("migumoney".equals(payMethod)) {
                        // With a password set, the Migu-money payer gets the hash PasswordHasher
                        // makes of passwordInput.a(); without one, a dialog offers to set a
                        // password first.
                        if (setResult) {
                            MiguMoneyPayer miguMoneyPayer = new MiguMoneyPayer(context, payRequest, payAskResponse, PasswordHasher.hash(passwordInput.a()));
                            miguMoneyPayer.pay();
                        } else {
                            // 直接添加dialog
                            final ConfirmDialog confirmDialog = new ConfirmDialog(context, new DialogResultListener() {
                                @Override
                                public void onResult(int resultCode) {
                                    // Only result code 1 acts: login types 1 and 3 go to
                                    // PasswordManageStepOneActivity with passId, any other type to
                                    // PasswordByUserCenter in set-password mode.
                                    if (resultCode == 1) {
                                        if (PayPreferences.getLoginType(context) == 1 || PayPreferences.getLoginType(context) == 3) {
                                            Intent intent = new Intent(context, PasswordManageStepOneActivity.class);
                                            intent.putExtra("passwordManageType", 1);
                                            intent.putExtra("passId", passId);
                                            intent.putExtra("entrance_type", 1);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(context, PasswordByUserCenter.class);
                                            intent.putExtra("isSetPassword", true);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                            confirmDialog.show();
                            confirmDialog.setConfirmText(ResourceUtil.getStringId(context, "payactivity_buttontext_setpassword"));
                            confirmDialog.setCancelText(ResourceUtil.getStringId(context, "migusdk_confrim_exit_cancle"));
                            confirmDialog.setTitleUpper(ResourceUtil.getStringId(context, "migusdk_password_unset_title_up"));
                            confirmDialog.setTitleLower(ResourceUtil.getStringId(context, "migusdk_password_unset_title_down"));
                        }
                    } else if ("phone".equals(payMethod)) {
                        new PhonePayer(context, payRequest, payAskResponse).pay();
                    }
                } else {
					Toast.makeText(PayTypeActivity.this, getString(ResourceUtil.getStringId(context, "app_choose_payment_method")), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	@Override
	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		if (paramIntent != null) {
			// Returning screens tag themselves with entrance_type: 3 and 2 carry the setresult
			// flag, 6 only resets the password entry and hint, 5 reports a charge; other values
			// are ignored.
			int fromWhere = paramIntent.getIntExtra("entrance_type", -1);
			if (fromWhere == 3) {
				setResult = paramIntent.getBooleanExtra("setresult", false);
				int limitAmount = paramIntent.getIntExtra("limitamount", -1);
				// A returned limit below the order price forces a password: limitamount 1000 with
				// totalPrice "1500" gives passwordRequired true, while -1 (absent) or 2000 defers
				// to the "paytype" extra.
				if ((limitAmount != -1)
						&& (limitAmount < Integer.valueOf(payRequest.getTotalPrice()))) {
					passwordRequired = true;
				} else {
					passwordRequired = paramIntent.getBooleanExtra("paytype", true);
				}
				refreshPayView();
			} else if (fromWhere == 2) {
				setResult = paramIntent.getBooleanExtra("setresult", false);
				passwordInput.a("");
				passwordStatusView.setTextColor(ResourceUtil.getColorId(context, "main_text_color"));
				passwordStatusView.setText(ResourceUtil.getStringId(context, "payactivity_password_hint"));
				refreshPayView();
			} else if (fromWhere == 6) {
				passwordInput.a("");
				passwordStatusView.setTextColor(ResourceUtil.getColorId(context, "main_text_color"));
				passwordStatusView.setText(ResourceUtil.getStringId(context, "payactivity_password_hint"));
				refreshPayView();
			} else if (fromWhere == 5) {// 充值
				// chargeMiguNum is used only if the balance query fails.
				final long chargeMiguNum = paramIntent.getLongExtra("chargeMiguNum", 0);
				BalanceQuery balanceQuery = new BalanceQuery(context, passId);
                balanceQuery.query(new BalanceQuery.BalanceCallback() {
                    @Override
                    public void onBalanceLoaded(Long miguTotal, Long miguGive, Long monthFeeTotal, Long monthFeeGive) {
                        // Marketing orders ("1") count only miguGive as spendable; other orders
                        // count miguTotal.
                        if ("1".equals(payRequest.getIsMarketing())) {
                            canUseCount = miguGive;
                        } else {
                            canUseCount = miguTotal;
                        }
                        enoughBalance = canUseCount >= Long.parseLong(payAskResponse.getToUseCount());
                        refreshPayView();
                    }

                    @Override
                    public void onBalanceFailed() {
                        // Without a fresh balance the charged amount is added to the old count,
                        // e.g. 200 plus a charge of 500 gives 700, and enoughBalance is recomputed
                        // from that.
                        canUseCount += chargeMiguNum;
                        enoughBalance = canUseCount >= Long.parseLong(payAskResponse.getToUseCount());
                        refreshPayView();
                    }
                });
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Any progress dialog is closed before the exit confirmation appears.
		dismissProgress();
		showBackConfirm();
	}


	/**
	 * Asks whether to abandon payment; only result code 1 builds a PayResult with order result "2"
	 * and code "6001" plus the order's ids and prices, sends it through PayResultSender, then
	 * finishes.
	 */
	final void showBackConfirm() {
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, new DialogResultListener() {
			@Override
			public void onResult(int resultCode) {
				if (resultCode == 1) {
					PayResult payResult = new PayResult();
					payResult.setOrderId(payAskResponse.getOrderId());
					payResult.setTransactionID(payRequest.getTransactionId());
					payResult.setOrderResult("2");
					payResult.setCode("6001");
					payResult.setMessage("用户中途取消");
					payResult.setBizEXT(payRequest.getBizEXT());
					payResult.setTotalPrice(payRequest.getTotalPrice());
					payResult.setOtherPrice(payRequest.getTotalPrice());
					PayResultSender.getInstance();
					PayResultSender.sendResult(context, payResult);
					finish();
				}
			}
		});
		confirmDialog.show();
		confirmDialog.setConfirmText(ResourceUtil.getStringId(context, "migusdk_dialog_confirm"));
		confirmDialog.setCancelText(ResourceUtil.getStringId(context, "migusdk_dialog_cancel"));
		confirmDialog.setTitleUpper(ResourceUtil.getStringId(context, "migusdk_dialog_title_pay_up"));
		confirmDialog.setTitleLower(ResourceUtil.getStringId(context, "migusdk_dialog_title_pay_down"));
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putSerializable("params", payRequest);
	}
	@Override
	protected void onPause() {
		super.onPause();
		dismissProgress();
	}
	/**
	 * Can be called any number of times: the dialog is dismissed once and the field nulled, so
	 * later calls do nothing.
	 */
	public final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();// 关闭ProgressDialog
			progressDialog = null;
		}
	}
	/**
	 * Rebuilds the page from the current flags and selects a default channel; it runs from
	 * onCreate and after returns in onNewIntent. totalPrice is divided by 100, so "123456" shows
	 * as "1,234.56" and the Migu-money line as "（123,456".
	 */
	final void refreshPayView() {
		titleView.setText(ResourceUtil.getStringId(context, "payactivity_title_name"));
		goodsNameView.setText(payRequest.getProducatInfo());
		double sum = Double.parseDouble(payRequest.getTotalPrice()) / 100;
		DecimalFormat formatter = new DecimalFormat("#,##0.00");
		paySumView.setText(formatter.format(sum));
		DecimalFormat formatterInteger = new DecimalFormat("#,###");
		miguMoneySumView.setText("（" + formatterInteger.format(sum * 100));

		// Clears all selections first, so only the default chosen below ends up selected.
		resetPaySelection();

		if (hasPassId) {// 说明是咪咕用户
			miguMoneyAvailableView.setText(MoneyFormatter.format(canUseCount));
			// Decision order: onlyPhonePay forces Migu money and hides every other channel;
			// otherwise enough balance selects Migu money, else phone pay when the number is valid
			// and the order asks for it, else Alipay.
			if (onlyPhonePay) {
				showMiguMoneyPay();
				otherPayTypesLayout.setVisibility(View.GONE);
				phonePayLayout.setVisibility(View.GONE);
			} else {
				if (enoughBalance) {
					showMiguMoneyPay();
				} else {
					if (phoneValid && "true".equals(payRequest.getIsPhonePayNeeded())) {
						phonePayLayout.setVisibility(View.VISIBLE);
						selectPhonePay();
					} else {
						phonePayLayout.setVisibility(View.GONE);
						selectAlipay();
					}

				}
			}
		} else {// 说明非咪咕用户
			phonePayLayout.setVisibility(View.GONE);
			miguMoneySumView.setVisibility(View.GONE);
			miguMoneyNumView.setVisibility(View.GONE);
			miguMoneyUserLayout.setVisibility(View.GONE);
			noMiguUserHideLayout.setVisibility(View.GONE);
			selectAlipay();
		}
	}

	/**
	 * The pay button starts at payEnabled, so with a required password it stays disabled until
	 * verification succeeds; the no-password-needed and no-password-set cases enable it directly,
	 * and with too little balance a charge button is offered instead.
	 */
	final void showMiguMoneyPay() {
		resetPaySelection();
		miguMoneyUserLayout.setVisibility(View.VISIBLE);
		payMethod = "migumoney";
		miguMoneyIcon.setSelected(true);
		payButton.setEnabled(payEnabled);
		miguMoneyDetailLayout.setVisibility(View.VISIBLE);

		if (enoughBalance) {
			//余额够用，设过密码的可以直接支付
			if (setResult) {//已设置支付密码
				miguMoneyAccountDescLayout.setVisibility(View.GONE);
				if (passwordRequired) {//需要密码
					passwordLayout.setVisibility(View.VISIBLE);

					//判断忘记密码
					forgetPasswordView.setVisibility(View.VISIBLE);
					// The forget-password link depends on the stored login type: phone logins go
					// to ForgetPasswordStepOneActivity with the phone number, email logins to
					// PasswordByUserCenter, and any other type hides the link while keeping its
					// space.
					if (PayPreferences.getLoginType(context)
							== 1) {//用户手机号登录
						forgetPasswordView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(context, ForgetPasswordStepOneActivity.class);
								intent.putExtra("entrance_type", 1);
								intent.putExtra("passId", passId);
								intent.putExtra("phoneNo", userAccount);
								startActivity(intent);
							}
						});
					} else if (PayPreferences.getLoginType(context) == 3) {//用户邮箱登录
						forgetPasswordView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(context, PasswordByUserCenter.class);
								intent.putExtra("isSetPassword", false);
								// This passId is read from the launch intent's "passId" extra, not
								// from the decrypted field.
								intent.putExtra("passId", getIntent().getStringExtra("passId"));
								startActivity(intent);
							}
						});
					} else {
						forgetPasswordView.setVisibility(View.INVISIBLE);
					}
				} else {//不需要密码
					payButton.setEnabled(true);
					passwordLayout.setVisibility(View.GONE);
					miguMoneyAccountDescLayout.setVisibility(View.GONE);
				}
			} else {//未设置支付密码
				// With no password set the detail area is hidden and pay stays enabled; tapping
				// pay then opens the set-password dialog.
				miguMoneyDetailLayout.setVisibility(View.GONE);
				payButton.setEnabled(true);
			}
		} else {
			//咪币账户余额不足
			passwordLayout.setVisibility(View.GONE);
			miguMoneyAccountDescLayout.setVisibility(View.VISIBLE);
				miguMoneyDescView.setText(ResourceUtil.getStringId(context, "payactivity_migu_money_unenough"));
				chargeButton.setText(ResourceUtil.getStringId(context, "charge_migu_money"));
				chargeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ChargeMiguMoneyActivity.class);
						intent.putExtra("entrance_type", 1);
						// Both counts are parsed from the original pay-ask response.
						intent.putExtra("miguTotal", Long.parseLong(payAskResponse.getTotalCount()));
						intent.putExtra("miguDonate", Long.parseLong(payAskResponse.getCanUseCount()));
						intent.putExtra("passId", passId);
						startActivity(intent);
					}
				});
		}
		// Recomputed on every Migu-money selection, so the phone option reappears when valid
		// unless onlyPhonePay applies.
		if (phoneValid && !onlyPhonePay && "true".equals(payRequest.getIsPhonePayNeeded())) {
			phonePayLayout.setVisibility(View.VISIBLE);
		} else {
			phonePayLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Each selection path calls this first so exactly one icon ends selected; it leaves payMethod
	 * for the caller to set.
	 */
	final void resetPaySelection() {
		alipayIcon.setSelected(false);
		cmPayIcon.setSelected(false);
		wechatPayIcon.setSelected(false);
		phoneIcon.setSelected(false);
		miguMoneyIcon.setSelected(false);
		miguMoneyDetailLayout.setVisibility(View.GONE);
		payButton.setEnabled(true);
	}

	/**
	 * Phone pay needs no password, so the pay button enabled by the reset stays enabled.
	 */
	final void selectPhonePay() {
		resetPaySelection();
		payMethod = "phone";
		phoneIcon.setSelected(true);
	}

	final void selectAlipay() {
		resetPaySelection();
		payMethod = "alipay";
		alipayIcon.setSelected(true);
	}
}
