/*
 * Gson model of H5PackageMap.json, holding the version under "t", sub-package names mapped to
 * download URLs under "H5PackageList", and page names mapped to index paths. init must run after
 * deserialization to build url_to_packages, which lookups go through. getPageIndex turns a page
 * name into a path prefixed with its sub-package's md5 directory.
 */
package com.evvarel.beauty.ui.web.offline;

import com.google.gson.annotations.SerializedName;
import com.evvarel.baselibrary.log.Logger;

import java.io.Serializable;
import java.util.HashMap;

public class H5PackageMap implements Serializable {
    private static final String TAG = "H5PackageMap";
    public static final String KEY_TRIALS = "trials/index.html";
    public static final String KEY_BRAND = "brand/index.html";
    public static final String KEY_LIVE_TRY = "live/try.html";
    public static final String KEY_LIVE_ROOM = "live/index.html";
    public static final String KEY_LIVE_LIST = "live/list.html";
    public static final String KEY_FEATURE = "feature/index.html";
    public static final String KEY_PRIVACY = "pages/privacy.html";
    public static final String KEY_SMS_HELP = "pages/sms-help.html";
    public static final String KEY_USER_PROTOCOL = "pages/tos.html";
    public static final String KEY_FEEDBACK_HELP = "feedback/help.html";
    public static final String KEY_REPORT = "report/index.html";
    public static final String KEY_COUPONS = "trade/coupon-list.html";
    public static final String KEY_ORDERS = "order/index.html";
    public static final String KEY_TOPIC = "topic/index.html";
    public static final String KEY_404 = "pages/404.html";

    @SerializedName("t")
    public long version;

    @SerializedName("H5PackageList")
    public HashMap<String, String> packages = new HashMap<>();
    public HashMap<String, String> pages = new HashMap<>();

    /**
     * Keyed by download URL and rebuilt by init, which first clears any content loaded from JSON.
     */
    public HashMap<String, SubPackage> url_to_packages = new HashMap<>();

    /**
     * Names that share one URL collapse into a single entry, and the last one iterated wins.
     */
    public void init(){
        url_to_packages.clear();
        for (String key : packages.keySet())
        {
            SubPackage subPackage=new SubPackage();
            subPackage.url= packages.get(key);
            subPackage.file_name= H5PackageDownloader.getFileName(subPackage.url);
            // The file name without its extension serves as the sub-package's directory name.
            subPackage.md5= H5PackageDownloader.getNameWithoutExtension(subPackage.file_name);
            subPackage.name=key;
            url_to_packages.put(subPackage.url,subPackage);
        }
    }

    /**
     * Returns null when the name is not in packages or its URL has no entry in url_to_packages.
     */
    public SubPackage getSubPackageByName(String name) {
        SubPackage pkg= url_to_packages.get(packages.get(name));
        return  pkg;
    }
    /**
     * A null name gives "", and a name missing from pages is used as its own index. The
     * sub-package is looked up by the part of pageName before its first "/". For example,
     * "trials/index.html" with a trials md5 of "ab12" becomes "ab12/trials/index.html", and with
     * no such sub-package the index is returned unprefixed.
     */
    public String getPageIndex(String pageName){
        if(pageName == null) return "";
        String index=pages.get(pageName);
        if(index==null){
            index=pageName;
        }
       if(index.contains("/")){
           SubPackage pkg=getSubPackageByName(pageName.substring(0,pageName.indexOf("/")));
           if(pkg != null) {
               Logger.debug(TAG, "getPageIndex " + pageName + "-->" + pkg.md5+"/"+index);
               index=pkg.md5+"/"+index;
           }
       }
        return index;
    }

    public static class SubPackage implements Serializable{
       public String name;
       public String md5;
       public String url;
       public String file_name;
    }

}
