// Stand-in for React Native's bridge (com.facebook.react.bridge), written from this app's callers: the JS engine
// and native bridge can't run on the JVM host, so values are plain Java maps and lists.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushNull();

    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushString(String value);

    void pushArray(WritableArray array);

    void pushMap(WritableMap map);
}
