// Stand-in for React Native's bridge (com.facebook.react.bridge), written from this app's callers: the JS engine
// and native bridge can't run on the JVM host, so values are plain Java maps and lists.
package com.facebook.react.bridge;

public enum ReadableType {
    Null, Boolean, Number, String, Map, Array
}
