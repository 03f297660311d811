/*
 * Reads the app's distribution channel from the manifest meta-data key "UMENG_CHANNEL". It falls
 * back to "000000" when the key is absent or the lookup fails.
 */
package cn.talrolor.meiya.aa.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道标识信息
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        String ch = readMetaData(context, "UMENG_CHANNEL");
        if (ch == null) {
            ch = "000000";
        }
        return ch;
    }

    /**
     * 读取meta-data
     */
    private static String readMetaData(Context ctx, String key) {
        // This default is returned when the key is absent or when any step throws.
        String value = "000000";
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the resulting exception is
            // caught and the default kept.
            Object obj = appInfo.metaData.get(key);
            if (obj != null) {
                // toString also covers non-String values, such as numbers parsed from the
                // manifest.
                value = obj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
