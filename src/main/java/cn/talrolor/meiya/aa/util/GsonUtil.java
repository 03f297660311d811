/*
 * Turns JSON text, or an org.json object through its string form, into an object of the given
 * class using MeiyaGson's shared Gson.
 */
package cn.talrolor.meiya.aa.util;

import cn.talrolor.meiya.aa.gson.MeiyaGson;

import org.json.JSONObject;

/**
 * Parses JSON with the app's Gson.
 */
public class GsonUtil {
    public static <T> T fromJson(String json, Class<T> type) {
        return MeiyaGson.getGson().fromJson(json, type);
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) {
        return fromJson(json.toString(), type);
    }
}
