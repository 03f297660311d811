/*
 * Reads the channel id from the application's manifest meta-data, falling back to "000000" when
 * the entry is absent or the lookup fails.
 */
package com.evvarel.baselibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 读取应用的渠道号
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        String channel = readMetaData(context, "UMENG_CHANNEL");
        if (channel == null) {
            channel = "000000";
        }

        return channel;
    }

    private static String readMetaData(Context context, String key) {
        String value = "000000";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // With no meta-data in the manifest, metaData is null and this throws; the catch then
            // leaves the "000000" default in place.
            Object msg = appInfo.metaData.get(key);
            if (msg != null) {
                value = msg.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
