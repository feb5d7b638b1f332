/*
 * Hosts the main screen, a left menu fragment that swaps content fragments in one container, plus
 * the app's update and download flow. onCreate initializes the SDKs, restores the last chosen menu
 * item and builds the fragments. It then creates the service connection before binding the
 * download service. Once the service connects, an update check runs. Its result, together with
 * download progress, success and failure, comes back as messages to the shared handler, which
 * shows the ignorable or mandatory update dialog and finally installs the downloaded file.
 */
package cn.evnefen.msmf.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.evnefen.msmf.main.ComentUseFragment;
import cn.evnefen.msmf.main.CosplayMagicFragment;
import cn.evnefen.msmf.main.EmojiTabFragment;
import cn.evnefen.msmf.main.EmoticonsTableFragment;
import cn.evnefen.msmf.main.GifFragment;
import cn.evnefen.msmf.main.HeadFragment;
import cn.evnefen.msmf.main.LeftFragment;
import cn.evnefen.msmf.main.NewSearchFragment;
import cn.evnefen.msmf.main.PersonalCenterFragment;
import cn.evnefen.msmf.main.SettingFragment;
import cn.evnefen.msmf.main.ShopTabFragment;
import cn.evnefen.msmf.obj.ChangeEmojiEvent;
import cn.evnefen.msmf.obj.RefreshCosPage;
import cn.evnefen.msmf.obj.RefreshEmojiPage;
import cn.evnefen.msmf.obj.RefreshMagicPage;
import cn.evnefen.msmf.obj.RefreshSxEvent;
import cn.evnefen.msmf.service.DownLoadApkService;
import cn.evnefen.msmf.ui.ExitDialog;
import cn.evnefen.msmf.util.Constants;
import cn.evnefen.msmf.util.CountUtils;
import cn.evnefen.msmf.util.Encrypt;
import cn.evnefen.msmf.util.FileUtil;
import cn.evnefen.msmf.util.NetworkUtil;
import cn.evnefen.msmf.util.PhoneUtil;
import cn.evnefen.msmf.util.SharePreferenceHelper;
import cn.evnefen.msmf.util.ToastUtil;
import cn.evnefen.msmf.util.VersionUtil;
import cn.evnefen.petspeech.jnative.EncryptDataJNI;

import com.zaltetro.lib.interfaces.KFAPIs;
import com.melnevo.migugourppaysdk.MiguPaySDK;
import com.zenvira.android.MobileAgent;
import com.dalretra.dm.emoji.MyApplication;
import com.dalretra.dm.emoji.R;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 主界面Activity
 */
