/*
 * Shows a monthly sign-in calendar for the logged-in user, lets them sign in for today, and offers
 * a share sheet. Month data and sign-in requests are encrypted, posted on background threads, and
 * sent back through `handler`, which updates the calendar marks, the sign-in count and the button
 * state. The count and status are cached in the user-info shared preferences under "getSignInTime"
 * and "signInStatus", and `showView` draws from that cache. Share results arrive through the
 * `PlatformActionListener` callbacks and are turned into toasts by `mHandler`. A login finished
 * through `ILoginCallBack` starts the data load again.
 */
package cn.evnefen.msmf.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.evnefen.msmf.ui.KCalendar;
import cn.evnefen.msmf.ui.KCalendar.OnCalendarDateChangedListener;
import cn.evnefen.msmf.ui.ShareDialog;
import cn.evnefen.msmf.ui.ShareDialog.CancelConfirm;
import cn.evnefen.msmf.ui.ShareDialog.ShareOther;
import cn.evnefen.msmf.ui.ShareDialog.ShareWXPyq;
import cn.evnefen.msmf.ui.ShareDialog.ShareWeiX;
import cn.evnefen.msmf.ui.ShareDialog.ShareXinL;
import cn.evnefen.msmf.ui.SignInLoadingDialog;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.DateString;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.HashMapToJson;
import cn.evnefen.msmf.util.HttpClientUtil;
import cn.evnefen.msmf.util.NetworkUtil;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.ToastUtil;

import com.melvenia.loginlib.LoginService;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.bean.RegisterBean;
import com.melvenia.loginsdk.iface.ILoginCallBack;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler, its own share-result listener and its own login callback, so
 * every view listener and external callback sends control back into this one instance.
 */
