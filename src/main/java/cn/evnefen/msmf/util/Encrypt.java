/*
 * Converts text to and from the Base64 form used in requests; encoding never returns null and
 * decoding never throws.
 */
package cn.evnefen.msmf.util;

import android.util.Base64;

/**
 * 请求参数的编码与响应的解码。编码为UTF-8文本的URL安全BASE64（无填充），
 * 可直接放进表单；解码也接受标准BASE64字母表，无法解码时为""。
 */
public class Encrypt {

	public static String encodeData(String data) {
		if (data == null) {
			return "";
		}
		try {
			return Base64.encodeToString(data.getBytes("UTF-8"),
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (java.io.UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	public static String decodeData(String data) {
		if (data == null) {
			return "";
		}
		try {
			// Mapping '+' to '-' and '/' to '_' lets text in the standard alphabet decode under
			// the URL-safe flag.
			String s = data.trim().replace('+', '-').replace('/', '_');
			return new String(Base64.decode(s, Base64.URL_SAFE | Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
