package com.evvarel.logger;

import android.content.Context;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

/**
 * log4j configuration
 */

public class Log4jConfiguration {
    protected Context context;
    /** Log level */
    protected Level level;
    /** Log file path */
    protected String fileName;
    /** Log format */
    protected String pattern;
    /** Maximal log file quantity */
    protected int maxBackupIndex;
    /** Maximal log file size */
    protected long maxFileSize;

    public Log4jConfiguration(Context context) {
        this.pattern = "%d - [%-6p-%c] - %m%n";
        this.maxBackupIndex = 2;
        this.maxFileSize = 1024 * 1024;
        this.level = Level.ALL;
        this.context = context;
        this.fileName = getLogFilePath("meiya.log");
    }

    /**
     * Set logger file path
     *
     * @param fileName logger file path
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Set maximal log backup file quantity
     *
     * @param maxBackupIndex maximal log backup file quantity
     */
    public void setMaxBackupIndex(int maxBackupIndex) {
        this.maxBackupIndex = maxBackupIndex;
    }

    /**
     * Set maximal log file size
     *
     * @param maxFileSize maximal log file size
     */
    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getPattern() {
        return this.pattern;
    }

    public int getMaxBackupIndex() {
        return this.maxBackupIndex;
    }

    public long getMaxFileSize() {
        return this.maxFileSize;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /**
     * Configure log4j
     */
    public void configure() {
        try {
            LogConfigurator logConfigurator = new LogConfigurator();
            logConfigurator.setFileName(getFileName());
            logConfigurator.setFilePattern(getPattern());
            logConfigurator.setMaxBackupSize(getMaxBackupIndex());
            logConfigurator.setMaxFileSize(getMaxFileSize());
            logConfigurator.setRootLevel(getLevel());
            logConfigurator.setLevel("org.apache", getLevel());
            logConfigurator.configure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get the log file
     * <p>
     * Uses the app's external "log" files directory; if that fails, falls back to a fixed path under /sdcard
     *
     * @param fileName log file name
     * @return logger file path
     */
    public String getLogFilePath(String fileName) {
        return buildLogFile(fileName);
    }

    public String buildLogFile(String fileName){
        String logFile="/sdcard/Android/data/com.evvarel.meiya/files/log/"+fileName;
        try {
            File externalDir = context.getExternalFilesDir("log");
            if (externalDir == null) {
                return logFile;
            }
            File logFileObj = new File(externalDir, fileName);
            logFile=logFileObj.getAbsolutePath();
        } catch (Exception e) {
        }
        return logFile;
    }

}
