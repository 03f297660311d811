/*
 * Debug settings screen inflated from a preference XML resource that shows build and memory info
 * and binds switches and a text field to DebugPreference values. Each URL-related change is stored
 * in DebugPreference first and then DebugManager.applyUrls is called, which rebuilds Global.Url
 * from the stored values. The web bridge test page opens under the current web host.
 */
package cn.talrolor.meiya.debug;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.text.format.Formatter;

import cn.talrolor.meiya.aa.global.AppInfo;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.MemoryHelper;
import cn.talrolor.meiya.web.MyWebActivity;

import com.evvarel.meiya.R;

public class DebugActivity extends PreferenceActivity {
    DebugPreference preferences;

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preferences must be inflated before any findPreference call below, or those lookups
        // return null.
        addPreferencesFromResource(R.xml.preference_debug);

        // This is the same DebugPreference that DebugManager.applyUrls reads, so values written
        // here are the ones it applies.
        preferences = DebugManager.getInstance(this).getPreference();

        // The switch is the inverse of the stored flag: checked means official URLs, which stores
        // use_debug_url as false.
        SwitchPreference official = (SwitchPreference) findPreference("use_official_url");
        official.setChecked(!preferences.isUseDebugUrl());
        official.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The flag is stored before applyUrls so the rebuild sees it; the toast then asks
                // the user to restart the app.
                preferences.setUseDebugUrl(!(boolean) newValue);
                DebugManager.getInstance(DebugActivity.this).applyUrls();
                ToastUtil.showToastNow("请重启下美芽应用.");
                return true;
            }
        });


        // Commit hash and build date are read from BuildConfig constants by name and show
        // "unknown" when a constant is absent.
        MyBuildConfig buildConfig = new MyBuildConfig();
        findPreference("commit_hash").setSummary(buildConfig.getCommitHash());

        findPreference("build_date").setSummary(buildConfig.getBuildDate());
        findPreference("build_version").setSummary(AppInfo.getInstance(this).getVersion());

        addTestPreferences();
        addInfoPreferences();
    }

    /**
     * Adds read-only rows under the "info" screen for the memory limit and the image memory cache
     * size, each formatted as a readable file size.
     */
    private void addInfoPreferences() {
        PreferenceScreen screen = (PreferenceScreen) findPreference("info");
        screen.addPreference(createPreference("TotalMemorySize"
                , Formatter.formatFileSize(this, new MemoryHelper(this).getMemoryLimit())));

        screen.addPreference(createPreference("MemoryCacheSize"
                , Formatter.formatFileSize(this, ImageLoadManager.getInstance().getMemoryCacheSize(this))));
    }

    /**
     * Builds a row with no key, titled with the given label and showing the value as its summary.
     */
    Preference createPreference(String key, String summary) {
        Preference preference = new Preference(this);
        preference.setTitle(key);
        preference.setSummary(summary);
        return preference;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void addTestPreferences() {
        // Returning false leaves the click unhandled after the bridge test page is opened.
        findPreference("bridge_test").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                MyWebActivity.start(DebugActivity.this, Global.Url.webHost + "/app/bridge/index.html");
                return false;
            }
        });

        // The address field is editable only while the prefix switch is on, and its summary shows
        // the stored prefix, which is empty until one is set.
        final SwitchPreference urlPrefix = (SwitchPreference) findPreference("use_www_prefix");
        final EditTextPreference serverAddress = (EditTextPreference) findPreference("www_prefix");
        urlPrefix.setChecked(preferences.isUseWwwPrefix());
        serverAddress.setEnabled(preferences.isUseWwwPrefix());
        serverAddress.setDefaultValue(preferences.getWwwPrefix());
        serverAddress.setSummary(preferences.getWwwPrefix());

        urlPrefix.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Keeps the field's enabled state in step with the switch, then stores the flag
                // and reapplies URLs so the override host is set or cleared.
                serverAddress.setEnabled((boolean) newValue);
                preferences.setUseWwwPrefix((Boolean) newValue);
                DebugManager.getInstance(DebugActivity.this).applyUrls();
                return true;
            }
        });

        serverAddress.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String url = (String) newValue;
                if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
                    url = "http://" + url;
                }
                preferences.setWwwPrefix(url);
                serverAddress.setSummary(url);
                serverAddress.setDefaultValue(url);
                DebugManager.getInstance(DebugActivity.this).applyUrls();
                return true;
            }
        });

        // This flag is only stored; unlike the URL settings it does not call applyUrls.
        SwitchPreference toastVideo = (SwitchPreference) findPreference("toast_video_url");
        toastVideo.setChecked(preferences.isToastVideoUrl());
        toastVideo.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                preferences.setToastVideoUrl((Boolean) newValue);
                return true;
            }
        });
    }
}
