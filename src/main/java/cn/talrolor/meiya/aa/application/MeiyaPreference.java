/*
 * Stores the session token string, user id string and login platform in the preference store named
 * "meiya", with a lazily created shared instance bound to the application context. Getters return
 * "" when a value is unset, and AccountManager reads "" as logged out. Each setter commits
 * synchronously.
 */
package cn.talrolor.meiya.aa.application;

import android.content.Context;

import in.syvatia.util.BasePreference;

public class MeiyaPreference extends BasePreference {
    private static MeiyaPreference instance = null;

    /**
     * The constructor is public, so instances beyond the shared one can exist; each uses the same
     * "meiya" store name.
     */
    public MeiyaPreference(Context context) {
        super(context, "meiya");
    }

    public static MeiyaPreference getInstance(Context context) {
        if (instance == null) {
            instance = new MeiyaPreference(context.getApplicationContext());
        }
        return instance;
    }

    public static MeiyaPreference getDefaultInstance() {
        return getInstance(APP.getInstance());
    }

    public String getMeiyaToken() {
        return sharedPreferences.getString("meiya_token", "");
    }

    public void setMeiyaToken(String token) {
        getEditor().putString("meiya_token", token).commit();
    }

    public String getUserId() {
        return sharedPreferences.getString("user_id", "");
    }

    public void setUserId(String userId) {
        getEditor().putString("user_id", userId).commit();
    }

    public void setLoginPlatform(String platform) {
        //just store value.
        getEditor().putString("login_platform", platform).commit();
    }
}
