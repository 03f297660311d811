package com.evvarel.beauty.ui.web.offline;

import android.content.Context;
import android.text.TextUtils;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.io.FileUtils;
import com.evvarel.baselibrary.utils.io.StreamUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.model.Configuration;
import com.evvarel.beauty.data.net.GsonProvider;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.data.preference.DeviceIdCache;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.concurrent.Callable;

public class H5PackageManager {
    protected Context context;
    /**
     * Loaded lazily, and null makes the next getPackageMap reload it from disk or assets.
     */
    H5PackageMap packageMap;
    private File h5Dir;
    private OfflinePreferences cache;
    /**
     * The prefix for page indexes. It points at assets until a downloaded map loads successfully.
     */
    private String baseUrl = "file:///android_asset/h5/";
    /**
     * Volatile so the quick check in onConfigurationFetched sees the latest value, while
     * startUpdating does the actual check-and-set.
     */
    private volatile boolean updating = false;

    private static H5PackageManager instance;

    private H5PackageManager(Context context) {
        this.context = context;
        h5Dir = new File(context.getFilesDir(), "h5");
        cache = new OfflinePreferences(context);
    }

    /**
     * The first caller's application context is kept, and contexts passed on later calls are
     * ignored.
     */
    public static H5PackageManager getInstance(Context context) {
        if (instance == null) {
            instance = new H5PackageManager(context.getApplicationContext());
        }
        return instance;
    }

    public static H5PackageManager getInstance() {
        return getInstance(MyApplication.getInstance());
    }

    public File getH5Dir() {
        return h5Dir;
    }

    /**
     * Never returns null. If both sources fail, an empty map is used, with version 0. Its
     * getPageIndex then returns the page name itself, so URLs become baseUrl plus that name.
     */
    public H5PackageMap getPackageMap() {
        if (packageMap == null) {
            initPackageMap();
        }
        if (packageMap == null) {
            packageMap = new H5PackageMap();
        }
        return packageMap;
    }

    /**
     * Discards the current map and reloads it from the source initPackageMap picks.
     */
    public void updatePackageMap() {
        Logger.debug("OfflineHtml", "updateH5PackageMap: ");
        packageMap = null;
        initPackageMap();
    }

    /**
     * Assets are used while the stored upgrade version is below the fixed value, otherwise the
     * downloaded map. If the downloaded map fails to load, the stored version is set to -1, so
     * this load and later ones use assets until a new version is stored.
     */
    private void initPackageMap() {
        Logger.debug("OfflineHtml", "initH5PackageMap: ");
        // the bundled assets are newer than the last downloaded package
        if (201706082132L > cache.getUpgradeH5Version()) {
            loadPackageMapFromAssets();
        } else {
            boolean res = loadPackageMapFromFile();
            if (!res) {
                Logger.debug("OfflineHtml", "initH5PackageMap: use assets instead.");
                cache.setUpgradeH5Version(-1L);
                loadPackageMapFromAssets();
            }
        }

    }

    private boolean loadPackageMapFromFile() {
        Logger.debug("OfflineHtml", "initH5PackageMapFromLocalFile: ");
        try {
            String content = FileUtils.readToString(new File(getH5Dir(), "H5PackageMap.json"));
            packageMap = GsonProvider.getInstance().fromJson(content, H5PackageMap.class);
            packageMap.init();
            baseUrl = "file://" + getH5Dir().getAbsolutePath();
            if (!baseUrl.endsWith("/")) {
                baseUrl += "/";
            }
            return true;
        } catch (Exception e) {
            Logger.warnWithThrowable("OfflineHtml", "initH5PackageMapFromLocalFile: ", e);
            return false;
        }
    }

