package com.evvarel.meiya.cmpts;

import com.evvarel.meiya.cmpts.settings.SettingsPreference;

/**
 * Program-wide settings read at start: the web site the share links point at, the image size
 * limit, and the user's settings.
 */
public final class AppConfig {
    public static final String DEFAULT_BASE_URL = "http://www.app.example";
    public static final String REMOTE_IMAGE_PREFIX = "http";

    /**
     * The site share links are built on: api.server.url + "/web" when that property is set.
     */
    public static String baseUrl = computeBaseUrl();
    public static boolean isChinaServer = true;
    /**
     * The largest image side shown without scaling, in px.
     */
    public static int maxSize = 4096;
    /** The longest side, in pixels, a picture to crop is loaded at. */
    public static final int IMAGE_SIZE = 1280;
    public static SettingsPreference currentSettings;

    private AppConfig() {
    }

    static String computeBaseUrl() {
        String url = System.getProperty("api.server.url");
        if (url == null || url.trim().isEmpty()) {
            return DEFAULT_BASE_URL;
        }
        url = url.trim();
        return (url.endsWith("/") ? url.substring(0, url.length() - 1) : url) + "/web";
    }
}
