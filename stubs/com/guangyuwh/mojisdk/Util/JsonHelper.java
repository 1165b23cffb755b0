// Stand-in for the MoJing voice SDK (com.guangyuwh.mojisdk, not to be had): JSON to and from
// objects, through Gson.
package com.guangyuwh.mojisdk.Util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public final class JsonHelper {

    private static final Gson GSON = new Gson();

    private JsonHelper() {
    }

    /** The object that json describes, or null when json is null or not valid. */
    public static <T> T transToObject(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
