/*
 * Base class for building debug preference screens in code. A subclass passes the activity and a
 * target PreferenceScreen to the constructor, then fills that screen in buildPreferences, which
 * runs each time getScreen is called. The add helpers create click, copy-to-clipboard and switch
 * rows and append them to the screen. Nested screens are added through addScreen, which calls the
 * child's getScreen. The switch helpers can persist their state into a given SharedPreferences,
 * either as shown or inverted.
 */
package com.evvarel.beauty.ui.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.beauty.data.AppSettings;

public abstract class DebugScreen {
    protected PreferenceActivity activity;
    protected PreferenceScreen screen;

    /**
     * Builds an empty, titled sub-screen from the activity's preference manager, for subclasses to
     * pass to the constructor.
     */
    public static PreferenceScreen createScreen(String displayName, String summary, PreferenceActivity activity) {
        PreferenceScreen screen =
                activity.getPreferenceManager().createPreferenceScreen(activity);
        screen.setTitle(displayName);
        screen.setSummary(summary);
        return screen;
    }

    public DebugScreen(PreferenceActivity activity, PreferenceScreen screen) {
        this.activity = activity;
        this.screen = screen;
    }

    public Preference addClickPreference(String key, String display, String summary, Preference.OnPreferenceClickListener listener) {
        Preference preference = new Preference(activity);
        preference.setKey(key);
        preference.setTitle(display);
        preference.setSummary(summary);
        preference.setOnPreferenceClickListener(listener);
        screen.addPreference(preference);
        return preference;
    }

    /**
     * Runs the child's buildPreferences through getScreen and nests the resulting screen as one
     * row of this screen.
     */
    public void addScreen(DebugScreen screen) {
        this.screen.addPreference(screen.getScreen());
    }

    public void addScreens(DebugScreen... screens) {
        for (DebugScreen screen : screens) {
            addScreen(screen);
        }
    }

    public void addPreferences(Preference... preferences) {
        for (Preference preference : preferences) {
            this.screen.addPreference(preference);
        }
    }

    /**
     * Same as addClickPreference, but with a key taken from randomKey.
     */
    public Preference addClickPreferenceWithKey(String display, String summary, Preference.OnPreferenceClickListener listener) {
        return addClickPreference(randomKey(), display, summary, listener);
    }

    /**
     * Read-only row whose summary is copied to the clipboard when it is tapped.
     */
    public Preference addTextPreference(String display, String summary) {
        return addCopyPreference(randomKey(), display, summary);
    }

    /**
     * Builds a key from the word "random" followed by the current time in milliseconds.
     */
    protected String randomKey() {
        return "random" + System.currentTimeMillis();
    }

    public Preference addCopyPreference(String key, String display, String summary) {
        return addClickPreference(key, display, summary,
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        ClipboardManager mClipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the summary as shown on the row, then confirms with a long toast.
                        mClipboardManager.setPrimaryClip(ClipData.newPlainText("label", preference.getSummary()));
                        Toast toast = Toast.makeText(activity, "已拷贝到剪切板", Toast.LENGTH_LONG);
                        if (toast instanceof Toast) {
                            VdsAgent.showToast(toast);
                        } else {
                            toast.show();
                        }
                        // Returning false tells the preference framework that the click was not
                        // handled.
                        return false;
                    }
                });
    }

    /**
     * Appends a switch with separate on and off summaries; initChecked sets its state without
     * reading storage, and changeListener's return value decides whether a change is accepted.
     */
    public SwitchPreference addSwitchPreference(String key, String title, String summaryOn, String summaryOff,
                                                boolean initChecked, Preference.OnPreferenceChangeListener changeListener) {
        SwitchPreference preference = new SwitchPreference(activity);
        preference.setKey(key);
        preference.setTitle(title);
        preference.setChecked(initChecked);
        preference.setSummaryOn(summaryOn);
        preference.setSummaryOff(summaryOff);
        preference.setOnPreferenceChangeListener(changeListener);
        screen.addPreference(preference);
        return preference;
    }

    /**
     * Starts from prefs under key, or false when the key is absent. Each new value is written back
     * with commit before changeListener is called. The listener's return value is ignored, and the
     * change is always accepted.
     */
    public SwitchPreference addPersistentSwitchPreference(final String key, String title, String summaryOn, String summaryOff,
                                                          final SharedPreferences prefs, final Preference.OnPreferenceChangeListener changeListener) {
        return addSwitchPreference(key, title, summaryOn, summaryOff, prefs.getBoolean(key, false),
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        prefs.edit().putBoolean(key, (boolean) newValue).commit();
                        if (changeListener != null) {
                            changeListener.onPreferenceChange(preference, newValue);
                        }
                        return true;
                    }
                });
    }

    /**
     * The stored value is kept as the inverse of the switch: a stored true shows the switch off,
     * and turning it on writes false. With nothing stored, the default is isDebug() &&
     * hasStoredFlag(), so a default of true shows the switch off.
     */
    public SwitchPreference addDebugSwitchPreference(final String key, String title, String summaryOn, String summaryOff,
                                                     final SharedPreferences prefs, final Preference.OnPreferenceChangeListener changeListener) {
        boolean defaultValue = AppSettings.getInstance().isDebug() && AppSettings.getInstance().hasStoredFlag();
        // 开关状态与存储的值相反
        boolean flag = !prefs.getBoolean(key, defaultValue);
        Logger.debug("debug-url","defaultValue = " + defaultValue);
        Logger.debug("debug-url","isSetDebugUrl = " + flag);
        return addSwitchPreference(key, title, summaryOn, summaryOff,flag,
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        prefs.edit().putBoolean(key, !(boolean) newValue).commit();
                        if (changeListener != null) {
                            changeListener.onPreferenceChange(preference, newValue);
                        }
                        return true;
                    }
                });
    }

    /**
     * Runs buildPreferences on each call before returning the screen, so a second call appends the
     * same rows again.
     */
    public PreferenceScreen getScreen() {
        buildPreferences();
        return screen;
    }

    /**
     * Subclasses add their rows here, using the add helpers.
     */
    protected abstract void buildPreferences();
}
