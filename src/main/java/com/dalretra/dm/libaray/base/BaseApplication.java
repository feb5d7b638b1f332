/*
 * Application-wide setup and shared state. onCreate initializes the login component, push, the
 * "app_common" preferences and the image loader. It then calls initVariable, which fills the
 * static device, version and channel fields and starts the float service and background tasks.
 * Other classes, such as BaseRequestAPI.addCommonParams, read these statics, so they hold values
 * only after onCreate. The getters and setters reopen "app_common" on every call, and the setters
 * commit right away.
 */
package com.dalretra.dm.libaray.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.melvenia.loginlib.LoginService;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.dalretra.dm.emoji.R;
import com.dalretra.dm.floatball.FloatWindowService;
import com.dalretra.dm.libaray.common.api.impl.CommonRequestAPIImpl;
import com.dalretra.dm.libaray.common.entity.EnumNet;
import com.dalretra.dm.libaray.common.entity.EnumSIM;
import com.dalretra.dm.libaray.common.task.GetHotWordTask;
import com.dalretra.dm.libaray.common.task.GetStartPageTask;
import com.dalretra.dm.libaray.common.task.QuerySpringMenuImageTask;
import com.dalretra.dm.libaray.common.task.UserStartTask;
import com.dalretra.dm.libaray.common.tool.ActivityManagerUtil;
import com.dalretra.dm.libaray.common.tool.StorageUtils;
import com.dalretra.dm.libaray.service.download.service.DownloadService;
import java.io.IOException;
import java.io.InputStream;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class BaseApplication extends Application {
	// 应用相关信息
	public static String JF_APPKEY = "YOUR_JF_APPKEY";// 极光推送
	/**
	 * Sent as the "os" request parameter.
	 */
	public static String APP_OS = "1";
	public static String CHANNEL_ID;// 渠道号
	public static String CHANNEL_CODE;// 接入号
	public static int VERSION_CODE;// 版本号
	public static String VERSION_NAME;// 版本号
	public static String CHANNEL_UMENG;// 友盟渠道
	/**
	 * Set once, when the class is first loaded.
	 */
	public static Date startDate = new Date();
	// sharedPreferences相关变量
	public SharedPreferences commonSharedP;
	public SharedPreferences.Editor commonEditor;
	// 物理设备信息
	public static String PHONE_IMEI;
	public static String PHONE_MANUFACTURER;
	public static String PHONE_MODEL;
	public static String PHONE_SYS_RELEASE;
	public static String PHONE_IMSI;
	public static EnumNet ENUM_NET;
	public static EnumSIM ENUM_SIM;

	public static int WIDTH_SCREEN;
	public static int HEIGHT_SCREEN;
	public static int WIDTH_PIXELS;
	public static int HEIGHT_PIXELS;
	public static float DENSITY;

	/**
	 * Assigned in initAppUtils; BaseActivity calls it on every create and destroy.
	 */
	public static ActivityManagerUtil activityManager;
	private CommonRequestAPIImpl commonRequestApi;

	@Override
	public void onCreate() {
		super.onCreate();

		// 初始化登录组件
		LoginService.init(this, "emoji", "YOUR_LOGIN_KEY", "0000", "3.0.3");

		// 极光推送
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// 设置祥光配置
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		// The setters replace this editor with a fresh one each time they run.
		commonEditor = commonSharedP.edit();

		initImageLoader(getApplicationContext());

		initVariable();

	}

	public int getMenuIndex() {
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		// Returns 3 until setMenuIndex has stored a value.
		return commonSharedP.getInt("menu_index", 3);
	}

	public void setMenuIndex(int index) {
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		commonEditor = commonSharedP.edit();
		commonEditor.putInt("menu_index", index);
		// commit writes synchronously; its boolean result is not checked.
		commonEditor.commit();
	}

	public boolean getFloatStatus() {
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		// Defaults to true, so the float service starts on first launch.
		return commonSharedP.getBoolean("float_status", true);
	}

	public void setFloatStatus(boolean status) {
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		commonEditor = commonSharedP.edit();
		commonEditor.putBoolean("float_status", status);
		commonEditor.commit();
	}

	public String getUserId_2() {

		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		// Returns "" when no user is stored; BaseRequestAPI sends this as clientUserId.
		return commonSharedP.getString("userId", "");
	}

	public void setUserId(String userId) {
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		commonEditor = commonSharedP.edit();
		commonEditor.putString("userId", userId);
		commonEditor.commit();
	}

	public Boolean getIsNew() {
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		return commonSharedP.getBoolean("isNew", false);
	}

	public void setIsNew(boolean isNew) {
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		commonEditor = commonSharedP.edit();
		commonEditor.putBoolean("isNew", isNew);
		commonEditor.commit();
	}

	public String getUserPhoneNum() {
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		return commonSharedP.getString("phoneNumber", "");
	}

	public void setUserPhoneNum(String phoneNumer) {
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		commonEditor = commonSharedP.edit();
		commonEditor.putString("phoneNumber", phoneNumer);
		commonEditor.commit();
	}

	// 获取桌面导航栏背景图片的路径
	public String getMenuImagePath() {
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		return commonSharedP.getString("menuImagePath", "");
	}

	/**
	 * 获取菜单规则说明
	 * 
	 * @return
	 */
	public String getMenuRule() {
		commonSharedP = getSharedPreferences("app_common", Context.MODE_PRIVATE);
		// Falls back to the holiday_desc string resource when no rule was saved.
		return commonSharedP.getString("menuRule", getString(R.string.holiday_desc));
	}

	public static void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new BaseImageDownloader(context) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// Every network URI is passed through DownloadService.toServerUrl before
						// it is fetched.
						return super.getStreamFromNetwork(DownloadService.toServerUrl(imageUri), extra);
					}
				})
				.writeDebugLogs().build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Order matters: initAppUtils uses PHONE_IMEI, CHANNEL_ID and VERSION_CODE for push alias and
	 * tags, so device and app info must be filled first.
	 */
	private void initVariable() {
		// 缓存文件夹
		StorageUtils.initCacheDir();
		initDeviceInfo();
		initAppSoftInfo();
		initAppUtils();
	}

	/**
	 * 
	 * 获取设备信息
	 */
	private void initDeviceInfo() {
		// 设备imei和OS信息
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		PHONE_IMEI = tm.getDeviceId();
		PHONE_MANUFACTURER = android.os.Build.MANUFACTURER;
		PHONE_MODEL = android.os.Build.MODEL;
		PHONE_SYS_RELEASE = android.os.Build.VERSION.RELEASE;
		// 移动网络运营商
		PHONE_IMSI = tm.getSubscriberId();
		// Known IMSI prefixes map to EnumSIM constants. A non-empty IMSI with any other prefix
		// leaves ENUM_SIM unset.
		if (!TextUtils.isEmpty(PHONE_IMSI)) {
			if (PHONE_IMSI.startsWith("46000") || PHONE_IMSI.startsWith("46002") || PHONE_IMSI.startsWith("46007")) {
				ENUM_SIM = EnumSIM.CHINAMCC;
			} else if (PHONE_IMSI.startsWith("46001")) {
				ENUM_SIM = EnumSIM.CHINAUNICOM;
			} else if (PHONE_IMSI.startsWith("46003")) {
				ENUM_SIM = EnumSIM.CHINANET;
			}
		} else {
			// Without an IMSI, a fixed fallback value is stored and the SIM state becomes NOTSIM.
			PHONE_IMSI = "460020000000000";
			ENUM_SIM = EnumSIM.NOTSIM;// 空卡状态按照移动进行模式
		}

	}

	/**
	 * 获取app版本号及渠道号
	 */
	private void initAppSoftInfo() {
		try {
			VERSION_CODE = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			VERSION_NAME = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				// Bundle.getInt returns 0 for a missing key, so an absent "channelid" gives
				// CHANNEL_ID "0".
				CHANNEL_ID = String.valueOf(ai.metaData.getInt("channelid"));
				CHANNEL_CODE = String.valueOf(ai.metaData.getInt("channelcode"));
				CHANNEL_UMENG = ai.metaData.getString("UMENG_CHANNEL");
			} else {
				// The channel statics stay null in this case.
				Toast.makeText(getApplicationContext(), "not find metaData in androidMainifest ", Toast.LENGTH_SHORT).show();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	/**
	 * 初始化用户使用的相关信息
	 */
	private void initAppUtils() {
		// 启动漂浮悬浮球
		if (getFloatStatus()) {
			Intent intent = new Intent(getApplicationContext(), FloatWindowService.class);
			startService(intent);
		}
		activityManager = ActivityManagerUtil.getActivityManager();
		commonRequestApi = new CommonRequestAPIImpl(getApplicationContext(), this);
		// 极光推送-绑定推送别名
		Set<String> tagSet = new LinkedHashSet<String>();
		// String.valueOf on a null CHANNEL_ID adds the tag "null". The LinkedHashSet keeps
		// insertion order and collapses the two tags if they are equal.
		tagSet.add(String.valueOf(CHANNEL_ID));
		tagSet.add(String.valueOf(VERSION_CODE));
		JPushInterface.setAliasAndTags(getApplicationContext(), PHONE_IMEI, tagSet, new PushTagAliasCallback());
		// 用户日启动登陆接口
		new UserStartTask(getApplicationContext(), commonRequestApi, this).execute();
		// 启动页面下载接口和启动页面图片下载
		new GetStartPageTask(getApplicationContext(), commonRequestApi, this).execute();
		// 春节贺卡图片下载接口
		new QuerySpringMenuImageTask(getApplicationContext(), commonRequestApi, this).execute();
		// 热词获取接口
		new GetHotWordTask(getApplicationContext(), commonRequestApi, this).execute();
	}

	class PushTagAliasCallback implements TagAliasCallback {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Code 0 is treated as success; the message is built but not used further.
			switch (code) {
			case 0:
				String logs = "Set tag and alias success, alias = " + alias + "; tags = " + tags;
				break;
			default:
				logs = "Failed with errorCode = " + code + " alias = " + alias + "; tags = " + tags;
			}
		}

	}

}
