package com.evvarel.meiya.cmpts.log.serverlog.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogApiRequest implements Serializable {
    public String app;
    public String guid;
    public String type;
    public String level;
    public String host;
    public String message;
    public String module;
    public String metrics;
    /**
     * Java cannot use extends as a field name, so Gson maps that JSON key to extra.
     */
    @SerializedName("extends")
    public Object extra;

    /**
     * The "extends" object of a log entry: the app version that wrote it.
     */
    public static class Extra implements Serializable {
        public String version;

        public Extra(String version) {
            this.version = version;
        }
    }
}
