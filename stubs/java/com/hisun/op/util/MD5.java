package com.hisun.op.util;

import com.melvenia.utils.Md5Util;

/**
 * Stand-in for the sign-in server interface jar's MD5 helper: 32-character lower-case hex MD5,
 * handed on to the push SDK's own Md5Util.
 */
public final class MD5 {

	private static final MD5 INSTANCE = new MD5();

	public static MD5 getInstance() {
		return INSTANCE;
	}

	public String getMD532(String str) {
		return Md5Util.getInstance().getMD532(str);
	}
}
