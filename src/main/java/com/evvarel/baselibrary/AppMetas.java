package com.evvarel.baselibrary;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The <meta-data> values of the application's manifest entry (debug switch, channel and the like).
 */
public class AppMetas {
    private static AppMetas instance;
    private final Bundle metaData;

    private AppMetas(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data then
        }
        metaData = data != null ? data : new Bundle();
    }

    public static synchronized AppMetas getInstance(Context context) {
        if (instance == null) {
            instance = new AppMetas(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return metaData.getBoolean(key, defValue);
    }

    /**
     * The value as text, or null when the key is absent; a number written in the manifest is read
     * as its text.
     */
    public String getString(String key) {
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
