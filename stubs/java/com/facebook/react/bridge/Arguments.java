// Stand-in for React Native's bridge (com.facebook.react.bridge), written from this app's callers: the JS engine
// and native bridge can't run on the JVM host, so values are plain Java maps and lists.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaMap();
    }

    public static WritableArray createArray() {
        return new JavaArray();
    }

    private static ReadableType typeOf(Object value) {
        if (value == null) {
            return ReadableType.Null;
        } else if (value instanceof Boolean) {
            return ReadableType.Boolean;
        } else if (value instanceof Number) {
            return ReadableType.Number;
        } else if (value instanceof String) {
            return ReadableType.String;
        } else if (value instanceof ReadableMap) {
            return ReadableType.Map;
        } else {
            return ReadableType.Array;
        }
    }

    private static class JavaMap implements WritableMap {
        private final Map<String, Object> values = new LinkedHashMap<>();

        @Override public boolean hasKey(String name) { return values.containsKey(name); }
        @Override public boolean isNull(String name) { return values.get(name) == null; }
        @Override public boolean getBoolean(String name) { return (Boolean) values.get(name); }
        @Override public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }
        @Override public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
        @Override public String getString(String name) { return (String) values.get(name); }
        @Override public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }
        @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }
        /**
         * A key that is absent gives ReadableType.Null here, where React Native's native maps
         * throw NoSuchKeyException.
         */
        @Override public ReadableType getType(String name) { return typeOf(values.get(name)); }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            final Iterator<String> keys = new ArrayList<>(values.keySet()).iterator();
            return new ReadableMapKeySetIterator() {
                @Override public boolean hasNextKey() { return keys.hasNext(); }
                @Override public String nextKey() { return keys.next(); }
            };
        }

        @Override public void putNull(String key) { values.put(key, null); }
        @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
        @Override public void putDouble(String key, double value) { values.put(key, value); }
        @Override public void putInt(String key, int value) { values.put(key, (double) value); }
        @Override public void putString(String key, String value) { values.put(key, value); }
        @Override public void putArray(String key, WritableArray value) { values.put(key, value); }
        @Override public void putMap(String key, WritableMap value) { values.put(key, value); }

        @Override public String toString() { return values.toString(); }
    }

    private static class JavaArray implements WritableArray {
        private final List<Object> values = new ArrayList<>();

        @Override public int size() { return values.size(); }
        @Override public boolean isNull(int index) { return values.get(index) == null; }
        @Override public boolean getBoolean(int index) { return (Boolean) values.get(index); }
        @Override public double getDouble(int index) { return ((Number) values.get(index)).doubleValue(); }
        @Override public int getInt(int index) { return ((Number) values.get(index)).intValue(); }
        @Override public String getString(int index) { return (String) values.get(index); }
        @Override public ReadableArray getArray(int index) { return (ReadableArray) values.get(index); }
        @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }
        @Override public ReadableType getType(int index) { return typeOf(values.get(index)); }

        @Override public void pushNull() { values.add(null); }
        @Override public void pushBoolean(boolean value) { values.add(value); }
        @Override public void pushDouble(double value) { values.add(value); }
        @Override public void pushInt(int value) { values.add((double) value); }
        @Override public void pushString(String value) { values.add(value); }
        @Override public void pushArray(WritableArray array) { values.add(array); }
        @Override public void pushMap(WritableMap map) { values.add(map); }

        @Override public String toString() { return values.toString(); }
    }
}
