/*
 * Converts between Java objects and JSON with Gson, bridging to org.json JSONObject. toJsonObject
 * serializes with Gson and reparses the text, and fromJsonObject goes the other way through the
 * object's string form. Each call makes a new Gson instance.
 */
package com.evvarel.baselibrary.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /** The object as JSON (the same as toJsonObject). */
    public static JSONObject toJson(final Object object) throws JSONException {
        return toJsonObject(object);
    }

    public static JSONObject toJsonObject(final Object object) throws JSONException {
        final String json = new GsonBuilder().create().toJson(object);
        return new JSONObject(json);
    }

    public static <T> T fromJsonObject(final JSONObject jsonObject, final Class<T> clazz) {
        return new Gson().fromJson(jsonObject.toString(), clazz);
    }

    public static <T> T fromJson(final String json, final Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * Takes a Type rather than a Class, so generic targets such as a typed list keep their element
     * type.
     */
    public static <T> T fromJsonType(final String json, final Type type) {
        return new Gson().fromJson(json, type);
    }
}
