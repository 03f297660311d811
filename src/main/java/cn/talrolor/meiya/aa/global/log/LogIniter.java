/*
 * Configures log4j in one of two modes, picked by whether DebugManager reports logging enabled,
 * and records the choice in Global.releaseMode. Release mode keeps ERROR and above in a 100 KB
 * rolling file, and debug mode keeps every level in a 5 MB file; both keep three backups.
 */
package cn.talrolor.meiya.aa.global.log;

import android.content.Context;

import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.debug.DebugManager;

import com.evvarel.logger.Log4jConfiguration;

import java.io.File;

import org.apache.log4j.Level;

public class LogIniter {

    protected Context context;

    public LogIniter(Context context) {
        this.context = context;
    }

    public void configure() {
        Global.releaseMode = !DebugManager.getInstance(context).isLogEnabled();
        if (Global.releaseMode) {
            configureReleaseLog();
        } else {
            configureDebugLog();
        }
    }

    void configureDebugLog() {
        Log4jConfiguration configuration = new Log4jConfiguration(context);
        configuration.setLevel(Level.ALL);
        configuration.setMaxBackupIndex(3);
        configuration.setFileName(getDebugLogPath());
        configuration.setMaxFileSize(5 * 1024 * 1024);
        configuration.configure();
    }

    void configureReleaseLog() {
        Log4jConfiguration configuration = new Log4jConfiguration(context);
        configuration.setLevel(Level.ERROR);
        configuration.setMaxBackupIndex(3);
        configuration.setFileName(getReleaseLogPath());
        configuration.setMaxFileSize(100 * 1024);
        configuration.configure();
    }

    public String getReleaseLogPath() {
        return sdcardPath("meiya-release.log");
    }

    public String getDebugLogPath() {
        return sdcardPath("meiya-debug.log");
    }

    /**
     * Builds a path under a fixed /sdcard/ directory, e.g. /sdcard/meiya-release.log;
     * ErrorLogManager searches this file's parent directory for rotated backups.
     */
    String sdcardPath(String fileName) {
        return new File("/sdcard/", fileName).getAbsolutePath();
    }

}
