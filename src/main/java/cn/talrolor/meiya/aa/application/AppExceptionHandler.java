/*
 * Handles crashes for the whole process. On an uncaught throwable it dumps the app log and builds
 * text from the stack trace, thread name and thread description. It writes that text, headed by
 * the device model, to a file named after the package on external storage. It then passes the
 * throwable to the handler that was the default when this object was constructed.
 */
package cn.talrolor.meiya.aa.application;

import android.os.Build;
import android.os.Environment;

import cn.talrolor.meiya.aa.util.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {


    private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的UncaughtException处理类
    private static String TAG = "AppExceptionHandler";

    /**
     * This captured handler receives every throwable after the trace file is written, so platform
     * crash handling still runs.
     */
    public AppExceptionHandler() {
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        LogUtil.logInfo(TAG, "is instanced");
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.logInfo(TAG, "uncaughtException");
        LogUtil.dumpLog();

        //获取栈堆的内容
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        String stackTrace = sw.toString() + "\n";
        //获取当前线程名
        stackTrace += thread.getName() + "\n";
        stackTrace += thread.toString();
        String fileName = Environment.getExternalStorageDirectory().getPath() + File.separator + APP.getInstance().getPackageName() + "_trace.txt";
        writeToFile(stackTrace, fileName);


        defaultHandler.uncaughtException(thread, ex);
    }


    /**
     * Writes only when external storage is not unmounted, and replaces any earlier trace because
     * FileWriter truncates the file. Failures are printed and swallowed, so the caller still
     * reaches the default handler.
     */
    protected void writeToFile(String error, String fileName) {
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
                File file = new File(fileName);
                FileWriter fw = new FileWriter(file);
                BufferedWriter bw = new BufferedWriter(fw);
                String model = Build.MODEL + "\n";
                bw.write(model);
                bw.write(error);
                bw.flush();
                bw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
