/*
 * Contract for log output: a leveled, tagged message and its call-site stack frame go either to a
 * file or to the console.
 */
package com.evvarel.meiya.cmpts.log.jlog.printer;

import com.evvarel.meiya.cmpts.log.jlog.util.LogUtils;
import com.evvarel.meiya.cmpts.log.jlog.constant.LogLevel;

public interface Printer {
    String LINE_SEPARATOR = LogUtils.getLineSeparator();

    void printFile(LogLevel level, String tag, String message, StackTraceElement element);

    void printConsole(LogLevel level, String tag, String message, StackTraceElement element);
}
