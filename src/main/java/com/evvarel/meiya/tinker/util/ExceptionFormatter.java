/*
 * Turns a throwable's stack trace into text by printing it through a PrintWriter into an in-memory
 * StringWriter; a null throwable gives an empty string.
 */
package com.evvarel.meiya.tinker.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A throwable's stack trace as text.
 */
public final class ExceptionFormatter {
    private ExceptionFormatter() {
    }

    public static String format(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
