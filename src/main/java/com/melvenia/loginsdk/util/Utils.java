/*
 * Static helpers used across the login flow: regex validation, SIM and device identity from
 * TelephonyManager, an SMS identity flag, screen size, Bitmap and Base64 conversion, and small UI
 * and Activity helpers. isSIMChange keeps the last seen SIM serial in UserData, so each call both
 * compares against it and updates it. getOnlyFlag builds a message from the current time, the IMEI
 * and SettingDP's app id, sends it by SMS to ServiceCodes.serviceNumber and returns the same
 * string. The telephony and SMS calls need the matching Android permissions at runtime.
 */
package com.melvenia.loginsdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;
import android.widget.EditText;

import com.melvenia.loginsdk.sdk.SettingDP;

import java.io.ByteArrayOutputStream;

public class Utils {
	/** 检测手机号 */
	public static boolean checkPhoneNumber(String str) {
		if (str==null) return false;
		// Narrower than RegisterUtil's phone check, because the second digit must be 3, 4, 5, 7 or
		// 8. For example, 11812345678 fails here but passes RegisterUtil.vaildPhoneNumber.
		String regex = "^1[34578][0-9]\\d{8}$";
		boolean checkResult = str.matches(regex);
		return checkResult;
	}

	/** 检测邮箱地址 */
	public static boolean checkEmailAddress(String str) {
		if (str==null) return false;
		String regex = "^\\w([^.@]+)(\\.[^.@]+)*@(\\w[^.@]*\\.)+\\w{2,4}$";
		boolean checkResult = str.matches(regex);
		return checkResult;
	}

	/** 检测自定义用户名是否符合要求   */
	public static boolean checkCustomAccount(String str) {
		if (str==null) return false;
		String regex = "^[a-zA-Z0-9]{10}$";// 匹配字母和数字
		boolean checkResult = str.matches(regex);
		return checkResult;
	}
	
	/** 检测手机号或邮箱地址  */
	public static boolean checkPhoneAndEmail(String str) {
		return checkPhoneNumber(str) || checkEmailAddress(str);
	}
	
	/**
	 * There is no null check, and the plus makes an empty string fail.
	 */
	public static boolean checkPassWordIsEffective(String str) {
		String regex = "^[A-Za-z0-9!#$&_]+$";
		boolean result = str.matches(regex);
		return result;
	}
	
	public static boolean checkPassWordIsNumber(String str) {
		// Unlike the effectiveness check, an empty string matches here.
		String regex = "[0-9]*";
		boolean result = str.matches(regex);
		return result;
	}
	
	
	public static boolean haveSIMCard(Context context) {
		TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null or empty subscriber id is taken to mean that no SIM is present.
		String sim = telMgr.getSubscriberId();//mobile IMSI
		return !TextUtils.isEmpty(sim);
	}
	
	public static boolean isSIMChange(Context context) {
		TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String sim = telMgr.getSimSerialNumber();
		String oldSim = UserData.getSIM(context);
		// Returns false when both serials are empty or when they are equal; otherwise it saves the
		// new serial and returns true. For example, with nothing stored and a serial reported, the
		// first call returns true and the next returns false. oldSim is never null because
		// loadString defaults to "".
		if (!((TextUtils.isEmpty(sim) && TextUtils.isEmpty(oldSim)) || oldSim.equals(sim))) {
			UserData.setSIM(context, sim);
			return true;
		}
		return false;
	}
	
	public static String getIMEI(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String device_id = tm.getDeviceId();
		return device_id;
	}
	
	/** 发送 "AppId#MD5(时间戳+IMEI)" 短信到服务号码，并返回该标识 */
	@SuppressWarnings("deprecation")
	public static String getOnlyFlag(Context context) throws Exception {
		String telReceiver = ServiceCodes.serviceNumber;
		
		// The millisecond timestamp is concatenated with the IMEI before hashing, so each call
		// produces a different flag.
		String authCode = String.valueOf(System.currentTimeMillis()) + getIMEI(context);
		Md5Helper md5Helper = Md5Helper.getInstance();
		final String send = SettingDP.getAppId() + "#" + md5Helper.getMD532(authCode);
		
			SmsManager smsManager = SmsManager.getDefault();
			// A PendingIntent built from an empty Intent is passed as the sent callback, and no
			// delivery callback is requested.
			PendingIntent mPI = PendingIntent.getBroadcast(context, 0, new Intent(), 0); 
			smsManager.sendTextMessage(telReceiver,null,send,mPI,null);
		// The returned string is exactly the SMS body, so the caller can match it against the
		// server side.
		return send;
	}
	
	@SuppressWarnings("deprecation")
	public static Display getDisplay(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		return display;
	}

	public static int getScreenWidth(Context context) {
		// Width and height come from the default display in pixels, through the deprecated Display
		// getters.
		return getDisplay(context).getWidth();
	}

	public static int getScreenHeight(Context context) {
		return getDisplay(context).getHeight();
	}
	
    @SuppressLint("NewApi")
	public static String encodeTobase64(Bitmap image)
    {
        Bitmap immagex=image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100 still compresses and drops any alpha channel, so decodeBase64
        // returns an opaque image.
        immagex.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b,Base64.DEFAULT);

        return imageEncoded;
    }
    
    @SuppressLint("NewApi")
	public static Bitmap decodeBase64(String input)
    {
        byte[] decodedBytes = Base64.decode(input,Base64.DEFAULT);
         // BitmapFactory returns null if the decoded bytes are not a valid image.
         return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

    }
    
    
    /**
	 * 检测并去除EditText中的空格
	 */
	public static void cleanEditTextSpace(EditText editText) {
		String inputStr = editText.getText().toString();
		if (!TextUtils.isEmpty(inputStr)) {
			// Only the plain space character is removed; tabs and other whitespace remain. setText
			// runs only when the text was non-empty.
			inputStr = inputStr.replaceAll(" ", "");
			editText.setText(inputStr);
		}
	}
	
	/**
	 * 检测是否开启动画效果
	 * @param context
	 * @return true：动画开启，false：动画关闭
	 */
	public static boolean isWindowAnimationEnabled(Context context) {
		// A missing setting defaults to 1.0 and counts as enabled; a scale of 0 means animations
		// are off.
		return Settings.System.getFloat(context.getContentResolver(),
				Settings.System.WINDOW_ANIMATION_SCALE, 1.0f) > 0;
	}
	
	/**
	 * 找出一个activity最原始创建它的activity
	 * @param context
	 * @return
	 */
	public static Context getRootContext(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			// Walks up the parent chain of embedded activities to the top one; a non-Activity
			// context is returned unchanged.
			while (activity.getParent() != null) {
				activity = activity.getParent();
			}
			return activity;
		}
		return context;
	}

}
