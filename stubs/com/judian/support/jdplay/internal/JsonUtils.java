// Stand-in for the JdPlay speaker SDK (com.judian): its JSON helper.
package com.judian.support.jdplay.internal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    public static <T> List<T> jsonToArrayList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
