/*
 * Stores the offline H5 version last installed in a preference file named "offline", reading 0
 * when none was saved; writes are committed synchronously.
 */
package com.evvarel.beauty.ui.web.offline;

import android.content.Context;

import com.evvarel.baselibrary.data.BasePreferences;

public class OfflinePreferences extends BasePreferences {


    public OfflinePreferences(Context context) {
        super(context, "offline");
    }

    public Long getUpgradeH5Version() {
        return preferences.getLong("upgrade_h5_version", 0);
    }

    public void setUpgradeH5Version(Long ssoToken) {
        edit().putLong("upgrade_h5_version", ssoToken).commit();
    }
}
