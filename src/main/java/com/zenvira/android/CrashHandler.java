/*
 * Stores uncaught exceptions as crash rows in the local database and later passes the newest
 * displayable one to a callback. Creating the handler installs it as the process-wide default and
 * keeps the handler it replaced. uncaughtException turns the throwable chain into text, and
 * reportError hashes and timestamps that text into a JSON row through MobileAgentDBHelper. The
 * replaced handler then still runs. notifyStoredError is the read side and is called separately to
 * deliver one stored crash to the callback.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.util.MobileAgentLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 崩溃侦听操作类
 */
final public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private MobileAgentErrorCallback errorCallback;

	public CrashHandler(Context context, MobileAgentErrorCallback callback) {
		this.context = context.getApplicationContext();
		// The previous handler must be read before the next line installs this one; in the other
		// order defaultHandler would be this object and uncaughtException would call itself
		// without end.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.errorCallback = callback;
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of bytes, or null if the digest cannot be
	 * computed. The mask after each shift handles negative bytes: byte 0xFF sign-extends to k =
	 * -1, yet both (k >>> 4) & 0x0F and k & 0x0F give 15, so it writes "ff".
	 */
	private static String md5Hex(byte[] bytes) {
		String hash = null;
		final char[] hexcodes = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			byte[] digestBytes = digest.digest();
			char[] hexChars = new char[32];
			for (int i = 0, j = 0; i < 16; i++) {
				int k = digestBytes[i];
				hexChars[j++] = hexcodes[(k >>> 4) & 0x0F];
				hexChars[j++] = hexcodes[k & 0x0F];
			}
			hash = new String(hexChars);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hash;
	}

	/**
	 * 捕获的错误信息存入数据库
	 * 
	 * @param errStr
	 *            错误信息
	 */
	private void reportError(String errStr) {
		MobileAgentLog.i("MobileAgent", "error = " + errStr);
		String hash;
		try {
			// The hash covers exactly the text stored under "context", so identical traces produce
			// identical hashes.
			hash = md5Hex(errStr.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			MobileAgentLog.e("MobileAgent", "计算md5哈希值出现异常");
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("type", "error");
			json.put("context", errStr);
			json.put("hash", hash);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = dateFormat.format(new Date());
			// The pattern has exactly one space, between the date and clock parts, so index 0 is
			// yyyy-MM-dd and index 1 is HH:mm:ss.
			String date = time.split(" ")[0];
			String hour = time.split(" ")[1];
			json.put("date", date);
			json.put("time", hour);
			MobileAgentDBHelper.getInstance(context).saveCrash(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 通知错误信息的存在
	 */
	final void notifyStoredError() {
		String[] crash = MobileAgentDBHelper.getInstance(context).fetchCrashToShow();
		if (crash != null) {
			try {
				// crash[0] holds the row id as text and crash[1] the stored JSON; any parse
				// failure or missing "context" key is logged below and the callback is skipped.
				int id = Integer.valueOf(crash[0]);
				String crashString = crash[1];
				JSONObject crashInfo = new JSONObject(crashString);
				String errString = crashInfo.getString("context");
				if (errorCallback != null && errString != null) {
					MobileAgentErrorCallback callback = this.errorCallback;
					callback.onErrorDetected(id, errString);
				}
			} catch (Exception e) {
				MobileAgentLog.e("MobileAgent", "get error log cause exception: " + e.toString());
			}
		}
	}

	/**
	 * 获取故障
	 */
	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		if (e != null) {
			if (context != null) {
				StringWriter strWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(strWriter);
				e.printStackTrace(printWriter);
				// The loop adds each cause's own trace after the top-level one, so the stored text
				// covers the whole cause chain.
				Throwable cause = e.getCause();
				while (cause != null) {
					cause.printStackTrace(printWriter);
					cause = cause.getCause();
				}
				String crash = strWriter.toString();
				printWriter.close();
				reportError(crash);
			} else {
				MobileAgentLog.e("MobileAgent", "context is null in handleException");
			}
		} else {
			MobileAgentLog.e("MobileAgent", "Exception is null in handleException");
		}

		// Call default exception handler if it exists
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(t, e);
		}
	}
}
