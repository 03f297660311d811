/*
 * Reads and compares app version strings and opens the system installer for an APK file.
 * getVersionName returns the installed version name, or an empty string. compareVersion orders two
 * dotted numeric versions. shortVersion, also reached through formatVersion, drops the fourth part
 * of a four-part version.
 */
package com.evvarel.baselibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.io.File;

import com.evvarel.baselibrary.log.Logger;

/**
 * 包相关信息
 */
public class AppUtils {

    /**
     * 获取当前应用版本名
     */
    public static String getVersionName(Context context) {
        // Starts empty, so a failed package lookup, whose exception is only printed, still yields
        // "".
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 安装APK
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a context that is not an Activity, which Android otherwise
        // refuses.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.setIntentDataAndType(context, intent, "application/vnd.android.package-archive", apkFile, true);
        context.startActivity(intent);
    }

    /**
     * 比较版本号的大小
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return 版本2 高于 版本1  或者版本号无法解析   返回1
     * 版本2 低于 版本1 返回-1
     * 版本相同  返回0
     */
    public static int compareVersion(String version1, String version2) {
        String[] versionArray1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version2.split("\\.");
        if (versionArray1 == null || versionArray2 == null) {
            return 1;
        }
        if (versionArray1.length < 1 || versionArray2.length < 1) {
            return 1;
        }
        int lengthCompare;
        int maxVersion;

        lengthCompare = (versionArray1.length > versionArray2.length) ? versionArray1.length : versionArray2.length;
        maxVersion = lengthCompare;
        // 补全数据
        for (int i = versionArray1.length; i < maxVersion; i++) {
            version1 = version1 + ".0";
            versionArray1 = version1.split("\\.");
        }
        for (int i = versionArray2.length; i < maxVersion; i++) {
            version2 = version2 + ".0";
            versionArray2 = version2.split("\\.");
        }


        try {
            for (int i = 0; i < maxVersion; i++) {

                // Parts are compared as integers from left to right, and the first difference
                // decides: "1.10" against "1.9" gives -1 because 9 < 10. A part that is not a
                // number, such as "0-beta", makes parseInt throw, and the method returns 1.
                if (Integer.parseInt(versionArray2[i]) > Integer.parseInt(versionArray1[i])) {
                    Logger.debug("VersionUtil", "当前版本 高于 新版本");
                    return 1;
                } else if (Integer.parseInt(versionArray2[i]) < Integer.parseInt(versionArray1[i])) {
                    Logger.debug("VersionUtil", "当前版本 低于  新版本");
                    return -1;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 1;
        }

        return 0;
    }

    /** The version as shown to the user: without the build number (see shortVersion). */
    public static String formatVersion(String version) {
        return shortVersion(version);
    }

    public static String shortVersion(String oldVersion) {
        if (oldVersion != null && !"".equals(oldVersion)) {
            String[] versionArray = oldVersion.split("\\.");
            if (versionArray.length == 4) {
                oldVersion = versionArray[0] + "." + versionArray[1] + "." + versionArray[2];
            }
        }
        return oldVersion;
    }
}
