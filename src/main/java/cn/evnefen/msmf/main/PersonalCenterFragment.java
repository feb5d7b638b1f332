/*
 * Shows the user's personal-center page: today's date, logged-in or logged-out layout, sign-in
 * count, points and manbi, avatar and sex icon. onResume calls showView, which reads login data
 * and sign-in values from stored preferences and starts a background fetch of points and manbi.
 * Clicks either open an activity or start a login through LoginService, first setting isInPrize,
 * isInPoints or MyApplication.isInPersonalCenter so the login callback response() can open the
 * page the user asked for. Background threads post replies to handler: what 0 carries the sign-in
 * result and what 1 carries points, and handler updates both the views and the preferences.
 */
package cn.evnefen.msmf.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evnefen.msmf.activity.ExpressionManagerActivity;
import cn.evnefen.msmf.activity.MyAccountActivity;
import cn.evnefen.msmf.activity.PersonalCenterActivity;
import cn.evnefen.msmf.activity.ShowPointsActivity;
import cn.evnefen.msmf.activity.SignInActivity;
import cn.evnefen.msmf.adapter.LoginInfoUtil;
import cn.evnefen.msmf.obj.LoginRefreshPerson;
import cn.evnefen.msmf.ui.CircleImageView;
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
import com.melvenia.prize.ui.MyAwardsTabActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterFragment extends Fragment implements
		ILoginCallBack, View.OnClickListener {
	private TextView loginTipTxt;
	private LinearLayout myCountShowLayout;

	private LinearLayout myPrizeLayout, myEmojiLayout, personalLayout,
			pointsLayout;
	private RelativeLayout myCountLayout, mySignLayout;
	private CircleImageView loginImage;
	private TextView signCount;
	private View contentView, notLogin, isLogin;
	private TextView name, dateTxt, weekTxt, signTxt,
			phoneNum, pointsTxt, manbiTxt;
	private ImageView sexPic;
	/**
	 * "1" means signed in today and "0" means not; showView loads it from preferences with default
	 * "0", handler sets it to "1" after a successful sign-in, and onClick reads it to choose
	 * between posting a sign-in and opening SignInActivity.
	 */
	private String signInStatus;
	/**
	 * Stored day count as a string, default "0"; getSignInTime parses it as an int, so a
	 * non-numeric stored value throws NumberFormatException there.
	 */
	private String signInTime;
	/**
	 * Remember which page a login attempt was started for, so response() can open it once login
	 * succeeds; each click path clears the others before starting a login.
	 */
	private boolean isInPrize=false, isInPoints=false,isInManbi=false;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so events keep arriving while the
		// view is destroyed and recreated.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and reused; later calls still run initView so children
		// are looked up again and listeners reattached.
		if (contentView == null) {
			contentView = inflater.inflate(
					R.layout.fragment_person_center_view, container, false);
		}
		initView(contentView);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initView(View contentView) {
		this.myEmojiLayout = (LinearLayout) contentView
				.findViewById(R.id.my_emoji_layout);
		this.myPrizeLayout = (LinearLayout) contentView
				.findViewById(R.id.my_prize_layout);
		this.personalLayout = (LinearLayout) contentView
				.findViewById(R.id.personal_center_layout);
		this.pointsLayout = (LinearLayout) contentView
				.findViewById(R.id.my_points_layout);

		this.myCountShowLayout = (LinearLayout) contentView
				.findViewById(R.id.login_tip_layout);
		this.myCountLayout = (RelativeLayout) contentView
				.findViewById(R.id.count_layout);
		this.mySignLayout = (RelativeLayout) contentView
				.findViewById(R.id.sign_layout);

		this.loginImage = (CircleImageView) contentView
				.findViewById(R.id.loginImage);
		this.notLogin = contentView.findViewById(R.id.relativeLayout);
		this.isLogin = contentView.findViewById(R.id.relativeLayout2);
		this.name = (TextView) contentView.findViewById(R.id.name);
		this.weekTxt = (TextView) contentView.findViewById(R.id.week_txt);
		this.dateTxt = (TextView) contentView.findViewById(R.id.date_txt);
		this.loginTipTxt = (TextView) contentView
				.findViewById(R.id.login_tip_txt);
		this.signTxt = (TextView) contentView.findViewById(R.id.sign_tip_txt);
		this.signCount = (TextView) contentView
				.findViewById(R.id.sign_count_txt);

		this.sexPic = (ImageView) contentView.findViewById(R.id.sexPic);
		this.phoneNum = (TextView) contentView.findViewById(R.id.phoneNum);
		pointsTxt = (TextView) contentView.findViewById(R.id.points_text);
		manbiTxt = (TextView) contentView.findViewById(R.id.manbi_text);

		setListeners();

	}

	@Override
	public void onResume() {
		super.onResume();
		showView();
	}

	// 展示用户界面数据
	private void showView() {
		// Runs on every resume and on every login-refresh event, so each branch below must set
		// every view it shows, whether the user just logged in or just logged out.
		String week = DateString.getWeek();
		String date = DateString.getMonthAndDay();
		weekTxt.setText(week);
		dateTxt.setText(date);

		String phoneNumber = PhoneUtil.getUserNumber();
		String headPicStyp = LoginInfoUtil.getImageFlag();
		String headUrl = LoginInfoUtil.getHeadUrl();
		String sex = LoginInfoUtil.getSex();
		String loginName = LoginInfoUtil.getLoginName();

		// Defaults of "0" make a fresh install show zero days and the not-signed-in label.
		signInTime = MyApplication.getUserInfoShared().getString(
				"getSignInTime", "0");
		signInStatus = MyApplication.getUserInfoShared().getString(
				"signInStatus", "0");

		// 判断是否登陆了
		if (PhoneUtil.isLogin(phoneNumber) == false) {
			notLogin.setVisibility(View.VISIBLE);
			isLogin.setVisibility(View.GONE);
			loginTipTxt.setVisibility(View.VISIBLE);
			myCountShowLayout.setVisibility(View.GONE);
			signTxt.setText("今日签到");
			manbiTxt.setText("");
			pointsTxt.setText("");
			signTxt.setTextColor(getResources().getColor(R.color.textColor));
			loginImage.setImageResource(R.drawable.headimage5);
			// Clearing the stored number means code that reads "phone_number" from preferences,
			// such as signInRecordTask, gets null after logout.
			MyApplication.getUserInfoShared().edit()
					.putString("phone_number", null).commit();
		} else {
			loginTipTxt.setVisibility(View.GONE);
			myCountShowLayout.setVisibility(View.VISIBLE);
			notLogin.setVisibility(View.GONE);
			isLogin.setVisibility(View.VISIBLE);

			// 判断签到状态（1签到，0未签到）
			if (signInStatus != null && signInStatus.equals("1")) {
				signTxt.setText("签到详情");
			} else {
				signTxt.setText("今日签到");
			}
			signTxt.setTextColor(getResources().getColor(R.color.textColor_white));

			// 签到统计显示内容
			String signFormat = getResources().getString(R.string.sign_count_show);

			// The sign_count_show resource is formatted with the day count, then the text is
			// colored from just after the first ":" up to but not including the last character;
			// for "Days:12d", indexOf(":") is 4, so characters 5 and 6 ("12") are colored. With no
			// ":" present, indexOf gives -1 and everything except the last character is colored.
			String signFinal_Content = String
					.format(signFormat, signInTime);

			SpannableStringBuilder signStyle = new SpannableStringBuilder(
					signFinal_Content);
			int startP1 = signFinal_Content.indexOf(":") + 1;
			int endP1 = signFinal_Content.length() - 1;
			signStyle.setSpan(
					new ForegroundColorSpan(Color.rgb(255, 0, 94)), startP1,
					endP1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			signCount.setText(signStyle);

			// 显示红包
			String manbi = MyApplication.getManbi();
			// Cached values are shown at once; getPersonalPointsTask below fetches fresh ones, and
			// handler case 1 overwrites these views when the reply arrives.
			if (manbi != null) {
				manbiTxt.setText(manbi);
			}
			// 显示积分
			String points = MyApplication.getJiFen();
			if (points != null) {

				pointsTxt.setText(points);
			}
			// A new network thread is started on every resume while logged in.
			getPersonalPointsTask(phoneNumber);

			// 判断头像
			if (headUrl != null && !headUrl.equals("")) {
				if (headUrl.startsWith("http://")) {
					imageLoader.displayImage((headUrl), loginImage);
				} else if (new File(headUrl).exists()) { // 本地图片
					Drawable drawable = FileUtil.readNativePic(headUrl);
					if (drawable != null) {
						loginImage.setImageDrawable(drawable);
					}
				}
			} else {
				// Without a custom avatar the built-in image named by the flag is used; an empty
				// flag defaults to "headimage5" and is saved back, and any flag outside headimage1
				// to headimage10 matches no check and leaves the image unchanged.
				if (headPicStyp == null || headPicStyp.equals("")) {
					headPicStyp = "headimage5";
					LoginInfoUtil.setImageFlag("headimage5");
				}
				if (headPicStyp.equals("headimage1")) {
					loginImage.setImageResource(R.drawable.headimage1);
				}
				if (headPicStyp.equals("headimage2")) {
					loginImage.setImageResource(R.drawable.headimage2);
				}
				if (headPicStyp.equals("headimage3")) {
					loginImage.setImageResource(R.drawable.headimage3);
				}
				if (headPicStyp.equals("headimage4")) {
					loginImage.setImageResource(R.drawable.headimage4);
				}
				if (headPicStyp.equals("headimage5")) {
					loginImage.setImageResource(R.drawable.headimage5);
				}
				if (headPicStyp.equals("headimage6")) {
					loginImage.setImageResource(R.drawable.headimage6);
				}
				if (headPicStyp.equals("headimage7")) {
					loginImage.setImageResource(R.drawable.headimage7);
				}
				if (headPicStyp.equals("headimage8")) {
					loginImage.setImageResource(R.drawable.headimage8);
				}
				if (headPicStyp.equals("headimage9")) {
					loginImage.setImageResource(R.drawable.headimage9);
				}
				if (headPicStyp.equals("headimage10")) {
					loginImage.setImageResource(R.drawable.headimage10);
				}
			}
			if (phoneNum != null) {
				phoneNum.setText(phoneNumber);
			}
			if (name != null) {
				name.setText(loginName);
			}

			// 判断性别
			if (sex == null)
				sex = "未知";
			if (sex.equals("男"))
				sexPic.setBackgroundResource(R.drawable.ic_sex_m);
			if (sex.equals("女"))
				sexPic.setBackgroundResource(R.drawable.ic_sex_f);
			if (sex.equals("未知"))
				sexPic.setBackgroundResource(R.drawable.ic_sex_n);
		}
	}

	public String getRedBacketNum(String reciveBacketNum) {
		// Parses the count and subtracts 10, e.g. "25" gives "15" and "3" gives "-7"; non-numeric
		// input throws NumberFormatException.
		int reciveNum = Integer.parseInt(reciveBacketNum);
		int sendNum = reciveNum - 10;
		String sendBacketNum = String.valueOf(sendNum);
		return sendBacketNum;
	}

	private void setListeners() {
		// These three layouts get their own listeners; the other five views share this fragment's
		// onClick.
		myEmojiLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ExpressionManagerActivity.class);
				startActivity(intent);
			}
		});
		myPrizeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// No login check here; isInPrize stays true so that a later response() call
				// reopens the awards page.
				isInPrize=true;
				isInPoints=false;
				isInManbi=false;
				MyApplication.isInPersonalCenter=false;
				MyAwardsTabActivity.startMe(getActivity(), PersonalCenterFragment.this);

			}
		});
		personalLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNuber = PhoneUtil.getUserNumber();
				// Logged-in here means a phone number plus a UserInfoDP user reporting logged in,
				// a stricter test than PhoneUtil.isLogin used elsewhere.
				if (phoneNuber == null || UserInfoDP.getUserInfo() == null
						|| UserInfoDP.getUserInfo().isUserLogin() == false) {
					// Makes response() open PersonalCenterActivity once login succeeds.
					MyApplication.isInPersonalCenter = true;
					isInPrize=false;
					isInPoints=false;
					isInManbi=false;
					MyApplication.getUserInfoShared().edit()
							.putString("phone_number", null).commit();
					LoginService.login(getActivity(), PersonalCenterFragment.this, false);
				} else {
					Intent localIntent = new Intent(getActivity(),
							PersonalCenterActivity.class);
					Bundle localBundle = new Bundle();
					localIntent.putExtras(localBundle);
					getActivity().startActivity(localIntent);
				}
			}
		});
		pointsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNuber = PhoneUtil.getUserNumber();
				if (phoneNuber == null || UserInfoDP.getUserInfo() == null
						|| UserInfoDP.getUserInfo().isUserLogin() == false) {
					MyApplication.isInPersonalCenter = false;
					isInPrize=false;
					// Makes response() open ShowPointsActivity once login succeeds.
					isInPoints=true;
					isInManbi=false;
					MyApplication.getUserInfoShared().edit()
							.putString("phone_number", null).commit();
					LoginService.login(getActivity(), PersonalCenterFragment.this, false);
				} else {
					String points = MyApplication.getJiFen();
					Intent localIntent = new Intent(getActivity(),
							ShowPointsActivity.class);
					Bundle localBundle = new Bundle();
					// Passes the cached points from MyApplication, which may be null if no fetch
					// has succeeded yet.
					localBundle.putString("ShowPoints_sent", points);
					localIntent.putExtras(localBundle);
					getActivity().startActivity(localIntent);
				}
			}
		});

		loginImage.setOnClickListener(this);
		notLogin.setOnClickListener(this);
		isLogin.setOnClickListener(this);
		myCountLayout.setOnClickListener(this);
		mySignLayout.setOnClickListener(this);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// The network is checked first, so with no connection every click only shows this toast.
		if (NetworkUtil.isNetworkAvailable(getActivity()) == false) {
			ToastUtil.showMessage(getActivity(), "网络还没连接呢，请检查网络~");
		} else {
			String phoneNumber = PhoneUtil.getUserNumber();
			// 点击登录
			if (PhoneUtil.isLogin(phoneNumber) == false) {
				// While logged out only these four views start a login and a click on isLogin does
				// nothing; all flags are cleared so response() opens no extra page.
				if (v == loginImage || v == notLogin || v == myCountLayout
						|| v == mySignLayout) {
					isInPrize=false;
					isInPoints=false;
					isInManbi=false;
					MyApplication.isInPersonalCenter=false;
					LoginService.login(getActivity(), PersonalCenterFragment.this, false);
				}
				// 点击进入我的账户页面
			} else if (v == loginImage || v == isLogin) {
				// loginImage is matched here before the sign-in branches, so for a logged-in user
				// it always opens the account page.
				startActivity(new Intent(getActivity(),
						MyAccountActivity.class));
			} else {
				// 点击签到详情
				if (v == myCountLayout) {
					Intent intent = new Intent(getActivity(),
							SignInActivity.class);
					getActivity().startActivity(intent);
					// 点击输入签到终端或跳转至签到详情界面
				} else if (v == mySignLayout) {
					// 判断签到状态（1签到，0未签到）
					if (signInStatus != null && signInStatus.equals("1")) {
						Intent intent = new Intent(getActivity(),
								SignInActivity.class);
						getActivity().startActivity(intent);
					} else if (signInStatus != null && signInStatus.equals("0")) {
						signInRecordTask();
					}
				}
			}
		}
	}

	// 提交签到记录
	public void signInRecordTask() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))// 判断是否插入SD卡
		{
			// May be null, since logout and the login click paths write null under this key.
			String phoneNumber = MyApplication.getUserInfoShared().getString(
					"phone_number", null);
			final HashMap<String, Object> map = new HashMap<String, Object>();
			// The body is built and encoded on the UI thread (map to JSON, then
			// Encrypt.encodeData); the thread only performs the POST.
			map.put("token", "1101");
			map.put("phone", phoneNumber);
			String content = HashMapToJson.hashMapToJson(map);
			final String encode_content = Encrypt.encodeData(content);

			new Thread(new Runnable() {

				@Override
				public void run() {
					String url = "http://203.0.113.10:8090/msmfci/signInRecord";
					String result = HttpClientUtil.doPost(url,
							encode_content.getBytes(), MyApplication
									.getInstance(), 1);
					// The raw reply, possibly null or HTTP_ERROR, goes to handler as what 0 so
					// views are updated on the handler's thread.
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}).start();
		} else {
			ToastUtil.showMessage(getActivity(), "请先插入SD卡！",
					Toast.LENGTH_SHORT);
		}
	}

	// 获取积分和漫币
	public void getPersonalPointsTask(String phoneNumber) {
		// Same request body as signInRecordTask but without the storage check; the reply is posted
		// as what 1.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", "1101");
		map.put("phone", phoneNumber);
		final String encode_content = Encrypt.encodeData(HashMapToJson.hashMapToJson(map));
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = HttpClientUtil.doPost(Constants.MyhttpURL.GET_PERSONAL_POINTS_URL,
						encode_content.getBytes(), MyApplication.getInstance(), 1);
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 签到结果Handler事件
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String result_data = (String) msg.obj;
				// A null, empty or HTTP_ERROR reply shows the network-error toast without touching
				// the sign-in views.
				if (result_data == null || result_data.equals("")
						|| result_data.equals(Constants.Error.HTTP_ERROR)) {
					ToastUtil.showMessage(getActivity(), R.string.net_error);
				} else {
					// The reply is decoded before parsing; a parse failure leaves json null and
					// leads to the network-error toast below.
					String jsonresult = Encrypt.decodeData(result_data);
					String currDate = null;
					String signInStatus = null;
					String code = null;
					JSONObject json = null;
					try {
						json = new JSONObject(jsonresult);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (json != null) {
						try {
							if (json.has("code")) {
								code = json.getString("code");
							}
							if (json.has("signInStatus")) {
								signInStatus = json.getString("signInStatus");
							}
							if (json.has("currDate")) {
								currDate = json.getString("currDate");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Code "000002" counts as failure; success needs signInStatus "1" and a
						// currDate, and any other reply also counts as failure.
						if (code != null && code.equals("000002")) {
							ToastUtil.showMessage(getActivity(), "签到失败，请重试！");
							signTxt.setText("点击签到");
						} else if (signInStatus != null
								&& signInStatus.equals("1") && currDate != null) {
							// The application's resources: the reply may come after the page has
							// left its screen, when the fragment has none.
							String signFormat = MyApplication.getInstance().getResources().getString(
									R.string.sign_count_show);
							// The shown count is the stored count plus one, e.g. stored "4" shows
							// "5", and the same value is saved under "getSignInTime" below.
							String signFinal_Content = String.format(
									signFormat, getSignInTime(signInTime));

							SpannableStringBuilder signStyle = new SpannableStringBuilder(
									signFinal_Content);
							int startP1 = signFinal_Content.indexOf(":") + 1;
							int endP1 = signFinal_Content.length() - 1;
							signStyle
									.setSpan(
											new ForegroundColorSpan(Color.rgb(
													255, 0, 94)), startP1,
											endP1,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							signCount.setText(signStyle);
							signTxt.setText("签到详情");
							// The local signInStatus hides the field, so the field is set
							// explicitly; afterwards a tap on the sign layout opens SignInActivity
							// instead of posting again.
							PersonalCenterFragment.this.signInStatus = "1";
							ToastUtil.showMessage(getActivity(), "恭喜您，签到成功！");
							// Points may change after signing in, so they are fetched again.
							getPersonalPointsTask(PhoneUtil.getUserNumber());
							MyApplication.getUserInfoShared().edit()
									.putString("signInStatus", signInStatus)
									.commit();
							MyApplication
									.getUserInfoShared()
									.edit()
									.putString("getSignInTime",
											getSignInTime(signInTime)).commit();
						} else {
							ToastUtil.showMessage(getActivity(), "签到失败，请重试！");
							signTxt.setText("点击签到");
						}
					} else {
						ToastUtil.showMessage(getActivity(), R.string.net_error);
					}
				}
				break;
			case 1:
				// 积分和漫币存起来（登录状态变了由changeState清掉）
				try {
					// This reply is parsed without decoding; a null reply or a missing "points" or
					// "manbi" key throws before commit, so neither the preferences nor the views
					// change.
					JSONObject json = new JSONObject((String) msg.obj);
					MyApplication.getInfoShared().edit()
							.putString(Constants.ShowMsgActivity.LOCAL_JIFEN_VALUE, json.getString("points"))
							.putString(Constants.ShowMsgActivity.LOCAL_MANBI_VALUE, json.getString("manbi")).commit();
					pointsTxt.setText(MyApplication.getJiFen());
					manbiTxt.setText(MyApplication.getManbi());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	// 计算签到天数（已签到天数加一）
	public String getSignInTime(String signInTime) {
		// Non-numeric input throws NumberFormatException; "0" gives "1".
		int signInTimeNum = Integer.parseInt(signInTime);
		int sinInTime = signInTimeNum + 1;
		return new StringBuilder(String.valueOf(sinInTime)).toString();
	}

	@Override
	public void response(LoginBean arg0) {
		// Login callback: each pending flag is checked on its own and cleared once used, and
		// nothing opens unless a phone number is now stored.
		String poneNumber=PhoneUtil.getUserNumber();
		if(poneNumber!=null&&isInPrize){
			isInPrize=false;
			MyAwardsTabActivity.startMe(getActivity(), this);
		}
		if(poneNumber!=null&&MyApplication.isInPersonalCenter){
			MyApplication.isInPersonalCenter=false;
			Intent localIntent = new Intent(getActivity(),
					PersonalCenterActivity.class);
			Bundle localBundle = new Bundle();
			localIntent.putExtras(localBundle);
			getActivity().startActivity(localIntent);
		}
		if(isInPoints&&poneNumber!=null){
			isInPoints=false;
			String points = MyApplication.getJiFen();
			Intent localIntent = new Intent(getActivity(),
					ShowPointsActivity.class);
			Bundle localBundle = new Bundle();
			localBundle.putString("ShowPoints_sent", points);
			localIntent.putExtras(localBundle);
			getActivity().startActivity(localIntent);
		}
		
	}

	@Override
	public void onRegisterResponse(RegisterBean arg0) {

	}

	/**
	 * EventBus calls this on the main thread; a logged-out event refreshes the page and then
	 * starts a new login with the prize and personal-center flags cleared.
	 */
	public void onEventMainThread(LoginRefreshPerson event) {
		if (event.IsLogin()) {
			showView();
		} else {
			showView();
			isInPrize=false;
			MyApplication.isInPersonalCenter=false;
			LoginService.login(getActivity(), PersonalCenterFragment.this, false);
		}
	}

}
