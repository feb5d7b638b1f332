/*
 * Checks for a new version by posting the caller's request body on a new thread and reporting back
 * through a Handler, and launches the system installer for a downloaded package file.
 */
package cn.evnefen.msmf.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 版本检查与安装
 */
public class VersionUtil {
	/** 网络错误 */
	public static final int CHECK_FAIL = -1;
	/** 检查结果，obj为服务器返回的JSON */
	public static final int CHECK_RESULT = 1;

	/**
	 * 在后台把已编码的请求体发到版本接口，handler收到CHECK_FAIL，或CHECK_RESULT和响应
	 */
	public static void ForcedUpdate(final String content, final Handler handler, final Context context) {
		new Thread() {
			@Override
			public void run() {
				String result = HttpClientUtil.doPost(Constants.MyhttpURL.NEW_LOCAL_UPDATE_URL,
						content.getBytes(), context, false);
				Message msg = Message.obtain();
				// An empty result, null, or the HTTP_ERROR marker all count as a failed check.
				if (result == null || result.equals("") || result.equals(Constants.Error.HTTP_ERROR)) {
					msg.what = CHECK_FAIL;
				} else {
					msg.what = CHECK_RESULT;
					msg.obj = result;
				}
				// The message runs on the handler's own thread, so the caller can update its UI
				// there.
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** 打开安装界面 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A file Uri with the package-archive MIME type makes the system open its installer for
		// this file.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
