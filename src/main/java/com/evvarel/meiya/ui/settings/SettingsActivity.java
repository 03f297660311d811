/*
 * Hosts a SettingsFragment in a single-fragment activity and reports the settings page to
 * GrowingIO.
 */
package com.evvarel.meiya.ui.settings;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import cn.talrolor.meiya.aa.base.SingleFragmentActivity;

public class SettingsActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment(Intent intent) {
        return new SettingsFragment();
    }

    @Override
    public void setGrowingIOPs() {
        // The tracker is initialised before the page is recorded under the settings title string,
        // with 0L and null.
        GrowingIOTracker.init();
        GrowingIOTracker.trackPage(this, getResources().getString(R.string.umeng_pages_title_setting), 0L, null);
    }
}
