// Stand-in for React Native's bridge (com.facebook.react.bridge), written from this app's callers: the JS engine
// and native bridge can't run on the JVM host, so values are plain Java maps and lists.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
