/*
 * Wraps a Jackson ObjectMapper for turning response objects into JSON text. It also builds small
 * code/msg maps for ajax-style replies. toJSON uses one lazily created mapper that all callers
 * share. That mapper is configured to write fields rather than getters and to ignore unknown JSON
 * keys when reading.
 */
package com.melnevo.miguqingongsdk;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

public class JsonHelp {
	/**
	 * Passing true returns a new mapper with default settings that is not cached. Passing false
	 * returns the shared, configured mapper; synchronized keeps concurrent first calls from
	 * creating two of them.
	 */
	public static synchronized ObjectMapper getMapperInstance(boolean create) {
		if (create) {
			// a new mapper is returned with default settings
			return new ObjectMapper();
		} else {
			if (mapper == null) {
				mapper = new ObjectMapper();
				// Turning off getter and is-getter detection means only fields (and annotated
				// members) are serialized, such as the public fields of ResponseBean.
				mapper.configure(SerializationConfig.Feature.AUTO_DETECT_IS_GETTERS,
						false);
				mapper.configure(SerializationConfig.Feature.AUTO_DETECT_GETTERS, false);
				// Input JSON with keys the target class lacks still deserializes; the extra keys
				// are dropped instead of raising an error.
				mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
			}
			return mapper;
		}
	}

	/**
	 * Stays null until the first getMapperInstance(false) call, then is reused for the life of the
	 * process.
	 */
	private static ObjectMapper mapper = null;
	
	/**
	 * 拼凑ajax失败返回参数
	 * @return
	 */
	public static HashMap<String, Object> generateFailure(){
		return generateFailure("failure");
	}
	
	/**
	 * 拼凑ajax失败返回参数
	 * @return
	 */
	public static HashMap<String, Object> generateFailure(String message){
		return generate(1, message);
	}
	
	/**
	 * 拼凑ajax成功返回参数
	 * @return
	 */
	public static HashMap<String, Object> generateSuccess(){
		return generateSuccess("success");
	}
	
	/**
	 * 拼凑ajax成功返回参数
	 * @return
	 */
	public static HashMap<String, Object> generateSuccess(String message){
		return generate(0, message);
	}
	
	/**
	 * 拼凑ajax返回参数
	 * @return
	 */
	public static HashMap<String, Object> generate(int code, String message){
		// A code of 0 means success and 1 means failure; for example, generateFailure() yields
		// {code=1, msg=failure}.
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("code", code);
		result.put("msg", message);
		return result;
	}

	/**
	 * Same shape as generate, plus a jfHint entry holding the third argument.
	 */
	public static HashMap<String, Object> generateJf(int code, String message, String jfMessage){
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("code", code);
		result.put("msg", message);
		result.put("jfHint", jfMessage);
		return result;
	}
	
	/**
	 * 转成json返回值
	 * @return
	 */
	public static String toJSON(Object dto){
		// Stays empty if writing fails, so an IOException comes back as "" rather than an
		// exception.
		String resultValue = "";
		ObjectMapper objectMapper = getMapperInstance(false);
		StringWriter sw = new StringWriter();
		JsonGenerator jsonGenerator = null;
		try {
			jsonGenerator = objectMapper.getJsonFactory().createJsonGenerator(sw);
			jsonGenerator.writeObject(dto);
			jsonGenerator.flush();
			// Flushing before close pushes all buffered output into the StringWriter before it is
			// read.
			jsonGenerator.close();
			resultValue = sw.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return resultValue;
	}
}
