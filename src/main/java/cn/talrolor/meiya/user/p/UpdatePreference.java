/*
 * Stores the time of the last update check in the "update" preference file under last_check_time,
 * and returns -1 when none was saved.
 */
package cn.talrolor.meiya.user.p;

import android.content.Context;

import in.syvatia.util.BasePreference;

public class UpdatePreference extends BasePreference {
    public UpdatePreference(Context context) {
        super(context, "update");
    }

    public void saveLastCheckTime(long time) {
        getEditor().putLong("last_check_time", time);
        commit();
    }

    public long getLastCheckTime() {
        return sharedPreferences.getLong("last_check_time", -1);
    }
}
