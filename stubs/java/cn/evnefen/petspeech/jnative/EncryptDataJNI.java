/*
 * Stand-in for the native library behind EncryptDataJNI (a .so that can't be had). Request bodies
 * get the plainest reversible encoding: URL-safe BASE64 of the UTF-8 text, without padding, the
 * same as cn.evnefen.msmf.util.Encrypt.encodeData; the stand-in server decodes it the same way.
 */
package cn.evnefen.petspeech.jnative;

import cn.evnefen.msmf.util.Encrypt;

public class EncryptDataJNI {

	public static String mcEncodeData(String data) {
		return Encrypt.encodeData(data);
	}
}