public class FragActivity extends FragmentActivity implements
		LeftFragment.OnLeftListener {
	/**
	 * Set in onCreate so other code, and getResolution here, can reach the running activity; it is
	 * never cleared in onDestroy.
	 */
	public static FragActivity instance;
	/**
	 * Empty for visitors, otherwise the stored phone number used for the customer-service login in
	 * onCreate.
	 */
	public static String account = "";
	private Context mContext;
	public int width;
	public int height;
	/**
	 * Menu function ID read from preferences in initFragment; it defaults to 8, which opens
	 * EmojiTabFragment.
	 */
	private static int FIRST_FUNCTION_ID;
	private LeftFragment leftFragment;
	public HeadFragment headFragment;
	private NewSearchFragment searchFragment;
	private ComentUseFragment useFragment;
	private PersonalCenterFragment localEmojiFragment;
	private ShopTabFragment shopFragment;
	private EmojiTabFragment emojiTabFrgment;
	private CosplayMagicFragment cospalyFragment;
	private GifFragment diyFragment;
	private SettingFragment setFragment;
	private EmoticonsTableFragment emoticonFragment;
	/**
	 * The fragment now shown in frag_detail; switchFragment hides it and replaces it, so it must
	 * always point at an added fragment.
	 */
	private Fragment currentFragment;
	private ServiceConnection mServiceConnection;
	/**
	 * Stays null until onServiceConnected runs, which is why every download call checks it first.
	 */
	public DownLoadApkService bindService;
	/**
	 * These values are msg.what codes handled by handler; DOWN_LOAD_PAUT has no case there and is
	 * ignored.
	 */
	public final int DOWN_LOAD_PROGRESS = 9;// 下载进度
	public final int DOWN_LOAD_SUCCESS = 10;// 下载成功
	public final int DOWN_LOAD_FAIL = 11;// 下载失败
	public final int DOWN_LOAD_PAUT = 12;// 下载暂停

	/**
	 * Created only by ShowLoadingDialog on the mandatory update path, so progress updates are
	 * drawn only for that path.
	 */
	private Dialog loadingDialog = null;
	private ProgressBar loadBar = null;
	private TextView progressText1 = null;
	private TextView progressText2 = null;

	/**
	 * Reset to false on every menu click in onClickBtn.
	 */
	public boolean isFromQdy = false;
	/** home 键广播接收对象 **/
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// The intent extra key and reason values that ACTION_CLOSE_SYSTEM_DIALOGS carries for a
		// home press and a long home press.
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A short home press flushes the analytics and reports online time, using the stored
			// phone number (or "") and the start time saved in MyApplication; that start time must
			// be an integer string for parseInt to succeed.
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					MobileAgent.sendTimely(getApplicationContext(), false);
					String loginNumber = MyApplication.getUserInfoShared()
							.getString("phone_number", "");
					String startTime = MyApplication.startTime;
					int time = Integer.parseInt(startTime);
					CountUtils.onlineStatistics(loginNumber, time);
				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application's activity list, and removed again in onDestroy, so
		// clearActivitys can close this screen as well.
		MyApplication.getInstance().add(this);
		setContentView(R.layout.layout_main_fragment);
		startJoinView();
		mContext = this;
		// instance must be set before getResolution, which reads the window manager through it.
		instance = this;
		// 检查登录状态并进入咕机点游启动协议
		doisJoinGJDY();
		// 初始化Fragment
		initFragment(savedInstanceState);
		// Stores versionCode in MyApplication.currentVersion, which the update check both sends to
		// the server and compares against.
		getVersion();
		// 服务绑定下载
		connectService();
		// 执行服务
		executeBindService();
		// Caches the screen width and height; width sizes the exit dialog.
		getResolution();

		ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				localDisplayMetrics);

		// Keeps the display density globally for code that converts units.
		MyApplication.DENSITY = localDisplayMetrics.density;

		// The receiver is unregistered in onDestroy, so a registration here must not be skipped or
		// duplicated.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		// 注册EventBus
		EventBus.getDefault().register(this);

		String phoneNumber = MyApplication.getUserInfoShared()
				.getString("phone_number", null);
		// A missing number, or one containing "@", is treated as a visitor; any other number logs
		// in with that number as user ID.
		if (phoneNumber == null || phoneNumber.contains("@")) {
			account = "";
			KFAPIs.visitorLogin(this);
		} else {
			account = phoneNumber;
			KFAPIs.loginWithUserID(phoneNumber,this);
		}
	}

	/**
	 * 进入咕机点游启动协议
	 */
	private void doisJoinGJDY() {

		// When the stored user is no longer logged in, the stored phone number is cleared, so
		// later reads of phone_number return the default value.
		String loginNumber = PhoneUtil.getUserNumber();
		boolean flag = PhoneUtil.isLogin(loginNumber);
		if(!flag){
			MyApplication.getUserInfoShared().edit()
			.putString("phone_number", null).commit();
		}
		// 是否执行协议
		boolean isjoin = getIntent().getExtras()
				.getBoolean("isjoin");

		// The isjoin extra opens GetRedBacketActivity on top of this screen.
		if (isjoin) {
			Intent intent = new Intent(this, GetRedBacketActivity.class);
			startActivity(intent);
		}

		int functionId = SharePreferenceHelper.getIntValue(this,
				"sp_menu_choosed",
				"functionid", 8);

		// IDs 0, 5 and 6 have no case of their own in getFirstFragment and would fall to the shop
		// default; they are reset to 8 so the next start opens the emoji tab. For example, a
		// stored 5 becomes 8 before initFragment reads it.
		if ((functionId == 0) || (functionId == 5) || (functionId == 6)) {
			SharePreferenceHelper.setIntValue(this,
					"sp_menu_choosed",
					"functionid", 8);
		}

	}

	private void startJoinView() {
		// Initializes the payment SDK with the channel from MyApplication, before any other step
		// in onCreate.
		MiguPaySDK.getInstance().initializeApp(this, "emoji",
				"YOUR_MIGU_PAY_KEY", MyApplication.getInstance().getChannel(), "3.1.160318");// 初始化计费SDK

		// The guide screen is shown only once per process; clearing the static flag stops later
		// recreations of this activity from opening it again.
		if (WelComingActivity.isFirst) {
			// 首次进入时启动引导界面
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			WelComingActivity.isFirst = false;
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls, such as the one in
		// executeBindService, see the newest extras.
		setIntent(intent);
	}

	/**
	 * 保存Activity退出时数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 获得应用程序版本
	 */
	public void getVersion() {
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			// A missing package only prints a trace and leaves currentVersion unchanged.
			pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			MyApplication.currentVersion = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fragment初始化
	 *
	 * @param savedInstanceState
	 */
	public void initFragment(Bundle savedInstanceState) {

		// The function ID is read again here, after doisJoinGJDY may have rewritten it to 8.
		FIRST_FUNCTION_ID = SharePreferenceHelper.getIntValue(this,
				"sp_menu_choosed",
				"functionid", 8);

		Fragment firstFragment = getFirstFragment(FIRST_FUNCTION_ID);
		currentFragment = firstFragment;

		// Intent extras become the first fragment's arguments unless getFirstFragment has already
		// given it the "bundle" extra (shop case).
		if (firstFragment.getArguments() == null) {
			firstFragment.setArguments(getIntent().getExtras());
		}
		getSupportFragmentManager().beginTransaction()
				.add(R.id.frag_detail, firstFragment).commit();

		// The left menu is added only when the layout has a frag_list container; onClickBtn and
		// onEventMainThread use leftFragment without a null check.
		if (findViewById(R.id.frag_list) != null) {
			leftFragment = new LeftFragment();
			leftFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frag_list, leftFragment).commit();
		}

		// The head fragment is declared in the layout, so it is looked up by ID rather than
		// created here.
		headFragment = (HeadFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frag_head);
	}

	/**
	 * 根据功能ID获得首个显示的Fragment
	 *
	 * @param function_id
	 * @return
	 */
	private Fragment getFirstFragment(int function_id) {
		Fragment fragment = null;
		// Nested bundle extra, passed only to the shop fragment as its arguments.
		Bundle mBundle = getIntent().getBundleExtra("bundle");
		switch (function_id) {
			// Each case also stores the new instance in its field, so a later changeToX call
			// reuses this fragment (already added) rather than making a second one.
			case 1:
				fragment = new NewSearchFragment();
				if (searchFragment != null)
					searchFragment = null;
				searchFragment = (NewSearchFragment) fragment;
				break;
			case 2:
				fragment = new ComentUseFragment();
				if (useFragment != null)
					useFragment = null;
				useFragment = (ComentUseFragment) fragment;
				break;
			case 3:
				fragment = new PersonalCenterFragment();
				if (localEmojiFragment != null)
					localEmojiFragment = null;
				localEmojiFragment = (PersonalCenterFragment) fragment;
				break;
			case 7:
				fragment = new EmoticonsTableFragment();
				if (emoticonFragment != null)
					emoticonFragment = null;
				emoticonFragment = (EmoticonsTableFragment) fragment;
				break;
			case 8:
				fragment = new EmojiTabFragment();
				if (emojiTabFrgment != null)
					emojiTabFrgment = null;
				emojiTabFrgment = (EmojiTabFragment) fragment;
				break;
			case 9:
				fragment = new CosplayMagicFragment();
				if (cospalyFragment != null)
					cospalyFragment = null;
				cospalyFragment = (CosplayMagicFragment) fragment;
				break;
				case 10:
					fragment = new GifFragment();
					if (diyFragment != null) {
						diyFragment = null;
					}
					diyFragment = (GifFragment) fragment;
					break;
			case 11:
				fragment = new SettingFragment();
				if (setFragment != null)
					setFragment = null;
				setFragment = (SettingFragment) fragment;
				break;
			// default sits on the shop case, so any unlisted ID, for example 12, opens
			// ShopTabFragment.
			default:
			case 4: // 商店
				fragment = new ShopTabFragment();
				if (mBundle != null) {
					fragment.setArguments(mBundle);
				}
				if (shopFragment != null)
					shopFragment = null;
				shopFragment = (ShopTabFragment) fragment;
				break;
		}
		return fragment;
	}

	/**
	 * Lazily creates the shop fragment, switches to it, then posts an EventBus event telling shop
	 * pages to reload.
	 */
	public void changeToShop() {
		if (shopFragment == null) {
			shopFragment = new ShopTabFragment();
		}
		// All changeToX methods pass currentFragment as the one to hide, so it must be the one
		// currently shown.
		switchFragment(currentFragment, shopFragment);
		//通知刷新商店商品数据
		EventBus.getDefault().post(new RefreshMagicPage(true));
	}

	public void changeToSearch() {
		if (searchFragment == null) {
			searchFragment = new NewSearchFragment();
		}
		switchFragment(currentFragment, searchFragment);
	}

	private void changeToDIY() {
		if (diyFragment == null) {
			diyFragment = new GifFragment();
		}
		switchFragment(currentFragment, diyFragment);
	}

	private void changeToUse() {
		if (useFragment == null) {
			useFragment = new ComentUseFragment();
		}
		switchFragment(currentFragment, useFragment);
	}

	private void changeToSet() {
		if (setFragment == null) {
			setFragment = new SettingFragment();
		}
		switchFragment(currentFragment, setFragment);
	}

	/**
	 * Switching to the emoji tab also posts two refresh events for the material library and emoji
	 * pages.
	 */
	public void changeToEmoji() {
		if (emojiTabFrgment == null) {
			emojiTabFrgment = new EmojiTabFragment();
		}
		switchFragment(currentFragment, emojiTabFrgment);
		//通知刷新素材库数据
		EventBus.getDefault().post(new RefreshSxEvent(true));
		EventBus.getDefault().post(new RefreshEmojiPage(true));
	}

	public void changeToMyEmoji() {
		if (localEmojiFragment == null) {
			localEmojiFragment = new PersonalCenterFragment();
		}
		switchFragment(currentFragment, localEmojiFragment);
	}

	private void changeToCosplay() {
		if (cospalyFragment == null) {
			cospalyFragment = new CosplayMagicFragment();
		}
		switchFragment(currentFragment, cospalyFragment);
		// Posted after the switch so the cosplay page reloads its data each time it is selected.
		EventBus.getDefault().post(new RefreshCosPage(true));
	}

	public void changeToEmoticon() {
		if (emoticonFragment == null) {
			emoticonFragment = new EmoticonsTableFragment();
		}
		switchFragment(currentFragment, emoticonFragment);
	}

	/**
	 * 更换Fragment
	 *
	 * @param from
	 * @param to
	 */
	private void switchFragment(Fragment from, Fragment to) {
		// Selecting the fragment already shown does nothing, so no transaction is committed.
		if (currentFragment != to) {
			currentFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// A fragment is added only the first time; afterwards it is just shown, so hidden
			// fragments stay in the manager and keep their state.
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.frag_detail, to).show(to)
						.commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	public void checkUpdata() {
		// No request is made when the network is unavailable, so no version message arrives
		// either.
		if (NetworkUtil.isNetworkAvailable(mContext)) {

			String imsi = PhoneUtil.getImsi();
			String encodeImsi = Encrypt.encodeData(imsi);

			String imei = PhoneUtil.getImei();
			String encodeImei = Encrypt.encodeData(imei);

			String channal = MyApplication.getInstance().getChannel();

			String versionNum = String.valueOf(MyApplication.currentVersion);

			String usertoken = "";
			String phoneNumber = MyApplication.getUserInfoShared()
					.getString("phone_number", null);
			String encode_Num = Encrypt.encodeData(phoneNumber);
			// The request body is built as JSON by string concatenation. For example, version 5
			// gives
			// {"token":"1101","versionNumber":"5","userToken":"","phone":…,"imsi":…,"imei":…,"channelId":…}.
			// Only the last piece closes the brace, so the order of concatenation matters.
			String token = String.format("{\"token\":\"%s\",",
					"1101");
			String versionNumber = String.format("\"versionNumber\":\"%s\",",
					versionNum);
			String userToken = String.format("\"userToken\":\"%s\",",
					usertoken);
			String phone = String.format("\"phone\":\"%s\",", encode_Num);
			String imsiContent = String.format("\"imsi\":\"%s\",", encodeImsi);
			String imeiContent = String.format("\"imei\":\"%s\",", encodeImei);
			String channelId = String.format("\"channelId\":\"%s\"}", channal);


			String unEncode_content = token + versionNumber + userToken
					+ phone + imsiContent + imeiContent + channelId;

			// The whole JSON text is encoded through the native method. It is then handed to
			// VersionUtil together with handler.
			String enCode_content = EncryptDataJNI.mcEncodeData(unEncode_content);
			VersionUtil.ForcedUpdate(enCode_content, handler, mContext);
		}
	}

	/**
	 * 可忽略更新提示
	 *
	 * @param url
	 * @param versionId
	 * @param versionName
	 * @param versionSize
	 * @param versionDesc
	 */
	public void NormalUpdate(final String url, final int versionId,
							 String versionName, String versionSize, String versionDesc) {
		// Ignorable update dialog: overlook only closes it, so the same version is offered at the
		// next check. Jump-over records the version as ignored, and upgrade starts a background
		// download without a progress dialog.
		View dialogView = View.inflate(this, R.layout.popupwindow_upgrade, null);

		final Dialog exitDialog = new Dialog(this, R.style.CustomTheme_Dialog);
		exitDialog.setContentView(dialogView);

		TextView name = (TextView) dialogView.findViewById(R.id.textview_name);
		TextView size = (TextView) dialogView.findViewById(R.id.textview_size);
		TextView desc = (TextView) dialogView.findViewById(R.id.textview_desc);

		String sAgeFormat_name = this.getResources().getString(
				R.string.msg_upgrade_name);
		String sFinal_name = String.format(sAgeFormat_name, versionName);
		name.setText(sFinal_name);

		String sAgeFormat_size = this.getResources().getString(
				R.string.msg_upgrade_size);
		String sFinal_size = String.format(sAgeFormat_size, versionSize + "M");
		size.setText(sFinal_size);

		String sAgeFormat_desc = this.getResources().getString(
				R.string.msg_upgrade_desc);
		String sFinal_desc = String.format(sAgeFormat_desc, versionDesc);
		desc.setText(sFinal_desc);

		TextView overlook = (TextView) dialogView
				.findViewById(R.id.textview_overlook);
		TextView jumpover = (TextView) dialogView
				.findViewById(R.id.textview_jumpover);
		TextView upgrade = (TextView) dialogView
				.findViewById(R.id.textview_upgrade);
		overlook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();

			}
		});
		// Saving versionId under version_num makes the handler skip this exact version later; a
		// newer version number is offered again.
		jumpover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				MyApplication.getUserInfoShared().edit()
						.putInt("version_num", versionId)
						.commit();
			}
		});
		// The final false argument marks a non-mandatory download; the mandatory dialog passes
		// true.
		upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				if (bindService != null) {
					bindService.startDownLoadMagic(url,
							String.valueOf(versionId), 0,
							"MagicEx_client.apk", handler, false);
				}
			}
		});

		exitDialog.show();
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
		// Width is set after show() so the dialog spans the full display width.
		lp.width = display.getWidth();
		exitDialog.getWindow().setAttributes(lp);
		exitDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 强制更新提示
	 *
	 * @param url
	 * @param versionId
	 * @param versionName
	 * @param versionSize
	 * @param versionDesc
	 */
	public void MandatoryUpdate(final String url, final int versionId,
								String versionName, String versionSize, String versionDesc) {
		// Mandatory update dialog: there is no ignore button, back cannot cancel it, and the
		// search key is consumed. The user can only upgrade or leave the app.
		View dialogView = View.inflate(this, R.layout.popupwindow_upgrade2, null);
		final Dialog exitDialog = new Dialog(this, R.style.CustomTheme_Dialog);
		exitDialog.setContentView(dialogView);

		TextView name = (TextView) dialogView.findViewById(R.id.textview_name);
		TextView size = (TextView) dialogView.findViewById(R.id.textview_size);
		TextView desc = (TextView) dialogView.findViewById(R.id.textview_desc);

		String sAgeFormat_name = this.getResources().getString(
				R.string.msg_upgrade_name);
		String sFinal_name = String.format(sAgeFormat_name, versionName);
		name.setText(sFinal_name);

		String sAgeFormat_size = this.getResources().getString(
				R.string.msg_upgrade_size);
		String sFinal_size = String.format(sAgeFormat_size, versionSize + "M");
		size.setText(sFinal_size);

		String sAgeFormat_desc = this.getResources().getString(
				R.string.msg_upgrade_desc);
		String sFinal_desc = String.format(sAgeFormat_desc, versionDesc);
		desc.setText(sFinal_desc);

		TextView outButton = (TextView) dialogView.findViewById(R.id.textview_out);
		TextView upgrade = (TextView) dialogView.findViewById(R.id.textview_upgrade);
		// Leaving finishes this activity and closes every activity the application tracks.
		outButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				finish();
				MyApplication.getInstance().clearActivitys();
			}
		});
		upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.dismiss();
				// The progress dialog is shown before the download starts, so DOWN_LOAD_PROGRESS
				// messages find loadingDialog showing.
				ShowLoadingDialog();
				if (bindService != null) {
					bindService.startDownLoadMagic(url,
							String.valueOf(versionId), 0,
							"MagicEx_client.apk", handler, true);
				}
			}
		});
		exitDialog.setCancelable(false);
		exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});
		exitDialog.show();
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		exitDialog.getWindow().setAttributes(lp);
		exitDialog.setCanceledOnTouchOutside(false);
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			String result = null;
			String versionSize = null;
			String versionNumber = null;
			String versionDesc = null;
			String versionName = null;
			String mandatoryUpdateFlag = null;
			String versionUrl = null;
			String code = null;
			String massage = null;

			// 携带线程对象的消息不做处理
			if (msg.obj == null || !(msg.obj instanceof Thread)) {
				switch (msg.what) {
					case 0:
						// Case 0 handles a payment result: an empty, null or HTTP-error result
						// shows a failure toast. Unparseable JSON exits silently.
						result = (String) msg.obj;
						if (result == null || result.equals("")
								|| result.equals(Constants.Error.HTTP_ERROR)) {
							Toast.makeText(FragActivity.this, "支付失败", Toast.LENGTH_SHORT)
									.show();
							return false;
						}

						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (jsonObject != null) {
							try {
								if (jsonObject.has("code")) {
									code = jsonObject.getString("code");
								} else {
									code = null;
								}
								if (jsonObject.has("massage")) {
									massage = jsonObject.getString("massage");
								} else {
									massage = null;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							break;
						}

						// Success needs code exactly "000000" and a present massage field.
						// Otherwise the server's massage is shown, which may be null.
						if (code != null && code.equals("000000") && massage != null) {

							ToastUtil.showMessage(mContext, "支付成功", Toast.LENGTH_SHORT);
						} else {

							Toast.makeText(FragActivity.this, massage,
									Toast.LENGTH_SHORT).show();
						}
						break;

					case 1:
						// Case 1 handles the version check result. An empty or error result, or
						// JSON that cannot be parsed, ends here without any dialog.
						result = (String) msg.obj;
						if (result == null || result.equals("")
								|| result.equals(Constants.Error.HTTP_ERROR)) {
							return false;
						}

						JSONObject jsonObject2 = null;
						try {
							jsonObject2 = new JSONObject(result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (jsonObject2 == null) {
							break;
						}

						try {
							if (jsonObject2.has("code")) {
								code = jsonObject2.getString("code");
							} else {
								code = null;
							}
							if (jsonObject2.has("versionSize")) {
								versionSize = jsonObject2.getString("versionSize");
							} else {
								versionSize = null;
							}
							if (jsonObject2.has("versionNumber")) {
								versionNumber = jsonObject2.getString("versionNumber");
							} else {
								versionNumber = null;
							}
							if (jsonObject2.has("versionName")) {
								versionName = jsonObject2.getString("versionName");
							} else {
								versionName = null;
							}
							if (jsonObject2.has("mandatoryUpdateFlag")) {
								mandatoryUpdateFlag = jsonObject2
										.getString("mandatoryUpdateFlag");
							} else {
								mandatoryUpdateFlag = null;
							}
							if (jsonObject2.has("versionUrl")) {
								versionUrl = jsonObject2.getString("versionUrl");
							} else {
								versionUrl = null;
							}
							if (jsonObject2.has("versionDesc")) {
								versionDesc = jsonObject2.getString("versionDesc");
							} else {
								versionDesc = null;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// A dialog is offered only when code is "000000" and every version field
						// is present, with versionNumber non-empty.
						if (versionSize != null && "000000".equals(code)
								&& versionNumber != null && !versionNumber.equals("")
								&& versionName != null && versionUrl != null
								&& versionDesc != null && mandatoryUpdateFlag != null) {

							int newVersion = Integer.parseInt(versionNumber);

							int ignoreVersion = MyApplication.getUserInfoShared().getInt("version_num", 0);
							// For example, with currentVersion 5 and server version 7, a dialog
							// appears unless version_num is 7. A stored 7 suppresses it until the
							// server reports 8.
							if (ignoreVersion != newVersion && newVersion > MyApplication.currentVersion) {
								// Flag "1" forces the update and "0" makes it ignorable; any other
								// value shows nothing.
								if (mandatoryUpdateFlag.equals("1")) {
									MandatoryUpdate(versionUrl, newVersion, versionName,
											versionSize, versionDesc);
								} else if (mandatoryUpdateFlag.equals("0")) {

									NormalUpdate(versionUrl, newVersion, versionName,
											versionSize, versionDesc);
								}
							}
						}
						break;
					case DOWN_LOAD_PROGRESS:
						// arg1 carries the percentage and arg2 the version. The version prefixes
						// the temp file name; for example, arg2 7 gives 7MagicEx_client.apk.tmp in
						// external storage.
						String progress = String.valueOf(msg.arg1);
						int pro = msg.arg1;

						String version = String.valueOf(msg.arg2);

						File file_tmp = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator
								+ version
								+ "MagicEx_client.apk" + ".tmp");

						// The bar and texts change only while the mandatory progress dialog is
						// showing and the temp file exists. The size text shows how many bytes the
						// temp file holds so far.
						if (loadingDialog != null && loadingDialog.isShowing()
								&& file_tmp.exists() && loadBar != null
								&& progressText1 != null && progressText2 != null) {
							loadBar.setProgress(pro);
							String cur_size = FileUtil
									.setFileSize(file_tmp.length());
							progressText1.setText(progress + "%，");
							progressText2.setText(cur_size);
						}
						break;
					case DOWN_LOAD_SUCCESS:

						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}

						// On success the finished file, version prefix plus MagicEx_client.apk, is
						// installed if it exists at the external storage root.
						String version1 = String.valueOf(msg.arg2);

						File file = new File(Environment
								.getExternalStorageDirectory(), version1
								+ "MagicEx_client.apk");
						if (file.exists()) {
							VersionUtil.installApk(mContext, file);
						}
						break;
					case DOWN_LOAD_FAIL:

						ToastUtil.showMessage(mContext, "版本更新失败！");

						break;
				}
			}
			return false;
		}
	});

	public void ShowLoadingDialog() {
		View dialogView = View.inflate(this, R.layout.popupwindow_upgrading,
				null);
		// Each call creates a new dialog and rebinds loadBar and the two texts, which the handler
		// updates.
		loadingDialog = new Dialog(this, R.style.CustomTheme_Dialog);
		loadingDialog.setContentView(dialogView);

		loadBar = (ProgressBar) dialogView.findViewById(R.id.update_progressBar);
		progressText1 = (TextView) dialogView.findViewById(R.id.textview_progress1);
		progressText2 = (TextView) dialogView.findViewById(R.id.textview_progress2);
		progressText1.setText("0%，");
		progressText2.setText("0MB");

		TextView cancel = (TextView) dialogView.findViewById(R.id.textview_cancel);
		// Cancelling stops the download with ID "0", the same ID onServiceConnected checks, and
		// then closes the whole app.
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadingDialog.dismiss();
				if (bindService != null) {
					bindService.stopDownLoad("0");
				}
				finish();
				MyApplication.getInstance().clearActivitys();
			}
		});
		loadingDialog.setCancelable(false);
		loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});
		loadingDialog.show();

		WindowManager windowManager = this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		loadingDialog.getWindow().setAttributes(lp);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			// Wrapped because unbindService throws when the connection was never bound.
			unbindService(mServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		unregisterReceiver(mHomeKeyEventReceiver);
		MyApplication.getInstance().remove(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back never pops the activity directly; it always opens the exit dialog.
		ShowExitDialog();
	};

	@Override
	public void onClickBtn(int type, String magicId) {
		isFromQdy = false;
		// The left list is refreshed before switching. Types 5, 6 and unknown values refresh it
		// but leave the content unchanged.
		leftFragment.refreshLeftList();
		if (type == 1) {
			changeToSearch();
		} else if (type == 2) {
			changeToUse();
		} else if (type == 3) {
			changeToMyEmoji();
		} else if (type == 4) {
			changeToShop();
		} else if (type == 7) {
			changeToEmoticon();
		} else if (type == 8) {
			changeToEmoji();
		} else if (type == 9) {
			changeToCosplay();
		} else if (type == 10) {
			changeToDIY();
		} else if (type == 11) {
			changeToSet();
		}
	}

	/**
	 * EventBus calls this on the main thread. When the event's change flag is true, it waits one
	 * second, selects menu item 8, refreshes the menu and shows the emoji tab.
	 */
	public void onEventMainThread(ChangeEmojiEvent event) {
		boolean isUpdate = event.getChange();
		if (isUpdate) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			leftFragment.setCurrentItem(8);
			leftFragment.refreshLeftList();
			changeToEmoji();
		}
	}


	public void ShowExitDialog() {

		ExitDialog exitDiaog = new ExitDialog(this);
		exitDiaog.showDialog(width);
	}

	/**
	 * 连接服务
	 */
	public void connectService() {
		mServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is cast to DownLoadApkService.ApkBinder. The shared handler is then
				// registered so the service can send progress and result messages.
				bindService = ((DownLoadApkService.ApkBinder) service)
						.getService();
				bindService.setHandler(handler);
				if (bindService != null) {
					boolean flag = bindService
							.IsThreadExist("0");
					// An update check runs only when no download with ID "0" is already running,
					// so a reconnect during a download does not offer the update again.
					if (!flag) {
						checkUpdata();
					}
				}
			}
		};
	}

	/**
	 * 执行服务
	 */
	public void executeBindService() {
		// The activity's own intent, extras included, is retargeted at the service. The service is
		// then started so it keeps running, and bound so onServiceConnected receives it.
		Intent service = getIntent();
		service.setClass(this, DownLoadApkService.class);
		startService(service);
		bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 获得分辨率
	 */
	public void getResolution() {
		DisplayMetrics metrics = new DisplayMetrics();
		// Uses the static instance, so this must run after onCreate assigns it.
		instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}
}
