/*
 * Persists the app-data token in shared preferences and returns "" when none has been saved.
 */
package cn.talrolor.meiya.stats;

import android.content.Context;

import in.syvatia.util.BasePreference;

public class StatsPreference extends BasePreference {
    public StatsPreference(Context context) {
        super(context, "stats");
    }

    public String getAppDataToken() {
        return sharedPreferences.getString("app_data_token", "");
    }

    public void setAppDataToken(String token) {
        // commit writes synchronously, so the token is on disk before the method returns.
        getEditor().putString("app_data_token", token).commit();
    }
}
