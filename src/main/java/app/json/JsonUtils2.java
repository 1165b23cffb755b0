/*
 * Thin static wrappers over fastjson's JSON class that turn its parse failures into a null result;
 * nothing here keeps state.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * JSON helpers over fastjson: objects to text and text back to objects, maps, lists and
 * JSONObjects. Text that does not parse gives null.
 */
public class JsonUtils2 {

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

    /**
     * Identical to parseObject, which it simply calls.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return parseObject(json, cls);
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A null return means the text did not parse; it is not an empty list.
     */
    public static <T> List<T> parseArray(String json, Class<T> cls) {
        try {
            return JSON.parseArray(json, cls);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONObject parseJsonObject(String json) {
        // A ClassCastException from the parse also becomes null, not only a JSONException.
        try {
            return JSON.parseObject(json);
        } catch (JSONException | ClassCastException e) {
            return null;
        }
    }
}
