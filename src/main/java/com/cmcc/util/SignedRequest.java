/*
 * Sends one signed request to the payment server and checks the answer. It copies the caller's
 * fields, adds a nonce, the digest algorithm, the encrypted account and a signature, and posts
 * them as XML through HttpRequest. The answer comes back on the main thread, where it is parsed,
 * its code, nonce and signature are checked, and the listener gets onAnswer or onFailure with a
 * code. Failures before sending are reported at once on the calling thread.
 */
package com.cmcc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * 一次签名的支付服务器请求，如查询余额、记录、密码状态，设置密码，开关免密支付与支付：
 * 报文带随机串、摘要算法和加密的统一帐号（IDValue，有帐号时），以签名密钥签名，发往调用者给的服务器地址加路径；
 * 应答须为 200、带回同一随机串并验签通过，否则交给 onFailure（错误码与说明）。
 */
public final class SignedRequest {

	public interface Listener {
		void onAnswer(Map<String, String> answer);

		void onFailure(String code, String message);
	}

	/** For requests whose answer says only done or not. */
	public interface Outcome {
		void onSuccess();

		void onFailure();
	}

	/**
	 * Adapts Outcome to Listener: any answer is success, and the failure code and message are
	 * dropped.
	 */
	public static void send(Context context, String path, String passId, Map<String, String> fields, final Outcome outcome) {
		send(context, path, passId, fields, new Listener() {
			@Override
			public void onAnswer(Map<String, String> answer) {
				outcome.onSuccess();
			}

			@Override
			public void onFailure(String code, String message) {
				outcome.onFailure();
			}
		});
	}

	public static void send(Context context, String path, String passId, Map<String, String> fields, final Listener listener) {
		// Copies into a TreeMap, so the caller's map is never changed and fields stay sorted by
		// name.
		final Map<String, String> request = new TreeMap<String, String>(fields);
		// A fresh 20-character nonce for each request; the answer must echo it.
		final String nonce = RandomStringUtil.generate(20);
		request.put("digestAlg", "MD5");
		request.put("nonce", nonce);
		// Bound to the main looper, so listener calls for server results always run on the UI
		// thread.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 9999 and 9998 are HttpRequest's network-error and non-200 codes.
				if (msg.what == 9999) {
					listener.onFailure("7002", "网络连接出错");
					return;
				}
				if (msg.what == 9998) {
					listener.onFailure("9000", "系统错误");
					return;
				}
				Map<String, String> answer;
				try {
					// Any parse error, including a null obj, is reported as 9007.
					answer = PasswordHasher.parseResponse((String) msg.obj);
				} catch (Exception e) {
					listener.onFailure("9007", "数据错误");
					return;
				}
				// The server's own code and message are passed on; either may be null if the field
				// is absent.
				if (!"200".equals(answer.get("code"))) {
					listener.onFailure(answer.get("code"), answer.get("message"));
				} else if (!nonce.equals(answer.get("nonce")) || !PasswordHasher.verify(answer, KeyProvider.getSignKey())) {
					listener.onFailure("9104", "验签失败");
				} else {
					listener.onAnswer(answer);
				}
			}
		};
		try {
			// Without a passId no IDValue is sent; with one, it is encrypted with the cipher key
			// and Base64-encoded on one line.
			if (passId != null) {
				request.put("IDValue", android.util.Base64.encodeToString(
						ByteCipher.encrypt(passId.getBytes(StandardCharsets.UTF_8), KeyProvider.getCipherKey()), android.util.Base64.NO_WRAP));
			}
			// Signing must come after every other field is in place, because the signature covers
			// all fields but sign; adding one later would make it fail to verify.
			request.put("sign", PasswordHasher.sign(PayRequestSerializer.serialize(request), KeyProvider.getSignKey()));
			// The XML follows "xml=" as is, without URL encoding; what 0 marks a normal answer, as
			// distinct from 9998 and 9999.
			HttpRequest.send("xml=" + XmlBuilder.toXml(request), PayPreferences.getBaseUrl(context) + path, 0, handler);
		} catch (Exception e) {
			// Covers encryption errors and the SdkException for a bad URL; the message may be
			// "null".
			listener.onFailure("9000", String.valueOf(e.getMessage()));
		}
	}
}
