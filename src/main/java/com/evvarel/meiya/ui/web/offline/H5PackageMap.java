/*
 * Resolves page keys, which are relative HTML paths such as the KEY_ constants, to paths inside
 * downloaded H5 offline packages. Gson fills the object, with "t" as the version and
 * "H5PackageList" as a map from package name to download url. init() must run after that and
 * before any lookup, because it builds url_to_packages, giving each package a file name and md5
 * derived from its url through PackageFileUtils. getPageIndex first maps a key through the pages
 * aliases, then prefixes the md5 of the package named by the key's first path segment.
 */
package com.evvarel.meiya.ui.web.offline;

import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.cmpts.log.Logger2;

import java.io.Serializable;
import java.util.HashMap;

public class H5PackageMap implements Serializable {

    /**
     * Page keys passed to getPageIndex; the segment before the first "/" names the package whose
     * md5 directory is prefixed.
     */
    public static final String KEY_SIGNIN = "points/signin.html";
    public static final String KEY_POINTS = "points/index.html";
    public static final String KEY_POINTS_DETAIL = "points/detail.html";
    public static final String KEY_PRIZE = "points/prize.html";
    public static final String KEY_SEARCH = "search/index.html";
    public static final String KEY_COUPONS = "trade/coupon-list.html";
    public static final String KEY_LIVE_ROOM = "live/index.html";
    public static final String DISCOVER_GOODS = "discover/good.html";
    public static final String KEY_ORDERS = "order/index.html";//订单页
    public static final String KEY_USERS = "search/users.html";
    public static final String KEY_LEARN = "learn/index.html";
    public static final String KEY_LEARN_V2 = "learn/v2.html";
    public static final String LEARN_LIST = "learn/list.html";
    public static final String KEY_BRAND = "brand/index.html";
    public static final String KEY_TALENTS = "talents/index.html";
    public static final String KEY_TRIALS = "trials/index.html";
    public static final String KEY_TOPIC = "topic/index.html";
    public static final String KEY_USER_PROTOCOL = "pages/tos.html"; //用户协议
    public static final String KEY_FEEDBACK_HELP = "feedback/help.html"; //常见问题
    public static final String KEY_FEATURE = "feature/index.html"; //帖子
    public static final String KEY_FEATURE_LIST = "feature/list.html"; //帖子列表
    public static final String KEY_PRIVACY = "pages/privacy.html"; //隐私策略
    public static final String KEY_SMS_HELP = "pages/sms-help.html"; //短信帮助
    public static final String KEY_404 = "pages/404.html"; //404页面
    public static final String KEY_LIVE_LIST = "live/list.html"; //会场列表
    public static final String KEY_LIVE_TRY = "live/try.html"; //试穿列表

    public static final String VIDEO_UPLOAD = "video/upload.html"; //视频上传

    private static final String TAG = "H5PackageMap";


    //版本号
    @SerializedName(value = "t")
    public long version;


    /**
     * Package name to download url, for example "points" to that package's zip url.
     */
    @SerializedName(value = "H5PackageList")
    public HashMap<String, String> packages = new HashMap<>();

    /**
     * Optional aliases from page key to path; a key with no entry is used as its own path.
     */
    public HashMap<String, String> pages = new HashMap<>();
    /**
     * Empty until init() runs. It is keyed by url, so two names sharing one url keep a single
     * entry, whichever the loop reaches last.
     */
    public HashMap<String, SubPackage> url_to_packages = new HashMap<>();

    public void init() {
        // Cleared first so a second init() after packages changes leaves no stale entries.
        url_to_packages.clear();
        for (String key : packages.keySet()) {
            SubPackage sp = new SubPackage();
            sp.url = packages.get(key);
            sp.file_name = PackageFileUtils.getFileName(sp.url);
            sp.md5 = PackageFileUtils.getMd5(sp.file_name);
            sp.name = key;
            url_to_packages.put(sp.url, sp);
        }
    }

    /**
     * Two lookups, name to url and then url to SubPackage; returns null for an unknown name or
     * before init().
     */
    public SubPackage getSubPackageByName(String packageName) {
        return url_to_packages.get(packages.get(packageName));
    }

    /**
     * Example: "points/index.html" with no pages alias stays as is, names package "points", and
     * with md5 "abc" becomes "abc/points/index.html". A null key returns "".
     */
    public String getPageIndex(String key) {
        if (key == null) {
            return "";
        }
        String path = pages.get(key);
        path = path == null ? key : path;

        if (path.contains("/")) {
            String packageName = key.substring(0, key.indexOf("/"));
            SubPackage sub = getSubPackageByName(packageName);
            // With no matching package, the path is returned without a prefix.
            if (sub != null) {
                Logger2.debug(TAG, "getPageIndex " + key + "-->" + sub.md5 + "/" + path);
                path = sub.md5 + "/" + path;
            }
        }
        return path;
    }

    public static class SubPackage implements Serializable {
        public String name;
        public String url;
        public String md5;
        public String file_name;
    }
}
