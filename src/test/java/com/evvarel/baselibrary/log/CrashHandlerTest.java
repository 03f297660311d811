/*
 * Swaps in a recording default handler, installs a CrashHandler on top of it and feeds that
 * handler an exception directly. It then reads the trace file in the app's files directory. The
 * original default handler is restored in finally, so later tests keep the handler they started
 * with.
 */
package com.evvarel.baselibrary.log;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;

import com.evvarel.baselibrary.Analytics;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An uncaught exception is written to PACKAGE_trace.txt and then handed to the previous handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {
    @Test
    public void crashIsSavedThenPassedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Analytics.init(app, true);
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This lambda becomes the previous handler that CrashHandler should pass the exception on
        // to; it only records the exception.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
        try {
            CrashHandler handler = new CrashHandler();
            // After install, the handler is reached through getDefaultUncaughtExceptionHandler
            // below, so installing must make it the default.
            CrashHandler.install(handler);
            RuntimeException crash = new IllegalStateException("adapter lost its items");

            // Calling uncaughtException directly runs the crash path on the test thread without
            // killing any thread, so the file is written by the time this returns.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            File trace = new File(app.getFilesDir(), app.getPackageName() + "_trace.txt");
            String text = new String(Files.readAllBytes(trace.toPath()), StandardCharsets.UTF_8);
            // The file opens with the device model on its own line, before the stack trace.
            assertTrue(text.startsWith(Build.MODEL + "\n"));
            assertTrue(text.contains("java.lang.IllegalStateException: adapter lost its items"));
            // assertSame requires the very same exception object to be passed on.
            assertSame(crash, passedOn.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
