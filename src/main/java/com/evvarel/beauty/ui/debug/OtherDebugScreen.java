/*
 * Sub-screen for miscellaneous debug settings: a list that shows and overrides the stored home
 * page open count, and a persisted switch for video playback debugging.
 */
package com.evvarel.beauty.ui.debug;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.data.preference.AppPrefs;

public class OtherDebugScreen extends DebugScreen {
    public OtherDebugScreen(PreferenceActivity activity) {
        super(activity, createScreen("其他测试", null,
                activity));
    }

    @Override
    protected void buildPreferences() {
        addHomeOpenCountPreference();

        addTutorialPlayPreference();
    }

    private void addTutorialPlayPreference() {
        // Stored under tutorial_play_fail in the app preference store; the listener accepts every
        // change and does no other work.
        addPersistentSwitchPreference("tutorial_play_fail", "视频播放调试", "打开视频调试", "关闭视频调试",
                AppSettings.getInstance().getPreferenceStore().getPreferences(),

                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        return true;
                    }
                });
    }

    /**
     * Shows the stored count of app opens used by the home page and lets it be reset to 1, 2 or 3.
     */
    private void addHomeOpenCountPreference() {
        final ListPreference homeCountPreference = new ListPreference(activity);
        homeCountPreference.setKey("HomeOpenCountAndDay");
        homeCountPreference.setTitle("首页自然日，APP 打开次数");

        int showNum = AppPrefs.getDefault().getOpenAppCount();
        long saveOpenDay = AppPrefs.getDefault().getOpenAppDay();
        // The displayed count is one less than the stored count when the saved day is not before
        // today or the count is at least 4. For example, a stored 2 on the same day shows 1, and a
        // stored 5 from an earlier day shows 4.
        if (!TimeUtils.isBeforeToday(saveOpenDay) || showNum >= 4) {
            showNum = showNum - 1;
        }

        homeCountPreference.setSummary("启动次数 " + showNum);
        homeCountPreference.setValue(showNum + "");
        homeCountPreference.setEntries(new String[]{"第一天", "第二天", "第三天"});
        homeCountPreference.setEntryValues(new String[]{"1", "2", "3"});

        homeCountPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                homeCountPreference.setSummary("启动次数 " + newValue);

                // Choices 1 to 3 write that count with day 0, and any other value changes nothing.
                // Returning false keeps ListPreference from storing the value itself, so only the
                // summary and AppPrefs change.
                switch (Integer.valueOf(String.valueOf(newValue))) {
                    case 1:
                        AppPrefs.getDefault().setOpenAppCountAndDay(1, 0l);
                        break;
                    case 2:
                        AppPrefs.getDefault().setOpenAppCountAndDay(2, 0l);
                        break;
                    case 3:
                        AppPrefs.getDefault().setOpenAppCountAndDay(3, 0l);
                        break;
                }
                return false;
            }
        });

        addPreferences(homeCountPreference);
    }
}
