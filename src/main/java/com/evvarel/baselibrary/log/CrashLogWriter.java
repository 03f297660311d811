/*
 * Writes crash diagnostics into the app's internal files directory under names prefixed with the
 * package name. saveCrash stores the device model, a timestamp, the stack trace and the thread's
 * name and description in <package>_trace.txt. saveLogcat copies the buffered warning-and-above
 * logcat output into <package>_log.txt. Each call rewrites its file, so only the latest crash is
 * kept.
 */
package com.evvarel.baselibrary.log;

import android.os.Build;

import com.evvarel.baselibrary.Analytics;
import com.evvarel.baselibrary.utils.DateUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class CrashLogWriter {
    private static CrashLogWriter instance = new CrashLogWriter();

    public static CrashLogWriter getInstance() {
        if (instance == null) {
            instance = new CrashLogWriter();
        }
        return instance;
    }

    public void saveCrash(Thread thread, Throwable e) {
        StringBuilder sb = new StringBuilder();
        // The text gets a device-model line in front of it in writeToFile, then holds a time line,
        // the stack trace, the thread name such as main, and Thread.toString such as
        // Thread[main,5,main] with no final newline.
        sb.append(DateUtils.formatDateSecond(System.currentTimeMillis()) + "\n");
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // printStackTrace into a StringWriter captures the full trace, causes included, as text
        // instead of writing it to stderr.
        e.printStackTrace(printWriter);
        sb.append(writer.toString() + "\n");
        sb.append(thread.getName() + "\n");
        sb.append(thread.toString());
        String path = logDir() + File.separator + Analytics.getInstance().getContext().getPackageName() + "_trace.txt";

        writeToFile(sb.toString(), path);
    }

    public void saveLogcat() {
        BufferedReader bufferedReader = null;
        BufferedWriter writer = null;
        try {
            // -d dumps the current buffer and exits, -v time adds timestamps, *:W keeps warnings
            // and above, and the output is read from the process's stdout.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time",
                    "*:W"});
            bufferedReader = new BufferedReader(new InputStreamReader(new BufferedInputStream(process.getInputStream())));
            // Opens <package>_log.txt without append and copies the process output into it, ending
            // each line with \r.
            writer = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(logDir() + File.separator + Analytics.getInstance().getContext().getPackageName() + "_log.txt"))));
            String line = null;
            // readLine returns null once logcat exits, which -d makes it do after the dump, so the
            // loop ends.
            while ((line = bufferedReader.readLine()) != null) {
                writer.write(line);
                writer.write("\r");
            }
        } catch (IOException ex) {
            // Failures are printed and swallowed, so the crash handler still goes on to LogManager
            // and the previous handler.
            ex.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private String logDir() {
        // Context.getFilesDir() is app-private internal storage, so these writes need no storage
        // permission.
        return Analytics.getInstance().getContext().getFilesDir().getPath();
    }

    private void writeToFile(String str, String path) {
        try {
            File file = new File(path);
            // FileWriter without append truncates any earlier trace, and the model line goes
            // first, ahead of the passed text.
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Build.MODEL + "\n");
            bufferedWriter.write(str);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
