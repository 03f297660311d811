/*
 * Reads the application's manifest meta-data once, when the singleton is first created, into its
 * own Bundle and serves typed lookups from it. Lookups that throw fall back to an empty string or
 * to the given default.
 */
package cn.talrolor.meiya.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataManager {
    private static MetaDataManager instance;

    public static MetaDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new MetaDataManager(context.getApplicationContext());
        }
        return instance;
    }

    Bundle metaData = new Bundle();
    protected Context context;

    private MetaDataManager(Context context) {
        this.context = context;
        loadMetaData();
    }

    protected void loadMetaData() {
        // Any failure while reading leaves the bundle empty, so later lookups find nothing.
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context
                    .getPackageName(), PackageManager.GET_META_DATA);
            metaData.putAll(ai.metaData);
        } catch (Exception e) {
        }
    }

    public String getString(String key) {
        try {
            // A missing key yields null here, while an exception yields "".
            return metaData.getString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return metaData.getBoolean(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
