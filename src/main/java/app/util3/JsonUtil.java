package app.util3;

import com.google.gson.Gson;

public class JsonUtil {

    /**
     * A new Gson instance is built on every call, so no serializer state is shared between
     * callers.
     */
    public static String toJson(Object obj) {
        // 使用 Gson 将 obj 转为 JSON 字符串
        return new Gson().toJson(obj);
    }
}
