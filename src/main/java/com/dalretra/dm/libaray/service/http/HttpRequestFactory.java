/*
 * Sends one URL-encoded form POST and reads the whole response as UTF-8 text.
 * startSyncRequestString does the work on the calling thread and returns null on any failure.
 * startAsynRequestString runs it on a new thread and passes the result, possibly null, to the
 * callback on the main thread.
 */
package com.dalretra.dm.libaray.service.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 表单 POST 请求，返回文本；可同步调用或在后台线程执行后回到主线程回调
 */
public class HttpRequestFactory {

	public interface HttpLoadTextCallBack {
		void textLoaded(String retText);
	}

	private String url;
	private List<NameValuePair> params;

	private HttpRequestFactory(String url, List<NameValuePair> params) {
		this.url = url;
		this.params = params;
	}

	public static HttpRequestFactory requestWithURL(Context context, String url, List<NameValuePair> params) {
		return new HttpRequestFactory(url, params);
	}

	/**
	 * @return 响应文本，失败时为 null
	 */
	public String startSyncRequestString() {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair p : params) {
				// Pairs are joined as name=value with &, and null values are sent as empty, so q=a
				// b and n=1 become q=a+b&n=1.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(target(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public void startAsynRequestString(final HttpLoadTextCallBack callBack) {
		// The handler is bound to the main looper, so the callback runs on the UI thread whichever
		// thread calls this.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final String text = startSyncRequestString();
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.textLoaded(text);
					}
				});
			}
		}.start();
	}

	/** 设置 app.server 时，以它替换地址的协议、主机与端口 */
	private static String target(String url) throws Exception {
		String server = System.getProperty("app.server");
		if (server == null) {
			return url;
		}
		URL u = new URL(url);
		return server + u.getFile();
	}
}
