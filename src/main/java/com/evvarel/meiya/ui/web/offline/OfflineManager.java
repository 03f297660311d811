package com.evvarel.meiya.ui.web.offline;

import com.evvarel.meiya.cmpts.AppConfig;

import java.util.ArrayList;

/**
 * Where the app's web pages (points, help, brand and topic selectors, live list...) are opened
 * from. No offline page package is downloaded in this build, so every page is served from the web
 * base url (AppConfig.baseUrl), at the page's path in H5PackageMap.
 */
public final class OfflineManager {

    private static final OfflineManager INSTANCE = new OfflineManager();

    public static OfflineManager getInstance() {
        return INSTANCE;
    }

    private OfflineManager() {
    }

    /** The url of a page given by its path, e.g. "points/index.html". */
    public String getOfflinePath(String page) {
        if (page == null) {
            return null;
        }
        String path = page.startsWith("/") ? page.substring(1) : page;
        return AppConfig.baseUrl + "/" + path;
    }

    public String getPageUrl(String key) {
        return getOfflinePath(key);
    }

    /** The urls of the downloaded page packages: none. */
    public ArrayList<String> getOfflineUrls() {
        return new ArrayList<>();
    }

    /** The page opened after signing in from a web page: the points page. */
    public String getDefaultUrl() {
        return getPageUrl(H5PackageMap.KEY_POINTS);
    }

    public String getPointsUrl() {
        return getPageUrl(H5PackageMap.KEY_POINTS);
    }

    /** Help for a verification code that does not arrive. */
    public String getHelpUrl() {
        return getPageUrl(H5PackageMap.KEY_SMS_HELP);
    }

    public String getBrandSelectorUrl() {
        return getPageUrl(H5PackageMap.KEY_BRAND);
    }

    public String getTopicSelectUrl() {
        return getPageUrl(H5PackageMap.KEY_TOPIC);
    }

    public String getLiveListUrl() {
        return getPageUrl(H5PackageMap.KEY_LIVE_LIST);
    }
}
