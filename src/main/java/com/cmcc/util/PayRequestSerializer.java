/*
 * Produces the text to be signed from a message's fields, which XmlBuilder.fields returns sorted
 * by name with null values dropped. For example {nonce=ab, sign=x, digestAlg=MD5} gives
 * "digestAlg=MD5&nonce=ab". Values are written as they are, without escaping.
 */
package com.cmcc.util;

import java.util.Map;

/**
 * 报文的签名原文：除 sign 外的字段按名排序，写成 name=value，以 &amp; 相连。
 */
public final class PayRequestSerializer {

	public static String serialize(Object message) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : XmlBuilder.fields(message).entrySet()) {
			if ("sign".equals(e.getKey())) {
				continue;
			}
			// Puts a separator before every field except the first, so there is no leading or
			// trailing &.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
