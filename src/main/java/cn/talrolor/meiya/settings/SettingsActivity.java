/*
 * Hosts the settings screen by giving SingleFragmentActivity a new SettingsFragment and ignoring
 * the contents of the launching intent.
 */
package cn.talrolor.meiya.settings;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.talrolor.meiya.aa.base.SingleFragmentActivity;

public class SettingsActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment(Intent intent) {
        return new SettingsFragment();
    }

}
