/*
 * Stand-in for the native library behind EncryptDataJNI (a .so that can't be had). Request bodies
 * get the plainest reversible encoding: URL-safe BASE64 of the UTF-8 text, without padding, the
 * same as cn.evnefen.msmf.util.Encrypt.encodeData; the stand-in server decodes it the same way.
 */
package cn.evnefen.petspeech.jnative;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptDataJNI {

	public static String mcEncodeData(String data) {
		if (data == null) {
			return "";
		}
		return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8),
				Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}
}
