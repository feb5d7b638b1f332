/*
 * Posts a form body to the payment server on a new background thread and reports back through the
 * caller's Handler, so the result arrives on that Handler's looper thread. Success sends the
 * caller's what with the UTF-8 answer text as obj. A non-200 status sends the empty message 9998,
 * and an IOException sends 9999. SignedRequest tells its outcomes apart by exactly these two
 * codes.
 */
package com.cmcc.util;

import android.os.Handler;

import com.cmcc.migupaysdk.exception.SdkException;
import com.dalretra.dm.libaray.common.tool.ClassTypeConvertUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 向支付服务器 POST 表单报文。应答在后台线程取回，再交给 handler：成功时 what 为调用者给的值、
 * obj 为应答文本；HTTP 状态不是 200 时 what 为 9998；网络出错时 what 为 9999。
 */
public final class HttpRequest {

	public static void send(final String body, final String url, final int what, final Handler handler) throws SdkException {
		// Checked on the calling thread before any thread starts, so a null or non-"http" URL (for
		// example "null/user/setFreePay.do") throws SdkException and no message is ever sent.
		if (url == null || !url.startsWith("http")) {
			throw new SdkException("bad request url: " + url);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Connect and read each wait at most 15 seconds, and a timeout surfaces as an
					// IOException that becomes message 9999.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes(StandardCharsets.UTF_8));
					out.close();
					// Any status other than 200 stops here without reading the body.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						handler.sendEmptyMessage(9998);
						return;
					}
					handler.obtainMessage(what, new String(ClassTypeConvertUtil.inputStreamToByte(conn.getInputStream()), StandardCharsets.UTF_8)).sendToTarget();
				} catch (IOException e) {
					// Any connection, write or read failure ends up as the single code 9999; the
					// exception itself is not passed on.
					handler.sendEmptyMessage(9999);
				}
			}
		}, "migupay-http").start();
	}
}
