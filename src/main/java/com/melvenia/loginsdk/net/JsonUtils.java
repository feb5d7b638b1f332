/*
 * Keeps one lazily created, process-wide Jackson mapper that ignores unknown JSON properties,
 * builds small result maps with "code" and "msg" keys, and serializes objects to JSON through that
 * shared mapper.
 */
package com.melvenia.loginsdk.net;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonUtils {

    private static ObjectMapper mapper = null;

    /**
     * Passing true returns a new mapper with default settings, which fail on unknown properties,
     * and it is not cached. Passing false returns the shared mapper, created once under the class
     * lock.
     */
    public static synchronized ObjectMapper getMapper(boolean isNew) {
        if (isNew) {
            return new ObjectMapper();
        } else {
            if (mapper == null) {
                mapper = new ObjectMapper();
                mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            }
            return mapper;
        }
    }

    public static HashMap<String, Object> failureResult() {
        return failureResult("failure");
    }

    public static HashMap<String, Object> failureResult(String message) {
        return resultMap(1, message);
    }

    public static HashMap<String, Object> successResult() {
        return successResult("success");
    }

    public static HashMap<String, Object> successResult(String message) {
        return resultMap(0, message);
    }

    /**
     * Codes follow the wrappers above: successResult() gives {code=0, msg=success} and
     * failureResult() gives {code=1, msg=failure}.
     */
    public static HashMap<String, Object> resultMap(int resultCode, String message) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("code", resultCode);
        map.put("msg", message);

        return map;
    }

    /**
     * Serializes through the shared mapper; on an IOException it prints the trace and returns the
     * empty string it started with.
     */
    public static String toJson(Object object) {
        ObjectMapper mapper = getMapper(false);

        StringWriter stringWriter = new StringWriter();
        JsonGenerator jsonGenerator;
        String json = "";
        try {
            jsonGenerator = mapper.getJsonFactory().createJsonGenerator(stringWriter);
            jsonGenerator.writeObject(object);
            jsonGenerator.flush();
            jsonGenerator.close();
            json = stringWriter.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return json;
    }
}
