/*
 * Turns a message object or String map into XML under a root xml element, one child element per
 * field in name order. Fields come from the map entries, or by reflection from every non-static
 * field of the class and its superclasses. PayRequestSerializer uses the same fields so that
 * signing and sending see identical data.
 */
package com.cmcc.util;

import android.util.Base64;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求与应答报文：&lt;xml&gt; 下每个字段一个元素，字段为报文对象的成员（或 Map 的键值），
 * 空值不写，字节数组写成 Base64 文本。
 */
public final class XmlBuilder {

	public static String toXml(Object message) {
		StringBuilder sb = new StringBuilder("<xml>");
		for (Map.Entry<String, String> e : fields(message).entrySet()) {
			// Only element text is escaped; field names are written as they are.
			sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue()))
					.append("</").append(e.getKey()).append('>');
		}
		return sb.append("</xml>").toString();
	}

	/** 报文对象本身不带签名时，签名另给 */
	public static String build(Object message, String sign) {
		Map<String, String> map = fields(message);
		// A sign already present among the fields is replaced by the given one.
		map.put("sign", sign);
		return toXml(map);
	}

	/** 报文的字段（连同父类的），按名排序 */
	@SuppressWarnings("unchecked")
	static Map<String, String> fields(Object message) {
		Map<String, String> map = new TreeMap<String, String>();
		// Assumes String keys and values; entries with null values are skipped.
		if (message instanceof Map) {
			for (Map.Entry<String, String> e : ((Map<String, String>) message).entrySet()) {
				if (e.getValue() != null) {
					map.put(e.getKey(), e.getValue());
				}
			}
			return map;
		}
		// Walks up to but not including Object, so inherited fields are sent too; when a subclass
		// and a superclass share a field name, the superclass value is written last and wins.
		for (Class<?> type = message.getClass(); type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				// Makes private fields readable.
				field.setAccessible(true);
				try {
					Object value = field.get(message);
					// A byte array becomes Base64 text on one line; any other non-null value uses
					// String.valueOf.
					if (value instanceof byte[]) {
						map.put(field.getName(), Base64.encodeToString((byte[]) value, Base64.NO_WRAP));
					} else if (value != null) {
						map.put(field.getName(), String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return map;
	}

	private static String escape(String text) {
		// & is replaced first so the & in the newly added &lt; and &gt; is not escaped again;
		// "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
