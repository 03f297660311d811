package com.evvarel.meiya.cmpts;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small program state kept in preferences: the update download, launches, the tour, the good guide, the first-order pointer and the memory state at start.
 */
public class AppPreference {
    private final SharedPreferences prefs;

    public AppPreference(Context context) {
        prefs = context.getSharedPreferences("meiya_app_preference", Context.MODE_PRIVATE);
    }

    public boolean isDownloadComplete() {
        return prefs.getBoolean("download_complete", false);
    }

    public void setDownloadComplete(boolean complete) {
        prefs.edit().putBoolean("download_complete", complete).commit();
    }

    public boolean isDownloading() {
        return prefs.getBoolean("downloading", false);
    }

    public void setDownloading(boolean downloading) {
        prefs.edit().putBoolean("downloading", downloading).commit();
    }

    public int getLaunchCount() {
        return prefs.getInt("launch_count", 0);
    }

    public void setLaunchCount(int count) {
        prefs.edit().putInt("launch_count", count).commit();
    }

    public boolean isTourShown() {
        return prefs.getBoolean("tour_shown", false);
    }

    public void markTourShown() {
        prefs.edit().putBoolean("tour_shown", true).commit();
    }

    /** True until the user has seen the pointer to a first order (markFirstOrder). */
    public boolean hasFirstOrder(int userId) {
        return prefs.getBoolean("first_order_" + userId, true);
    }

    /** The first order has been seen: the pointer is not shown again. */
    public void markFirstOrder(int userId) {
        prefs.edit().putBoolean("first_order_" + userId, false).putBoolean("first_order_dismissed_" + userId, true).commit();
    }

    public boolean isFirstOrderDismissed(int userId) {
        return prefs.getBoolean("first_order_dismissed_" + userId, false);
    }

    public int getGoodGuideShowCount() {
        return prefs.getInt("good_guide_show_count", 0);
    }

    public void setGoodGuideShowCount(int count) {
        prefs.edit().putInt("good_guide_show_count", count).commit();
    }

    /** The unfinished edit of a good's cover picture, as JSON ("" when there is none). */
    public void setGoodInfoDraft(String draft) {
        prefs.edit().putString("good_info_draft", draft).commit();
    }

    /** The unfinished good publish, as JSON ("" when there is none). */
    public void setGoodPublishDraft(String draft) {
        prefs.edit().putString("good_publish_draft", draft).commit();
    }

    /** The memory state found at the last start (kept for problem reports). */
    /** What was kept about the last crash, "" when nothing was. */
    public String getCrashInfo() {
        return prefs.getString("crash_info", "");
    }

    public void saveMemoryInfo(String info) {
        prefs.edit().putString("memory_info", info).commit();
    }

    /** The album the image picker showed last (-1 when none was picked yet). */
    public int getLastBucketId() {
        return prefs.getInt("last_bucket_id", -1);
    }

    public void setLastBucketId(int bucketId) {
        prefs.edit().putInt("last_bucket_id", bucketId).commit();
    }

    /** The account signed out last, as JSON of a UserLastLogin (null when there is none). */
    public String getLastLogin() {
        return prefs.getString("last_login", null);
    }

    /**
     * Resets what is kept about the offline page packages at these urls: their stored version
     * becomes the given one, so the packages are fetched again.
     */
    public void clearCache(java.util.ArrayList<String> urls, int version) {
        if (urls == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String url : urls) {
            editor.putInt("offline_version_" + url, version);
        }
        editor.commit();
    }

    public void saveLastLogin(String lastLogin) {
        prefs.edit().putString("last_login", lastLogin).commit();
    }
}
