package com.evvarel.beauty.ui.react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.evvarel.beauty.common.util.NumberUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts values between React Native bridge maps and arrays and org.json objects, in both
 * directions. Nested maps and arrays are converted recursively.
 */
public class ReactJsonConverter {

    /**
     * Converts a ReadableMap into a JSONObject.
     *
     * @param readableMap ReadableMap to be conveted.
     * @return a JSONObject that contains the ReadableMap data.
     * @throws JSONException if conversion fails for any key in the map.
     */
    public static JSONObject toJsonObject(ReadableMap readableMap) throws JSONException {
        JSONObject object = new JSONObject();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                case Null:
                    object.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    object.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    // Numbers cross the bridge as doubles. When isIntegerValue accepts the value
                    // it is written through getInt, so a whole number such as 3.0 is stored as 3.
                    // Other values, such as 2.5, stay doubles.
                    if (NumberUtils.isIntegerValue(readableMap.getDouble(key))) {
                        object.put(key, readableMap.getInt(key));
                    } else {
                        object.put(key, readableMap.getDouble(key));
                    }
                    break;
                case String:
                    object.put(key, readableMap.getString(key));
                    break;
                case Map:
                    object.put(key, toJsonObject(readableMap.getMap(key)));
                    break;
                case Array:
                    object.put(key, toJsonArray(readableMap.getArray(key)));
                    break;
            }
        }
        return object;
    }

    /**
     * Converts a ReadableArray into a JSONArray.
     *
     * @param readableArray ReadableArray to be conveted.
     * @return a JSONArray that contains the ReadableArray data.
     * @throws JSONException if conversion fails for any element in the array.
     */
    public static JSONArray toJsonArray(ReadableArray readableArray) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                // Like toJsonObject, a null element is kept as JSONObject.NULL, so indices are
                // preserved.
                case Null:
                    array.put(JSONObject.NULL);
                    break;
                case Boolean:
                    array.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    if (NumberUtils.isIntegerValue(readableArray.getDouble(i))) {
                        array.put(readableArray.getInt(i));
                    } else {
                        array.put(readableArray.getDouble(i));
                    }
                    break;
                case String:
                    array.put(readableArray.getString(i));
                    break;
                case Map:
                    array.put(toJsonObject(readableArray.getMap(i)));
                    break;
                case Array:
                    array.put(toJsonArray(readableArray.getArray(i)));
                    break;
            }
        }
        return array;
    }

    /**
     * Converts a JSONObject into a WritableMap.
     * Values of unknown types are stored as their string form.
     *
     * @param object JSONObject to be converted.
     * @return a WritableMap that contains the JSONObject data.
     * @throws JSONException if conversion fails.
     */
    public static WritableMap toWritableMap(JSONObject object) throws JSONException {
        WritableMap writableMap = Arguments.createMap();
        // keys() returns a raw Iterator, so each key is cast to String.
        Iterator iterator = object.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = object.get(key);
            if (value instanceof JSONObject) {
                writableMap.putMap(key, toWritableMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                writableMap.putArray(key, toWritableArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                writableMap.putInt(key, (Integer) value);
            } else if (value instanceof Double) {
                writableMap.putDouble(key, (Double) value);
            } else if (value instanceof String) {
                writableMap.putString(key, (String) value);
            } else if (value == JSONObject.NULL) {
                writableMap.putNull(key);
            } else if (value instanceof Number) {
                writableMap.putDouble(key, ((Number) value).doubleValue());
            } else {
                // Any other value is stored as its toString() form.
                writableMap.putString(key, value.toString());
            }
        }
        return writableMap;
    }

    /**
     * Converts a JSONArray into a WritableArray.
     * Values of unknown types are stored as their string form.
     *
     * @param readableArray JSONArray to be conveted.
     * @return a WritableArray that contains the JSONArray data.
     * @throws JSONException if conversion fails.
     */
    public static WritableArray toWritableArray(JSONArray readableArray) throws JSONException {
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < readableArray.length(); i++) {
            Object value = readableArray.get(i);
            if (value instanceof JSONObject) {
                writableArray.pushMap(toWritableMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                writableArray.pushArray(toWritableArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                writableArray.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                // Integer is tested before Double. Other numbers, such as a Long, are pushed as
                // doubles below.
                writableArray.pushInt((Integer) value);
            } else if (value instanceof Double) {
                writableArray.pushDouble((Double) value);
            } else if (value instanceof String) {
                writableArray.pushString((String) value);
            } else if (value == JSONObject.NULL) {
                writableArray.pushNull();
            } else if (value instanceof Number) {
                writableArray.pushDouble(((Number) value).doubleValue());
            } else {
                // Any other value is pushed as its toString() form.
                writableArray.pushString(value.toString());
            }
        }

        return writableArray;
    }
}