public class SignInActivity extends BaseActivity implements OnClickListener,
		PlatformActionListener, ILoginCallBack {
	private ImageView backButton;
	private TextView addText;
	private TextView title;
	private ImageView shareButton;
	/**
	 * Blocks the screen until the first month response arrives; tapping it finishes the activity.
	 * It is set to null once dismissed, so later month loads show no loading dialog.
	 */
	private SignInLoadingDialog quickLoadingDialog;

	private KCalendar calendar;
	private TextView calendar_year;
	private TextView calendar_month;
	private LinearLayout lastMonthBtn;
	private LinearLayout nextMonthBtn;
	private TextView weekTxt;
	private TextView dateTxt;
	private LinearLayout myBottomLayout;
	private RelativeLayout myCountLayout;
	private RelativeLayout mySignLayout;
	private TextView signTxt;
	private TextView loginTipTxt;
	private LinearLayout myCountShowLayout;
	private TextView signCount;
	private RelativeLayout changeMonth;

	/**
	 * Dates to mark on the calendar. Only items are added here, never removed, so each `addMarks`
	 * call passes every date gathered so far in this activity.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Cached count and status read in `initView`; the handler uses local variables of the same
	 * names, so later server values reach these fields only through the preferences on the next
	 * creation.
	 */
	private String signInTime;
	private String signInStatus;

	private String redbacketUrl = "http://campaign.example/yy/npage/market/14602/4619/firstQuarter/f4619_firstQuarter.jsp?cc=700003587";
	/**
	 * The share dialog currently shown, or null; `dismissDialog` clears it.
	 */
	private ShareDialog dialog;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_signin_view);
		quickLoadingDialog = new SignInLoadingDialog(this,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						SignInActivity.this.finish();
					}
				});
		quickLoadingDialog.show();
		initView();
		setLisner();
		getData();
	}

	/**
	 * Shows the calendar and loads the current month only when a phone number exists and the login
	 * SDK reports a logged-in user. Otherwise it hides the calendar and month switcher and
	 * dismisses the loading dialog, because no response will come to do it.
	 */
	private void getData() {
		String phoneNumber = PhoneUtil.getUserNumber();
		if (phoneNumber != null
				&& UserInfoDP.getUserInfo() != null
				&& UserInfoDP.getUserInfo().isUserLogin()) {
			calendar.setVisibility(View.VISIBLE);
			changeMonth.setVisibility(View.VISIBLE);
			downloadTask(DateString.getYearMonthAndDay());
		} else {
			calendar.setVisibility(View.GONE);
			changeMonth.setVisibility(View.GONE);
			quickLoadingDialog.dismiss();
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Posts the user's phone and the requested month as encrypted JSON, then hands the raw reply
	 * to `handler` as what 0. The `date` passed in is the full current date from `getData`, or an
	 * unpadded "year-month" from the month buttons, for example month 3 sent as "-3" after the
	 * year.
	 */
	public void downloadTask(final String date) {
		// Without mounted external storage no request is made and only a toast appears, so the
		// loading dialog stays up on the first load.
		if (Environment.getExternalStorageState().equals("mounted")) {
			final String phoneNumber = MyApplication.getUserInfoShared()
					.getString("phone_number", null);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("token", "1101");
			map.put("phone", phoneNumber);
			map.put("someMonth", date);
			String content = HashMapToJson.hashMapToJson(map);
			final String encode_content = Encrypt.encodeData(content);

			// The blocking HTTP post runs off the main thread; only the message crosses back, so
			// all view work happens in `handler`.
			new Thread(new Runnable() {
				public void run() {
					String result = HttpClientUtil
							.doPost("http://203.0.113.27:8090/msmfci/getMySignInInfo",
									encode_content.getBytes(),
									MyApplication.getInstance(), 1);

					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();

		} else {
			ToastUtil.showMessage(this, "请先插入SD卡！", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Binds views and the static title, then reads the cached count (default "0") and status
	 * (default null) so `showView` can draw before any network reply.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.prize_top_title);
		title.setText(getResources().getString(R.string.get_red_backet_title_text));
		addText = (TextView) findViewById(R.id.prize_btn_right);
		addText.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(R.id.prize_btn_goback);
		backButton.setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.red_backet_share_button);
		shareButton.setOnClickListener(this);
		
		
		calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
		calendar_year = (TextView) findViewById(R.id.sign_year_txt);
		calendar_month = (TextView) findViewById(R.id.sign_month_txt);
		// The year and month labels are filled from the calendar's own state, and they are kept in
		// step later by the date-changed listener in `setLisner`.
		calendar_year.setText(new StringBuilder(String.valueOf(calendar
				.getCalendarYear())).append("年").toString());
		calendar_month.setText(new StringBuilder(String.valueOf(calendar
				.getCalendarMonth())).append("月").toString());

		myBottomLayout = (LinearLayout) findViewById(R.id.bottom_linearlayout);
		myBottomLayout.setVisibility(View.VISIBLE);
		myCountShowLayout = (LinearLayout) findViewById(R.id.login_tip_layout);
		myCountLayout = (RelativeLayout) findViewById(R.id.count_layout);
		mySignLayout = (RelativeLayout) findViewById(R.id.sign_layout);
		weekTxt = (TextView) findViewById(R.id.week_txt);
		dateTxt = (TextView) findViewById(R.id.date_txt);
		loginTipTxt = (TextView) findViewById(R.id.login_tip_txt);
		signTxt = (TextView) findViewById(R.id.sign_tip_txt);
		signCount = (TextView) findViewById(R.id.sign_count_txt);
		changeMonth = (RelativeLayout) findViewById(R.id.change_month_layout);

		mySignLayout.setOnClickListener(this);
		myCountLayout.setOnClickListener(this);
		lastMonthBtn = (LinearLayout) findViewById(R.id.img_left);//lastMonth
		nextMonthBtn = (LinearLayout) findViewById(R.id.img_right);//nextMonth

		signInTime = MyApplication.getUserInfoShared().getString("getSignInTime", "0");
		signInStatus = MyApplication.getUserInfoShared().getString("signInStatus", null);
		showView();
	}

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Null, empty or the HTTP error constant all count as a network failure. Both branches
			// dismiss the loading dialog first, so it never stays up after the first reply.
			case 0:
				final String result = (String) msg.obj;
				if ((result == null) || result.equals("")
						|| result.equals(Constants.Error.HTTP_ERROR)) {
					if (quickLoadingDialog != null) {
						quickLoadingDialog.dismiss();
						quickLoadingDialog = null;
					}
					ToastUtil.showMessage(SignInActivity.this,
							R.string.net_error);
				} else {
					if (quickLoadingDialog != null) {
						quickLoadingDialog.dismiss();
						quickLoadingDialog = null;
					}
					String data = Encrypt.decodeData(result);
					String currDate = null;
					String initDate = null;
					String signInTime = null;
					String signInStatus = null;
					String signDateList = null;

					// A reply that does not decrypt to a JSON object leaves `jsonObject` null and
					// ends in the network-error toast below.
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObject != null) {
						try {
							// Each key is optional. A missing key leaves its local null, and the
							// steps below check each one before using it.
							if (jsonObject.has("currDate")) {
								currDate = jsonObject.getString("currDate");
							}

							if (jsonObject.has("initDate")) {
								initDate = jsonObject.getString("initDate");
							}

							if (jsonObject.has("signInTime")) {
								signInTime = jsonObject.getString("signInTime");
							}
							if (jsonObject.has("signInStatus")) {
								signInStatus = jsonObject
										.getString("signInStatus");
							}
							if (jsonObject.has("signDateList")) {
								signDateList = jsonObject
										.getString("signDateList");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						calendar.setVisibility(View.VISIBLE);
						changeMonth.setVisibility(View.VISIBLE);
						if (initDate != null) {
							// `initDate` must be a decimal integer string. It becomes the
							// calendar's start date.
							calendar.startDate = Integer.parseInt(initDate);
						}
						// The count and status are cached and redrawn only when both are present,
						// so a partial reply leaves the earlier preferences alone.
						if (signInTime != null && signInStatus != null) {
							MyApplication.getUserInfoShared().edit().putString("getSignInTime", signInTime).commit();
							MyApplication.getUserInfoShared().edit().putString("signInStatus", signInStatus).commit();

							String signFormat = getResources().getString(
									R.string.sign_count_show);
							String signFinal_Content = String.format(
									signFormat, signInTime);
							SpannableStringBuilder signStyle = new SpannableStringBuilder(
									signFinal_Content);
							// The span colours the text after the first colon up to, but not
							// including, the last character. For a 10-character string with ':' at
							// index 4, it covers indices 5 to 8. With no colon, `indexOf` returns
							// -1 and the span starts at 0.
							int startP1 = signFinal_Content.indexOf(":")+1;
							int endP1 = signFinal_Content.length() - 1;
							signStyle.setSpan(new ForegroundColorSpan(
									Color.rgb(0xFF, 0x00, 0x5E)), startP1, endP1,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							signCount.setText(signStyle);
							if (signInStatus != null && signInStatus.equals("1")) {
								signTxt.setText("已签到");
								mySignLayout.setBackgroundColor(getResources()
										.getColor(R.color.press_signin));
							} else {
								signTxt.setText("点击签到");
								mySignLayout.setBackgroundColor(getResources()
										.getColor(R.color.confirm_color));
							}
						}
						// A non-empty list is parsed only if `FileUtil.isDataExsit` accepts it. An
						// empty or "[]" list marks just the server's current date.
						if (signDateList != null && !signDateList.equals("[]")
								&& !signDateList.equals("")) {
							if (FileUtil.isDataExsit(signDateList)) {
								AnalysisContent(signDateList);
							}
						} else {
							list.add(currDate);
							calendar.addMarks(list, 0);
						}
					} else {
						ToastUtil.showMessage(SignInActivity.this,
								R.string.net_error);
					}
				}
				break;

			// A sign-in reply. Code "000002" or any status other than "1" with a current date is
			// treated as a failed sign-in, and the button is reset to its tappable state.
			case 1:
				final String result2 = (String) msg.obj;
				if ((result2 == null) || result2.equals("")
						|| result2.equals(Constants.Error.HTTP_ERROR)) {
					ToastUtil.showMessage(SignInActivity.this,
							R.string.net_error);
				} else {
					String data = Encrypt.decodeData(result2);
					String currDate = null;
					String signInStatus = null;
					String code = null;

					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(data);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObject != null) {
						try {
							if (jsonObject.has("code")) {
								code = jsonObject.getString("code");
							}
							if (jsonObject.has("signInStatus")) {
								signInStatus = jsonObject
										.getString("signInStatus");
							}
							if (jsonObject.has("currDate")) {
								currDate = jsonObject.getString("currDate");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (code != null && code.equals("000002")) {
							ToastUtil
									.showMessage(SignInActivity.this, "签到失败，请重试！");
							signTxt.setText("点击签到");
							mySignLayout.setBackgroundColor(getResources()
									.getColor(R.color.confirm_color));
						} else if (signInStatus != null
								&& signInStatus.equals("1") && currDate != null) {
							String signFormat = getResources().getString(
									R.string.sign_count_show);
							// The new count is the cached count plus one (cached "4" gives "5"),
							// not a value taken from the reply. The cache must already hold an
							// integer string, since `getSignInTime` parses it.
							String signInTime = MyApplication.getUserInfoShared()
									.getString("getSignInTime", null);

							String signFinal_Content = String.format(
									signFormat, getSignInTime(signInTime));
							SpannableStringBuilder signStyle = new SpannableStringBuilder(
									signFinal_Content);
							int startP1 = signFinal_Content.indexOf(":")+1; 
							int endP1 = signFinal_Content.length() - 1;
							signStyle.setSpan(new ForegroundColorSpan(
									Color.rgb(0xFF, 0x00, 0x5E)), startP1, endP1,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							signCount.setText(signStyle);
							signTxt.setText("已签到");
							mySignLayout.setBackgroundColor(getResources()
									.getColor(R.color.press_signin));
							// The status and the incremented count are written back so that
							// `showView` and the next tap see today as signed.
							MyApplication.getUserInfoShared().edit()
									.putString("signInStatus", signInStatus)
									.commit();
							MyApplication
									.getUserInfoShared()
									.edit()
									.putString("getSignInTime",
											getSignInTime(signInTime)).commit();

							// Today's date is added to the shared list, and all gathered dates are
							// marked again.
							list.add(currDate);
							calendar.addMarks(list, 0);

						} else {
							ToastUtil
									.showMessage(SignInActivity.this, "签到失败，请重试！");
							signTxt.setText("点击签到");
							mySignLayout.setBackgroundColor(getResources()
									.getColor(R.color.confirm_color));
						}
					} else {
						ToastUtil.showMessage(SignInActivity.this,
								R.string.net_error);
					}
				}
				break;
			}
		};
	};

	/**
	 * Expects a JSON array of objects. An entry without "signDate" adds an empty string rather
	 * than being skipped. Every entry is cast to `JSONObject`, so a non-object element would fail
	 * the cast.
	 */
	protected void AnalysisContent(String signDateList) {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(signDateList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonArray != null) {
			int count = jsonArray.length();
			for (int i = 0; i < count; i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
				try {
					list.add(jsonObject.has("signDate") ? jsonObject
							.getString("signDate") : "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Runs only when the array parsed. All gathered dates, including those from earlier
			// months, are passed again.
			calendar.addMarks(list, 0);
		}

	}

	/**
	 * Redraws the date header and, for a logged-in user, the sign button and count from the cached
	 * fields. Called from `initView` and again on every `onResume`.
	 */
	private void showView() {
		String week = DateString.getWeek();
		String date = DateString.getMonthAndDay();
		weekTxt.setText(week);
		dateTxt.setText(date);

		String phoneNumber = PhoneUtil.getUserNumber();
		String day = DateString.getYearMonthAndDay();
		if (phoneNumber != null
				&& UserInfoDP.getUserInfo() != null
				&& UserInfoDP.getUserInfo().isUserLogin()
				) {
			calendar.setVisibility(View.VISIBLE);
			changeMonth.setVisibility(View.VISIBLE);
		
			if (signInStatus != null && signInStatus.equals("1")) {
				signTxt.setText("已签到");
				mySignLayout.setBackgroundColor(getResources().getColor(
						R.color.press_signin));
			} else {
				signTxt.setText("点击签到");
				// When the cached status is not "1", today's mark is removed so the calendar does
				// not show an unconfirmed sign-in.
				calendar.removeMark(day);
				mySignLayout.setBackgroundColor(getResources().getColor(
						R.color.confirm_color));
			}
			loginTipTxt.setVisibility(View.GONE);
			myCountShowLayout.setVisibility(View.VISIBLE);
			signTxt.setTextColor(getResources().getColor(R.color.textColor_white));
			String signFormat = getResources().getString(
					R.string.sign_count_show);
			String signFinal_Content = String
					.format(signFormat, signInTime);
			SpannableStringBuilder signStyle = new SpannableStringBuilder(
					signFinal_Content);
			// Uses the same colon-to-before-last-character span as the reply handler, applied here
			// to the cached count.
			int startP1 = signFinal_Content.indexOf(":")+1;
			int endP1 = signFinal_Content.length() - 1;
			signStyle.setSpan(
					new ForegroundColorSpan(Color.rgb(0xFF, 0x00,
							0x5E)), startP1, endP1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			signCount.setText(signStyle);
		}
	}

	/**
	 * Parses a decimal string and subtracts 10, for example "25" gives "15". Non-numeric input
	 * throws `NumberFormatException`.
	 */
	public String getRedBacketNum(String stringNumber) {
		int num = Integer.parseInt(stringNumber);
		int num1 = num - 10;
		String sendBacketNum = String.valueOf(num1);
		return sendBacketNum;
	}

	/**
	 * The month buttons first move the calendar and then request that month, so the request uses
	 * the new year and month.
	 */
	public void setLisner() {
		lastMonthBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				calendar.lastMonth();
				downloadTask(calendar.getCalendarYear() + "-"
						+ calendar.getCalendarMonth());
			}
		});

		nextMonthBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				calendar.nextMonth();
				downloadTask(calendar.getCalendarYear() + "-"
						+ calendar.getCalendarMonth());
			}
		});

		// Keeps the year and month labels equal to the calendar's state whenever its displayed
		// month changes.
		calendar.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {
			
			@Override
			public void onCalendarDateChanged(int year, int month) {
				calendar_year.setText(new StringBuilder(String.valueOf(calendar
						.getCalendarYear())).append("年").toString());
				calendar_month.setText(new StringBuilder(String.valueOf(calendar
						.getCalendarMonth())).append("月").toString());
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes both dialogs so neither stays attached to the destroyed window.
		dismissDialog();
	}

	/**
	 * Each dialog is dismissed and set to null, so repeated calls from the share callbacks, the
	 * back key and `onDestroy` do nothing the second time.
	 */
	public void dismissDialog() { 
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		if (quickLoadingDialog != null) {
			quickLoadingDialog.dismiss();
			quickLoadingDialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			SignInActivity.this.finish();
		} else if (v == shareButton) {//红包分享
			// A new share dialog is built on each tap, and each target callback closes it through
			// `dismissDialog` after acting.
			dialog = new ShareDialog(SignInActivity.this,
					R.style.exitOut);

			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			dialog.caller.setXinL(new ShareXinL() {
				@Override
				public void shareXL() {
					// Shares fixed text with a bundled logo bitmap to Sina Weibo. The result
					// returns through this activity's `PlatformActionListener` methods.
					Platform.ShareParams sp = new Platform.ShareParams();
					sp.setText("想要不花钱就可以下表情？那就来乐豆表情签到吧！");
					Bitmap bmp = BitmapFactory.decodeResource(getResources(),
							R.drawable.skyblue_logo_email);
					sp.setImageData(bmp);
					Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
					weibo.setPlatformActionListener(SignInActivity.this);
					weibo.share(sp);
					dismissDialog();
				}
			});

			dialog.caller.setWeiX(new ShareWeiX() {
				@Override
				public void shareWX() {
					String url = redbacketUrl;
					String title = "趣你的签到红包，我只想让我的存在很重要！";
					String description = "想要不花钱就可以下表情？那就来乐豆表情签到吧！";
					MyApplication.sendRedBacketToWX(title, description, url);
					dismissDialog();
				}
			});

			dialog.caller.setWXPyq(new ShareWXPyq() {
				@Override
				public void shareWXP() {
					String url = redbacketUrl;
					String title = "趣你的签到红包，我只想让我的存在很重要！";
					String description = "想要不花钱就可以下表情？那就来乐豆表情签到吧！";
					MyApplication.sendRedBacketToWXPyq(title, description, url);
					dismissDialog();
				}
			});		

			dialog.caller.setOther(new ShareOther() {
				@Override
				public void shareOth() {
					// The dialog is closed first. The system chooser opens only when a network is
					// available; otherwise the user gets a toast.
					dismissDialog();
					if(!NetworkUtil.isNetworkAvailable(MyApplication.getInstance())){
						ToastUtil.showMessage(
								MyApplication.getInstance(),
								"网络还没连接呢，请检查网络~");
					}else {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, "想要不花钱就可以下表情？那就来乐豆表情签到吧！");
						startActivity(Intent.createChooser(intent, "选择分享"));
					}
			     }
			});
			
			dialog.caller.setFirmCancel(new CancelConfirm() {
				@Override
				public void cancel() {
					dismissDialog();
				}
			});

			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Reacts only to the first back press of a repeat series. Returning false
					// still lets the dialog apply its default back handling.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& event.getRepeatCount() == 0) {
						dismissDialog();
					}
					return false;
				}
			});

		} else if (v == mySignLayout) {//点击签到
			String phoneNumber = PhoneUtil.getUserNumber();
			if (phoneNumber != null
					&& UserInfoDP.getUserInfo() != null
					&& UserInfoDP.getUserInfo().isUserLogin()
					) {
				calendar.setVisibility(View.VISIBLE);
				changeMonth.setVisibility(View.VISIBLE);
				String signInStatus = MyApplication.getUserInfoShared()
						.getString("signInStatus", null);
				// Only a cached status of "0" starts a sign-in request. A null or "1" status does
				// nothing, so tapping again after signing in sends nothing.
				if (signInStatus != null && signInStatus.equals("0")) {
					signInRecordTask();
				}
			} else {
				calendar.setVisibility(View.GONE);
				changeMonth.setVisibility(View.GONE);
				// Logging in brings control back to `response`, which reloads the calendar data.
				LoginService.login(this, this, false);
			}
		} else if (v == myCountLayout) {
			String phoneNumber = PhoneUtil.getUserNumber();
			// The count area only prompts a login. For a logged-in user, tapping it does nothing.
			if (phoneNumber == null
					|| UserInfoDP.getUserInfo() == null
					|| !UserInfoDP.getUserInfo().isUserLogin()
					) {
				calendar.setVisibility(View.GONE);
				changeMonth.setVisibility(View.GONE);
				LoginService.login(this, this, false);
			}
		}
	}

	/**
	 * Like `downloadTask`, but sends only the phone to the sign-in endpoint and reports the reply
	 * to `handler` as what 1.
	 */
	public void signInRecordTask() {
		if (Environment.getExternalStorageState().equals("mounted")) {
			final String phoneNumber = MyApplication.getUserInfoShared().getString("phone_number", null);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("token", "1101");
			map.put("phone", phoneNumber);
			String content = HashMapToJson.hashMapToJson(map);
			final String encode_content = Encrypt.encodeData(content);

			new Thread(new Runnable() {
				public void run() {
					String result = HttpClientUtil.doPost("http://203.0.113.27:8090/msmfci/signInRecord",
							encode_content.getBytes(),
							MyApplication.getInstance(), 1);

					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();

		} else {
			ToastUtil.showMessage(this, "请先插入SD卡！", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Returns the decimal count plus one as a string, for example "9" gives "10". The input must
	 * parse as an int.
	 */
	public String getSignInTime(String signInTime) {
		int time = Integer.parseInt(signInTime);
		int time1 = time + 1;
		String getTime = String.valueOf(time1);
		return getTime;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the fields read in `initView`. Values received during this activity's life
		// affect the screen here only through what the handler has already drawn.
		showView();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// The share callbacks only send an arg1 code (1 success, 2 failure, 3 cancel) to
		// `mHandler`, which shows the toast on the main looper. Cancels from the "QZone" platform
		// send no message.
		if (!"QZone".equals(plat.getName())) {
			Message msg = new Message();
			msg.arg1 = 3;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> data) {
		// Completions from the "QQ" platform send no success message.
		if (!"QQ".equals(plat.getName())) {
			Message msg = new Message();
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		Message msg = new Message();
		msg.arg1 = 2;

		mHandler.sendMessage(msg);
	}

	@Override
	public void onRegisterResponse(RegisterBean bean) {
	}

	@Override
	public void response(LoginBean bean) {
		// Any login response reloads the data. `getData` itself checks whether a user is now
		// logged in.
		getData();
	}

	/**
	 * Turns the arg1 codes from the share callbacks into toasts. Other codes are ignored, and
	 * returning false lets the handler's own `handleMessage` run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				ToastUtil.showMessage(SignInActivity.this, "分享成功");
				break;
			case 2:
				ToastUtil.showMessage(SignInActivity.this, "分享失败");
				break;
			case 3:
				ToastUtil.showMessage(SignInActivity.this, "取消分享");
				break;

			}
			return false;
		}
	});

}
