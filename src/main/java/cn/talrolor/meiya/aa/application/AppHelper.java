/*
 * Holds static shortcuts. Most are deprecated wrappers that forward to the default MeiyaPreference
 * and AccountManager instances. The rest report and clear the size of the external cache directory
 * and log heap use from the Java runtime. The deprecated setters always return true because the
 * preference calls give no result.
 */
package cn.talrolor.meiya.aa.application;

import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.FileUtil;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.common.m.User;

import java.io.File;

@Deprecated
public class AppHelper {
    @Deprecated
    public static boolean setMeiyaToken(String token) {
        MeiyaPreference.getDefaultInstance().setMeiyaToken(token);
        return true;
    }

    @Deprecated
    public static boolean setUserId(String uid) {
        MeiyaPreference.getDefaultInstance().setUserId(uid);
        return true;
    }

    @Deprecated
    public static String getUserId() {
        return MeiyaPreference.getDefaultInstance().getUserId();
    }

    @Deprecated
    public static boolean setLoginPlatform(String p) {
        MeiyaPreference.getDefaultInstance().setLoginPlatform(p);
        return true;
    }

    @Deprecated
    public static boolean isLoggedIn() {
        return AccountManager.getDefaultInstance().isLoggedIn();
    }

    @Deprecated
    public static User getUser() {
        return AccountManager.getDefaultInstance().getUser();
    }

    /**
     * Shows the formatted size of the external directory, or the fixed text "0 MB" when the
     * directory does not exist.
     */
    public static String getCacheSize() {
        File f = new File(Global.FileOrDir.externalDir);
        if (f.exists()) {
            return FileUtil.formatSize(FileUtil.getSize(f));
        } else {
            return "0 MB";
        }
    }

    /**
     * Success is whatever FileUtil.delete reports for the whole directory.
     */
    public static boolean clearCache() {
        File f = new File(Global.FileOrDir.externalDir);
        return FileUtil.delete(f);
    }

    /**
     * Used memory is the heap already allocated minus its free part, in whole KB. Example: total
     * 8,388,608 bytes and free 3,145,728 give 5,242,880 bytes, which is 5120 KB. maxMemory is only
     * logged.
     */
    public static long getUsedMemory() {
        long totoalMemory = Runtime.getRuntime().totalMemory();
        long freeMemory = Runtime.getRuntime().freeMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();
        long usedMemory = (totoalMemory - freeMemory);
        Loger.debug("AppHelper", usedMemory / 1024 + " KB used / " + totoalMemory / 1024 + "  KB total .\r\n Max memory available " + maxMemory / 1024 + " KB.");
        return usedMemory / 1024;
    }
}
