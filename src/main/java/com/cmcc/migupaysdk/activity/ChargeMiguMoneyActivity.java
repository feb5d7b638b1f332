/*
 * Lets the user pick a recharge amount from three presets (10, 50, 100) or type one, shows the
 * account's balances, and asks the server for an order. chargeAmount in whole units and
 * chargeCents (times 100) are set together by every selection path, and refreshAmountDisplay
 * renders the total plus a bonus of chargeAmount times 10 and enables or disables pay. Pressing
 * pay builds a signed ChargeRequest, wraps it in XML and posts it; the Handler receives the reply,
 * checks its code and signature, and opens MiGuChargePayActivity with the returned order id. The
 * typed field holds plain digits while it is being edited and formatted text once a preset takes
 * focus, and the text watcher skips text that contains commas.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.ChargeRequest;
import com.cmcc.migupaysdk.exception.SdkException;
import com.cmcc.util.BalanceQuery;
import com.cmcc.util.ByteCipher;
import com.cmcc.util.HttpRequest;
import com.cmcc.util.KeyProvider;
import com.cmcc.util.LoadingDialog;
import com.cmcc.util.MoneyFormatter;
import com.cmcc.util.PasswordHasher;
import com.cmcc.util.PayPreferences;
import com.cmcc.util.PayRequestSerializer;
import com.cmcc.util.RandomStringUtil;
import com.cmcc.util.ResourceUtil;
import com.cmcc.util.XmlBuilder;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * 咪咕充值界面
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class ChargeMiguMoneyActivity extends BaseActivity implements OnClickListener {

	private ImageView backIcon;
	private TextView titleView;
	private TextView accountView;
	TextView availableView;
	TextView availableChargeView;
	TextView availableSendView;
	private TextView sendView;

	private TextView otherAmountView;
	private EditText otherAmountEdit;
	private LinearLayout charge1000Layout;
	private LinearLayout charge5000Layout;
	private LinearLayout charge10000Layout;
	Button payButton;
	private LinearLayout rootLayout;

	String passId;
	private String account;
	int chargeAmount;// 需要支付的现金
	int chargeCents; // 根据chargeAmount 算得 (*100)
	// Filled from a verified server reply and passed on to the payment screen.
	String orderId;

	private final int requestType = 1;
	private final String requestTag = "tagRequestCharge";

	LoadingDialog loadingDialog;

	private String TAG = ChargeMiguMoneyActivity.class.getSimpleName();

	final Context context = this;

	// Read from the intent; value 1 sets the first-from-pay preference, and the value is forwarded
	// to the payment screen.
	int entranceType;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_migu_money_charge"));
		loadingDialog = new LoadingDialog(context);

		entranceType = getIntent().getIntExtra("entrance_type", 0);
		// Only entrance type 1 sets the flag; onNewIntent clears it again.
		if (entranceType == 1) {
			PayPreferences.setFirstFromPay(context, true);
		}
		
		passId = getIntent().getStringExtra("passId");
		account = PayPreferences.getAccountName(context);

		backIcon = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
		titleView = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
		accountView = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_account"));
		otherAmountView = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_amount_other"));
		sendView = (TextView) findViewById(ResourceUtil.getId(context, "tv_migu_money_send"));

		accountView.setText(account);

		availableView = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available"));
		availableChargeView = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_charge"));
		availableSendView = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_send"));

		otherAmountEdit = (EditText) findViewById(ResourceUtil.getId(context, "et_charge_amount_other"));
		otherAmountEdit.setOnEditorActionListener(editorActionListener);

		payButton = (Button) findViewById(ResourceUtil.getId(context, "btn_go_charge_pay"));

		charge1000Layout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_charge_1000"));
		charge5000Layout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_charge_5000"));
		charge10000Layout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_charge_10000"));

		rootLayout = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_all"));
		// Touching the background hides the keyboard; returning false leaves the touch to the
		// views' other handling.
		rootLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideKeyboard(v);
				return false;
			}
		});

		titleView.setText(getString(ResourceUtil.getStringId(context, "migu_money_charge_title")));

		// The first preset is selected by default: 10 units, 1000 cents, so the total shown is
		// format(1000 + 100).
		charge1000Layout.setSelected(true);
		chargeAmount = 10;
		chargeCents = 100 * chargeAmount;
		otherAmountView.setText(MoneyFormatter.format(chargeCents + chargeAmount * 10));
		sendView.setText("咪咕币（含赠送" + MoneyFormatter.format(chargeAmount * 10) + "咪咕币）");
		otherAmountEdit.setCursorVisible(false);

		// Receives the request outcome on the main thread: what 1 carries the reply text, while
		// 9999 and 9998 only show network and system error toasts. The loading dialog is dismissed
		// first in every case.
		handler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				loadingDialog.dismiss();

				if (msg.what == 1) {
					String strResult = (String) msg.obj;
					try {

						// Any exception from parsing, verifying or starting the next screen ends
						// in the system_error toast.
						Map<String, String> composition = PasswordHasher.parseResponse(strResult);

						String result = composition.get("code");
						// Only code 200 with a signature that verifies against the same sign key
						// used for requests moves on to payment; any other code shows a failure
						// toast.
						if ("200".equals(result)) {
							boolean verified = PasswordHasher.verify(composition,
									KeyProvider.getSignKey());
							if (!verified) {
								Toast.makeText(context, "响应报文验签失败", Toast.LENGTH_SHORT).show();
							} else {
								orderId = composition.get("orderId");
								Intent intent = new Intent(context, MiGuChargePayActivity.class);
								intent.putExtra("orderId", orderId);
								intent.putExtra("passId", passId);
								// The amount is forwarded in whole units as a string, not in
								// cents.
								intent.putExtra("chargeAmount", String.valueOf(chargeAmount));
								intent.putExtra("entrance_type", entranceType);
								startActivity(intent);
							}
						} else
							Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), Toast.LENGTH_SHORT).show();
					}

				}

				if (msg.what == 9999) {
					Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
				}

				if (msg.what == 9998) {
					Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT).show();
				}
			}
		};

		// 根据输入金额，设置充值金额和赠送
		otherAmountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Comma text is skipped so formatted text is never handed to parseInt, which would
				// throw on a comma.
				if (s.toString().contains(",")) {
					return;
				}
				if (s.toString() != null && !"".equals(s.toString().trim())) {
					// Example: typing 25 gives chargeAmount 25 and chargeCents 2500; an empty
					// field zeroes both, which disables pay.
					chargeAmount = Integer.parseInt(s.toString());
					chargeCents = chargeAmount * 100;
				} else {
					chargeCents = 0;
					chargeAmount = 0;
				}
				refreshAmountDisplay();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		backIcon.setOnClickListener(this);
		charge1000Layout.setOnClickListener(this);
		charge5000Layout.setOnClickListener(this);
		charge10000Layout.setOnClickListener(this);
		otherAmountEdit.setOnClickListener(this);
		payButton.setOnClickListener(this);

		loadBalance();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// When the activity is reused with a new intent, the first-from-pay flag is cleared,
		// balances are reloaded and the 10-unit preset is selected again.
		super.onNewIntent(intent);
		PayPreferences.setFirstFromPay(context, false);
		loadBalance();
		selectCharge1000();
	}

	/**
	 * 用户点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getId(context, "iv_title_back")) {
			finish();
		} else if (v.getId() == ResourceUtil.getId(context, "btn_go_charge_pay")) {
			// The dialog stays up until the Handler gets the outcome, or is dismissed below if
			// building the request throws.
			loadingDialog.show("请求中...");
			try {
				ChargeRequest request = new ChargeRequest();
				request.setType("1");
				// Login type 3 sends the account as an email; type 1 and any other type send it as
				// a phone number.
				if (PayPreferences.getLoginType(context) == 1) {
					request.setPhoneNo(account);
				} else if (PayPreferences.getLoginType(context) == 3) {
					request.setEmail(account);
				} else {
					request.setPhoneNo(account);
				}

				// The pass id is encrypted from its UTF-8 bytes with the cipher key before it goes
				// into the request.
				request.setPassid(ByteCipher.encrypt(passId.getBytes("UTF-8"), KeyProvider.getCipherKey()));
				request.setDigestAlg("MD5");
				request.setCompanyID("06");
				request.setTransactionId(RandomStringUtil.generate(16));
				// 获得签名
				String signResult = PayRequestSerializer.serialize(request);
				String signStr = PasswordHasher.sign(signResult, KeyProvider.getSignKey());

				String xml = XmlBuilder.build(request, signStr);

				// Form body with the XML under the key xml plus a fixed nav value.
				String params = "xml=" + xml + "&"
						+ "nav=sdk";

				String url = PayPreferences.getBaseUrl(context) + "/pay/ask-for.html";

				// 发送到请求服务器
				HttpRequest.send(params, url, 1, handler);

			} catch (SdkException e) {
				loadingDialog.dismiss();
				Toast.makeText(context, "内部错误", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				loadingDialog.dismiss();
				Toast.makeText(context, "内部错误", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == ResourceUtil.getId(context, "ll_charge_1000")) {
			selectCharge1000();

		} else if (v.getId() == ResourceUtil.getId(context, "ll_charge_5000")) {
			// Same steps as selectCharge1000 but for 50 units and 5000 cents.
			clearSelection(false);
			otherAmountEdit.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(context, "main_theme_color")));
			formatOtherAmount();

			charge5000Layout.setSelected(true);
			chargeAmount = 50;
			chargeCents = 5000;
			refreshAmountDisplay();
			hideKeyboard(rootLayout);
		} else if (v.getId() == ResourceUtil.getId(context, "ll_charge_10000")) {
			// Same steps again for 100 units and 10000 cents.
			clearSelection(false);
			otherAmountEdit.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(context, "main_theme_color")));
			formatOtherAmount();
			charge10000Layout.setSelected(true);
			chargeAmount = 100;
			chargeCents = 10000;
			refreshAmountDisplay();
			hideKeyboard(rootLayout);
		} else if (v.getId() == ResourceUtil.getId(context, "et_charge_amount_other")) {
			// Passing true keeps the typed text so it can be turned back into editable digits.
			clearSelection(true);
			otherAmountEdit.setHintTextColor(Color.WHITE);

			if (otherAmountEdit.getText().toString() != null
					&& !"".equals(otherAmountEdit.getText().toString())) {
				// When the field has text, commas are stripped, number input and a 6-character
				// limit are set, and the plain digits are written back.
				setMaxLength(otherAmountEdit, 6);
				String tmp = otherAmountEdit.getText().toString()
						.replace(",", "");
				otherAmountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
				setMaxLength(otherAmountEdit, 6);
				otherAmountEdit.setText(tmp);
			}
			otherAmountEdit.setCursorVisible(true);
			otherAmountEdit.setSelected(true);
			if (otherAmountEdit.getText().toString() != null
					&& !"".equals(otherAmountEdit.getText().toString().trim())) {
				// Parses the restored digits, e.g. "1,234" becomes 1234 units and 123400 cents; an
				// empty field zeroes both amounts.
				chargeAmount = Integer.parseInt(otherAmountEdit.getText()
						.toString().trim());
				chargeCents = chargeAmount * 100;
			} else {
				chargeCents = 0;
				chargeAmount = 0;
			}

			Editable etext = otherAmountEdit.getText();

			// Puts the cursor after the restored digits.
			if (etext instanceof Spannable) {
				Selection.setSelection((Spannable) etext, etext.length());
			}

			refreshAmountDisplay();
		}
	}

	private OnEditorActionListener editorActionListener = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the Done action toggles the keyboard; returning true consumes every editor
			// action.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}

			return true;
		}
	};

	// Resets to the first preset, 10 units and 1000 cents, matching the default set in onCreate.
	private void selectCharge1000() {
		clearSelection(false);
		otherAmountEdit
				.setHintTextColor(getResources().getColor(ResourceUtil.getColorId(context, "main_theme_color")));
		formatOtherAmount();
		charge1000Layout.setSelected(true);
		chargeAmount = 10;
		chargeCents = 1000;
		refreshAmountDisplay();
		hideKeyboard(rootLayout);
	}

	// The total is cents plus a bonus of chargeAmount times 10; e.g. 50 units gives 5000 + 500 =
	// 5500, shown as "5,500" by the #,###.## pattern. Zero cents shows 0 and disables pay.
	final void refreshAmountDisplay() {
		if (chargeCents == 0) {
			payButton.setEnabled(false);
			otherAmountView.setText("" + 0);
			sendView.setText("咪咕币（含赠送"
					+ MoneyFormatter.format(chargeAmount * 10) + "咪咕币）");
		} else {
			payButton.setEnabled(true);
			otherAmountView.setText(""
					+ new DecimalFormat("#,###.##").format(chargeCents
							+ chargeAmount * 10));
			sendView.setText("咪咕币（含赠送"
					+ MoneyFormatter.format(chargeAmount * 10) + "咪咕币）");
		}
	}

	// Deselects every preset and the field; the typed text is wiped only when a preset, not the
	// field, is being chosen.
	private void clearSelection(boolean isOtherEdit) {
		charge1000Layout.setSelected(false);
		charge5000Layout.setSelected(false);
		charge10000Layout.setSelected(false);

		otherAmountEdit.setSelected(false);
		otherAmountEdit.setCursorVisible(false);
		if (!isOtherEdit)
			otherAmountEdit.setText("");
	}

	// Replaces plain digits with MoneyFormatter's text and switches to text input with a
	// 10-character limit; text already holding a comma is left untouched.
	private void formatOtherAmount() {
		if (otherAmountEdit.getText().toString() != null
				&& !"".equals(otherAmountEdit.getText().toString())) {
			if (!otherAmountEdit.getText().toString().contains(",")) {
				int iChargeCents = Integer.parseInt(otherAmountEdit.getText()
						.toString());
				otherAmountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
				setMaxLength(otherAmountEdit, 10);
				otherAmountEdit.setText(MoneyFormatter
						.format(iChargeCents));
			}
		}
	}

	// Replaces every existing input filter on the field with a single length limit.
	private static void setMaxLength(EditText ed, int count) {
		ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(count) });
	}

	private void loadBalance() {
		// Fetches balances through BalanceQuery and fills the three balance views when they
		// arrive.
		new BalanceQuery(context, passId).query(new BalanceQuery.BalanceCallback() {

				@Override
				public void onBalanceLoaded(Long balance, Long charge, Long send, Long bindCard) {
					payButton.setEnabled(true);
					
					// Only when the isFirstFromPayToCharge flag in the "params" preferences is set
					// is the charge balance saved as initPayMigu.
					boolean isFirstFromPayToCharge = context.getSharedPreferences("params", 0)
							.getBoolean("isFirstFromPayToCharge", false);
					if (isFirstFromPayToCharge) {
						SharedPreferences.Editor sp = context.getSharedPreferences("params", 0).edit();
						sp.putLong("initPayMigu", charge);
						sp.commit();
					}

					availableView.setText(MoneyFormatter.format(balance));
					availableChargeView.setText(MoneyFormatter.format(charge));
					availableSendView.setText(MoneyFormatter.format(send));
				}

				@Override
				public void onBalanceFailed() {
				}
			});
	}
	
	private void hideKeyboard(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
