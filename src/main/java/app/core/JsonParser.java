package app.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

/**
 * fastjson's untyped side: JSON text to maps and lists, and plain values to beans.
 */
public class JsonParser {

    /**
     * An object gives a Map, an array a List, anything else its value.
     */
    public static Object parse(String json) {
        return JSON.parse(json);
    }

    public static JSONObject parseObject(String json) {
        return JSON.parseObject(json);
    }

    /**
     * Turns a parsed value (a map, usually) into a type.
     */
    public static <T> T toBean(Object value, Class<T> type) {
        return TypeUtils.castToJavaBean(value, type);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
