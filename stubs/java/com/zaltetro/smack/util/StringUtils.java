package com.zaltetro.smack.util;

/**
 * Stand-in for the chat library's repackaged XMPP (Smack) StringUtils: the one member the code
 * calls.
 */
public class StringUtils {

	/** The name part of an XMPP address: "kf01@host/res" gives "kf01"; no name gives "". */
	public static String parseName(String xmppAddress) {
		if (xmppAddress == null)
			return null;
		int atIndex = xmppAddress.lastIndexOf("@");
		if (atIndex <= 0)
			return "";
		return xmppAddress.substring(0, atIndex);
	}
}
