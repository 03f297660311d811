/*
 * Root of the debug preference tree: it shows the app version and the channel as copyable rows, a
 * switch between the production and test API addresses, and links to three sub-screens, each built
 * when addScreens calls its getScreen.
 */
package com.evvarel.beauty.ui.debug;

import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.data.CacheManager;

public class AppDebugScreen extends DebugScreen {
    public AppDebugScreen(PreferenceActivity activity) {
        super(activity, activity.getPreferenceScreen());
    }

    @Override
    protected void buildPreferences() {
        addTextPreference("App版本", "4.1.2.1131");

        // Flipping the switch reinitializes app data and clears the cache, then asks for a restart
        // with a toast; the stored value itself is written by addDebugSwitchPreference before this
        // listener runs.
        addDebugSwitchPreference("use_debug_url", "API地址", "当前使用正式地址", "当前使用测试地址",
                AppSettings.getInstance().getPreferenceStore().getPreferences(),
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        AppSettings.getInstance().initAppData();
                        CacheManager.getInstance().clearCache(true);

                        ToastUtils.showToast("请重启下花蕾应用.");
                        return true;
                    }
                });

        addTextPreference("渠道", AppSettings.getInstance().getChannel());
        addScreens(new OtherDebugScreen(activity), new RouterDebugScreen(activity), new PushDebugScreen(activity));
    }
}
