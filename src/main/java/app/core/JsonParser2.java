/*
 * Wraps fastjson so that callers see only JsonParseException. fromJson and parseList each catch
 * JSONException and rethrow it with the same message and the original as its cause. Every alias
 * delegates to one of these two, so all of them share that behaviour.
 */
package app.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * JSON to objects and back, with fastjson. Null or empty text gives null; text that does not parse
 * throws JsonParseException.
 */
public class JsonParser2 {
    /**
     * The class keeps no state, and every method is static, so this instance is only a handle.
     */
    public static final JsonParser2 INSTANCE = new JsonParser2();

    public static JsonParser2 getInstance() {
        return INSTANCE;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    public static <T> T parseJson(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return fromJson(json, type);
    }

    /**
     * A JSON array of elementType.
     */
    public static <T> List<T> parseList(String json, Class<T> elementType) {
        try {
            return JSON.parseArray(json, elementType);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
    }

    /**
     * The same, from UTF-8 bytes.
     */
    public static <T> List<T> parseList(byte[] json, Class<T> elementType) {
        // The bytes are decoded as UTF-8 whatever the JSON declares, then parsed as text.
        return parseList(new String(json, StandardCharsets.UTF_8), elementType);
    }

    public static <T> List<T> parseArray(String json, Class<T> elementType) {
        return parseList(json, elementType);
    }

    public static <T> List<T> toList(String json, Class<T> elementType) {
        return parseList(json, elementType);
    }

    public static String toJson(Object object) {
        // Serializing is not wrapped, so a fastjson failure here escapes as fastjson's own
        // exception.
        return JSON.toJSONString(object);
    }
}
