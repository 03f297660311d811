/* Stand-in for GrowingIO's marker on instrumented methods (see agent/VdsAgent.java). */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