    /**
     * On failure the error is logged and baseUrl is left unchanged, and getPackageMap replaces a
     * still-null map with an empty one.
     */
    private void loadPackageMapFromAssets() {
        Logger.debug("OfflineHtml", "initH5PackageMapFromAssets: ");
        InputStream is = null;
        try {
            is = context.getAssets().open("h5/H5PackageMap.json");
            String content = StreamUtils.readToString(is);
            packageMap = GsonProvider.getInstance().fromJson(content, H5PackageMap.class);
            packageMap.init();
            baseUrl = "file:///android_asset/h5/";
        } catch (Exception e) {
            Logger.warnWithThrowable("OfflineHtml", "initH5PackageMapFromAssets: ", e);
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    public String getPageUrl(String name) {
        return buildPageUrl(name, true, false);
    }

    /**
     * Returns "" when the page index is empty, and otherwise baseUrl joined with the index.
     */
    public String resolvePageUrl(String name) {
        String index = getPackageMap().getPageIndex(name);
        return TextUtils.isEmpty(index) ? "" : baseUrl + index;
    }

    /**
     * For example, an index of "ab12/trials/index.html" with flags (true, true) gives baseUrl +
     * "ab12/trials/index.html?disable_share=1&enable_refresh=1". An unresolved page stays "".
     */
    public String buildPageUrl(String name, boolean disableShare, boolean enableRefresh) {
        String url = resolvePageUrl(name);
        return TextUtils.isEmpty(url) ? "" : (url + "?" + "disable_share" + "=" + (disableShare ? "1" : "0") + "&" + "enable_refresh" + "=" + (enableRefresh ? "1" : "0"));
    }

    /**
     * Makes id the first query parameter. For example, "...html?disable_share=0&enable_refresh=1"
     * becomes "...html?id=7&disable_share=0&enable_refresh=1".
     */
    public String buildPageUrlWithId(String name, boolean disableShare, boolean enableRefresh, String id) {
        return buildPageUrl(name, disableShare, enableRefresh).replace("?", "?id=" + id + "&");
    }

    public long getVersion() {
        return getPackageMap().version;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Synchronized so that only one background task wins the flag and downloads, while the others
     * return false and do nothing.
     */
    private synchronized boolean startUpdating() {
        if (updating) return false;
        updating = true;
        return true;
    }

    /**
     * Returns at once while a download runs. Otherwise it acts when the server's h5_version is
     * above the current map version or isUpToDate fails. It resets the saved zip count for the
     * current version to 0, then downloads in the background, and the finally block clears the
     * flag even if download() throws.
     */
    public void onConfigurationFetched(final Configuration configuration) {
        if (isUpdating()) return;
        if (configuration != null && (configuration.h5_version > getVersion() || !isUpToDate())) {
            AppPrefs appPrefs = new AppPrefs(MyApplication.getInstance().getBaseContext());
            appPrefs.setH5UpdateZipCount(getVersion(), 0);

            Logger.debug("OfflineHtml", "onConfigurationFetched: new h5 version found " + configuration.h5_version);
            bolts.Task.callInBackground(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    if (startUpdating()) {
                        try {
                            H5PackageDownloader downloader = new H5PackageDownloader(context, H5PackageManager.this, configuration.h5_version);
                            downloader.download();
                        } finally {
                            setUpdating(false);
                        }
                    }
                    return null;
                }
            });

        }
    }

    /**
     * Up to date means the map's sub-package count equals the saved zip count for its version. For
     * example, 3 packages with a saved count of 3 returns true, while a count reset to 0 returns
     * false. The getPackageMap call comes first so that packageMap is non-null by the time its
     * version is read.
     */
    public boolean isUpToDate() {
        AppPrefs appPrefs = new AppPrefs(context);
        Collection<H5PackageMap.SubPackage> subPackages = getPackageMap().url_to_packages.values();

        if (subPackages != null
                && subPackages.size() == appPrefs.getH5UpdateZipCount(packageMap.version)) {
            Logger.debug("OfflineHtml", "onConfigurationFetched: new h5 version is updated");
            return true;
        } else {
            Logger.debug("OfflineHtml", "onConfigurationFetched: new h5 version is not updated   " + packageMap.version + "  " + appPrefs.getH5UpdateZipCount(packageMap.version));
            return false;
        }
    }

    public OfflinePreferences getCache() {
        return cache;
    }

    /**
     * The query is appended directly after the resolved URL with "?", and its version parameter is
     * filled from getDeviceId().
     */
    public String getErrorPageUrl(String cls, long id) {
        return resolvePageUrl(H5PackageMap.KEY_404)
                + String.format("?os=android&version=%s&class=%s&id=%d&disable_share=1", DeviceIdCache.getInstance(context).getDeviceId(), cls, id);
    }

    public String getPrivacyUrl() {
        return getPageUrl(H5PackageMap.KEY_PRIVACY);
    }

    public String getUserProtocolUrl() {
        return getPageUrl(H5PackageMap.KEY_USER_PROTOCOL);
    }

    public String getSmsHelpUrl() {
        return getPageUrl(H5PackageMap.KEY_SMS_HELP);
    }

    public String getOrdersUrl() {
        return buildPageUrl(H5PackageMap.KEY_ORDERS, true, false);
    }

    public String getCouponsUrl() {
        return buildPageUrl(H5PackageMap.KEY_COUPONS, true, false);
    }

    public String getFeedbackHelpUrl() {
        return getPageUrl(H5PackageMap.KEY_FEEDBACK_HELP);
    }

    /**
     * Puts modelid and modeltype ahead of the share and refresh flags in the query.
     */
    public String getReportUrl(long postId, String postTye) {
        return buildPageUrl(H5PackageMap.KEY_REPORT, true, false).replace("?", "?modelid=" + postId + "&modeltype=" + postTye + "&");
    }

    public String getFeatureUrl(String id) {
        return buildPageUrlWithId(H5PackageMap.KEY_FEATURE, false, true, id);
    }

    public String getTrialsUrl() {
        return buildPageUrl(H5PackageMap.KEY_TRIALS, true, true);
    }

    public String getBrandUrl() {
        return getPageUrl(H5PackageMap.KEY_BRAND);
    }

    public String getTopicUrl() {
        return getPageUrl(H5PackageMap.KEY_TOPIC);
    }

}
