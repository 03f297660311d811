/*
 * Configures log4j to write to a file in the app's files folder, logs one INFO line through
 * Log4jLogger, and reads the file back to find the message.
 */
package com.evvarel.logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older app's file log: once log4j is configured, INFO lines go to the log file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Log4jLoggerTest {
    @Test
    public void configuredLoggerWritesToTheLogFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs/meiya.log");
        Log4jConfiguration configuration = new Log4jConfiguration(RuntimeEnvironment.getApplication());
        // The file name is set before configure runs, so configure uses it.
        configuration.setFileName(file.getPath());
        configuration.configure();

        // Logged at INFO, the level the file is expected to take.
        new Log4jLogger("Tutorial").println(Log.INFO, "Tutorial", "video prepared in 120 ms");

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file's text is the assertion's message, so a failure shows what the file held.
        assertTrue(text, text.contains("video prepared in 120 ms"));
        assertFalse(text.isEmpty());
    }
}
