/*
 * Turns answer XML into a flat name-to-text map, signs message text, verifies answers and digests
 * payment passwords. SignedRequest uses sign before sending and parseResponse plus verify on the
 * answer. Both sides must serialize the fields the same way through PayRequestSerializer, or
 * signatures will not match.
 */
package com.cmcc.util;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 报文的解析、签名与验签，以及支付密码的摘要。签名是 MD5(签名原文 + "&amp;key=" + 密钥) 的十六进制文本。
 */
public final class PasswordHasher {

	/** 应答报文的各字段 */
	public static Map<String, String> parseResponse(String xml) throws XmlPullParserException, IOException {
		Map<String, String> map = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		// Walks every parser event until the end of the document.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// Only depth-2 elements, the direct children of the root, are kept; a repeated name
			// keeps its last value, and nextText throws XmlPullParserException if such an element
			// has child elements.
			if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
				map.put(parser.getName(), parser.nextText());
			}
		}
		return map;
	}

	public static String sign(String content, String key) {
		return md5(content + "&key=" + key);
	}

	public static boolean verify(Map<String, String> message, String key) {
		String sign = message.get("sign");
		// The serializer leaves out sign itself, so the digest is recomputed over every other
		// non-null field in name order; an answer with no sign field is always rejected.
		return sign != null && sign.equals(sign(PayRequestSerializer.serialize(message), key));
	}

	/** 支付密码不以明文上送 */
	public static String hash(String password) {
		return md5(password);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// Signum 1 reads the digest as a positive number, and %032x pads leading zeros, so the
			// result is always 32 lowercase hex characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// MD5 is a required algorithm on every Java platform, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}
}
