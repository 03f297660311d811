/*
 * Lazy singleton over the BasePrefs store named "app". It holds login type, token and user id, H5
 * zip counts, bucket photo state and counts, open-app tracking, the push switch and the
 * good-publish draft. getInstance keeps only the application context, and getDefault obtains that
 * context from MyApplication. Most setters write through edit() and commit synchronously.
 */
package com.evvarel.beauty.data.preference;

import android.content.Context;

import com.evvarel.baselibrary.data.BasePrefs;
import com.evvarel.beauty.MyApplication;

public class AppPrefs extends BasePrefs {

    private static AppPrefs instance;

    public AppPrefs(Context context) {
        super(context, "app");
    }

    public static AppPrefs getInstance(Context context) {
        // The first caller creates the instance; later calls ignore their context argument.
        if (instance == null) {
            instance = new AppPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public static AppPrefs getDefault() {
        return getInstance(MyApplication.getInstance());
    }

    public String getLastLoginType() {
        // Defaults to an empty string when no login has been recorded.
        return preferences.getString("last_login_type", "");
    }

    public void setLastLoginType(String type) {
        edit().putString("last_login_type", type).commit();
    }

    public String getMeiyaToken() {
        return preferences.getString("meiya_token", "");
    }

    public void setMeiyaToken(String token) {
        edit().putString("meiya_token", token).commit();
    }

    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    public void setUserId(String userId) {
        edit().putString("user_id", userId).commit();
    }

    public void setH5UpdateZipCount(long url, int count) {
        // The key is the numeric id followed by a suffix, so 42 stores under
        // "42h5_update_zip_count".
        edit().putInt(Long.toString(url) + "h5_update_zip_count", count).commit();
    }

    public int getH5UpdateZipCount(long url) {
        return preferences.getInt(Long.toString(url) + "h5_update_zip_count", 0);
    }

    public int getBucketPhoto() {
        return getInt("bucket_photo", 0);
    }

    public void setBucketPhoto(int is) {
        putInt("bucket_photo", is);
    }

    public void setBucketCount(long bucket, int count) {
        // The key is just the bucket number as text, so bucket 7 uses key "7". This shares the
        // namespace with every other key in the "app" store.
        edit().putInt(String.valueOf(bucket), count).commit();
    }

    public int getBucketCount(long bucket) {
        return preferences.getInt(String.valueOf(bucket), 0);
    }

    public int getOpenAppCount() {
        // Defaults to 1, not 0, when nothing has been stored yet.
        return preferences.getInt("open_app_count", 1);
    }

    public long getOpenAppDay() {
        return preferences.getLong("open_app_day", 0);
    }

    public void setOpenAppCountAndDay(int count, long date) {
        // Count and day are written in one commit so they always change together.
        edit().putInt("open_app_count", count).putLong("open_app_day", date).commit();
    }

    public boolean isPushMainEnabled() {
        // Push defaults to off until setPushMainEnabled(true) is called.
        return getBoolean("push_main_status", false);
    }

    public void setPushMainEnabled(boolean isEnabled) {
        putBoolean("push_main_status", isEnabled);
    }

    public void setGoodPublishDraft(String draftInfo) {
        edit().putString("good_publish_info_draft", draftInfo).commit();
    }

    public String getGoodPublishDraft() {
        return preferences.getString("good_publish_info_draft", "");
    }
}
