/*
 * Supplies a Jackson ObjectMapper, builds small code/msg result maps and serializes objects to
 * JSON text. toJson goes through the shared mapper from getMapper(false), so its settings decide
 * what gets written.
 */
package com.melnevo.migugourppaysdk;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class JsonUtil {

	/**
	 * Shared mapper, created lazily under the class lock by getMapper(false) and reused
	 * afterwards.
	 */
	private static ObjectMapper mapper;

	synchronized public static org.codehaus.jackson.map.ObjectMapper getMapper(boolean isCreate) {
		// A true argument returns a new mapper with Jackson's default settings, not the configured
		// shared one.
		if (isCreate) {
			return new ObjectMapper();
		}

		if (JsonUtil.mapper == null) {
			JsonUtil.mapper = new ObjectMapper();
			// With getter detection off, serialization ignores getX and isX methods and writes
			// only directly detected members such as public fields; unknown JSON properties are
			// skipped on read instead of failing.
			JsonUtil.mapper.configure(SerializationConfig.Feature.AUTO_DETECT_IS_GETTERS, false);
			JsonUtil.mapper.configure(SerializationConfig.Feature.AUTO_DETECT_GETTERS, false);
			JsonUtil.mapper.configure(
					org.codehaus.jackson.map.DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
		}

		return JsonUtil.mapper;
	}

	/**
	 * 失败（简化版）
	 */
	public static HashMap<String, Object> failure() {
		return failure("failure");
	}

	/**
	 * 失败（简化版）
	 */
	public static HashMap<String, Object> failure(String msg) {
		return result(1, msg);
	}

	/**
	 * 成功（简化版）
	 */
	public static HashMap<String, Object> success() {
		return success("success");
	}

	/**
	 * 成功（简化版）
	 */
	public static HashMap<String, Object> success(String msg) {
		return result(0, msg);
	}

	/**
	 * 返回结果处理函数
	 */
	public static HashMap<String, Object> result(int code, String msg) {
		// Code 0 means success and 1 failure, as success and failure pass them; for example
		// failure() gives {code=1, msg=failure}.
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("code", code);
		result.put("msg", msg);
		return result;
	}

	public static HashMap<String, Object> result(int code, String msg, String jfHint) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("code", code);
		result.put("msg", msg);
		result.put("jfHint", jfHint);
		return result;
	}

	/**
	 * 转换java对象为json字符串
	 */
	public static String toJson(Object obj) {
		ObjectMapper mapper = JsonUtil.getMapper(false);
		StringWriter sw = new StringWriter();
		JsonGenerator gen;
		String ret = "";

		try {
			gen = mapper.getJsonFactory().createJsonGenerator(sw);
			gen.writeObject(obj);
			gen.flush();
			gen.close();
			ret = sw.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Returns an empty string if writing fails.
		return ret;
	}
}
