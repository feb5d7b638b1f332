/*
 * Static helpers over device and account state: telephony identifiers read through the
 * application's TelephonyManager, with failures turned into "", the logged-in account from the
 * login SDK, SIM prefix checks, a price comparison, installed-package checks and free storage.
 * getImsi and getUserNumber also write to the application's shared preferences, so they change
 * stored state as well as returning a value.
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.dalretra.dm.emoji.MyApplication;
import com.melvenia.loginsdk.bean.LoginBean;
import com.melvenia.loginsdk.sdk.UserInfoDP;

/**
 * 手机信息：IMSI、IMEI、登录号码、运营商、已装应用、存储空间
 */
public class PhoneUtil {

	/** IMSI，取不到时为""；本次启动内缓存在local_imsi_value */
	public static String getImsi() {
		// The info preferences are checked first and written after the first lookup, so once a
		// value is stored, even "", later calls never query telephony again.
		String imsi = MyApplication.getInfoShared().getString(Constants.ShowMsgActivity.LOCAL_IMSI_VALUE, null);
		if (imsi == null) {
			try {
				imsi = telephony().getSubscriberId();
			} catch (Exception e) {
				imsi = null;
			}
			if (imsi == null) {
				imsi = "";
			}
			// commit writes synchronously, so the value is stored before this method returns.
			MyApplication.getInfoShared().edit().putString(Constants.ShowMsgActivity.LOCAL_IMSI_VALUE, imsi).commit();
		}
		return imsi;
	}

	/** IMEI，取不到时为"" */
	public static String getImei() {
		String imei = null;
		try {
			imei = telephony().getDeviceId();
		} catch (Exception e) {
			imei = null;
		}
		return imei == null ? "" : imei;
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** 登录的账号（手机号或邮箱），未登录为null；登录时也记进userInfo的phone_number */
	public static String getUserNumber() {
		LoginBean user = UserInfoDP.getUserInfo();
		// The login SDK's user object is assumed non-null, and phoneNum non-null once logged in.
		if (!user.isUserLogin()) {
			return null;
		}
		SharedPreferences userInfo = MyApplication.getUserInfoShared();
		// Writes phone_number only when it differs from the stored value, so repeated calls do not
		// rewrite it.
		if (!user.phoneNum.equals(userInfo.getString("phone_number", null))) {
			userInfo.edit().putString("phone_number", user.phoneNum).commit();
		}
		return user.phoneNum;
	}

	public static boolean isLogin(String number) {
		return number != null && !number.equals("");
	}

	public static boolean loginAccountIsEmail() {
		String number = getUserNumber();
		// An account containing '@' counts as an email address; no login gives false.
		return number != null && number.contains("@");
	}

	/** 移动 */
	public static boolean isImsiYiDong(String imsi) {
		// imsi must be non-null; each check compares only its first five characters.
		return imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007");
	}

	/** 联通 */
	public static boolean isImsiLianTong(String imsi) {
		return imsi.startsWith("46001") || imsi.startsWith("46006");
	}

	/** 电信 */
	public static boolean isImsiDianXin(String imsi) {
		return imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011");
	}

	/** 漫币是否足够支付价格 */
	public static boolean contrastPriceAndManbi(String manbi, String price) {
		try {
			// For example, "10" against "9.5" is true; a null or unparsable value gives false
			// instead of throwing.
			return Double.parseDouble(manbi) >= Double.parseDouble(price);
		} catch (Exception e) {
			return false;
		}
	}

	/** 是否安装了某应用 */
	public static boolean checkPackage(String packageName, Context context) {
		if (packageName == null || packageName.equals("")) {
			return false;
		}
		try {
			// Reaching the next line means the package manager knows the name.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 打开另一个应用 */
	public static void startAnotherApp(String packageName, Context context) {
		// Does nothing when the package has no launch intent, for example when it is not
		// installed.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// NEW_TASK lets a non-activity context start the activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** 路径所在分区的可用字节数 */
	public static long getFreeSpace(String path) {
		try {
			StatFs stat = new StatFs(path);
			return stat.getAvailableBytes();
		} catch (Exception e) {
			// An invalid or unreadable path reports 0 bytes free.
			return 0;
		}
	}
}
