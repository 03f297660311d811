// Stand-in for React Native's bridge (com.facebook.react.bridge), written from this app's callers: the JS engine
// and native bridge can't run on the JVM host, so values are plain Java maps and lists.
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();
}
