/*
 * Creates one Jackson ObjectMapper on first use, set to ignore unknown JSON properties and shared
 * with ClientIdHelper. Also offers code/msg result maps and a serializer.
 */
package com.melvenia.help;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * JSON 工具
 */
public final class JsonHelper {
	private static ObjectMapper objectMapper;

	/**
	 * Synchronized so concurrent first calls still create a single mapper.
	 */
	public static  synchronized ObjectMapper getObjectMapper() {
		if (objectMapper == null) {
			objectMapper = new ObjectMapper();
			objectMapper.configure(
					DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);

		}
		return objectMapper;
	}

	/**
	 * 返回失败数据
	 */
	private static HashMap<String, Object> failureResult() {

		return buildResult(1, "failure");
	}

	/**
	 * 返回带消息的失败数据
	 */
	private static HashMap<String, Object> failureResultWithMessage(String msg) {
		return buildResult(1, msg);
	}

	/**
	 * 返回成功数据
	 */
	private static HashMap<String, Object> successResult() {
		return buildResult(0, "success");
	}

	/**
	 * 返回带消息的成功数据
	 */
	private static HashMap<String, Object> successResultWithMessage(String msg) {
		return buildResult(0, msg);
	}

	/**
	 * 返回数据
	 * 
	 * @param code
	 * @param msg
	 */
	private static HashMap<String, Object> buildResult(int code, String msg) {
		// Code 0 marks success and 1 failure, e.g. buildResult(1, "failure") gives {code=1,
		// msg=failure}.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("msg", msg);
		return map;
	}

	/**
	 * 将对象序列化为Json字符串
	 */
	private static String toJson(Object obj) {
		ObjectMapper mapper = getObjectMapper();
		StringWriter sw = new StringWriter();
		JsonGenerator jsonGenerator = null;
		String toJson = "";
		try {

			// The generator writes into the StringWriter; on IOException the error is printed and
			// an empty string is returned.
			jsonGenerator = mapper.getJsonFactory().createJsonGenerator(sw);
			jsonGenerator.writeObject(obj);

			jsonGenerator.flush();
			jsonGenerator.close();
			toJson = sw.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return toJson;
	}
}
