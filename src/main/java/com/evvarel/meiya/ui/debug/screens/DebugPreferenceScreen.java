/*
 * Builds debug settings pages from framework preferences. A subclass gets a PreferenceActivity and
 * an empty PreferenceScreen, usually made by createPreferenceScreen, and fills that screen in
 * populatePreferences. Each create helper adds its preference to mScreen as soon as it is built.
 * Child pages are nested with addChildScreens, which builds each child and adds its screen as an
 * entry of this one. The stored switch helpers back their state with SharedPreferences and write
 * each accepted toggle under the preference key.
 */
package com.evvarel.meiya.ui.debug.screens;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.Log;
import android.widget.Toast;

import com.evvarel.meiya.cmpts.config.ConfigManager;
import com.evvarel.meiya.cmpts.log.Logger2;

@TargetApi(14)
public abstract class DebugPreferenceScreen
{
    /**
     * Makes an empty screen from the activity's PreferenceManager, with the given title and
     * summary, ready to pass to the constructor.
     */
    @TargetApi(14)
    public static PreferenceScreen createPreferenceScreen(String title, String subTitle, PreferenceActivity activity)
    {
        PreferenceScreen preferenceScreen = activity.getPreferenceManager().createPreferenceScreen(activity);
        preferenceScreen.setTitle(title);
        preferenceScreen.setSummary(subTitle);
        return preferenceScreen;
    }

    /**
     * Every create helper and addPreferences add to this screen, and buildScreen returns it as it
     * is.
     */
    protected PreferenceScreen mScreen;

    protected PreferenceActivity mActivity;

    /**
     * buildScreen calls this; subclasses add their preferences to mScreen here.
     */
    protected abstract void populatePreferences();

    public DebugPreferenceScreen(PreferenceActivity activity, PreferenceScreen screen)
    {
        mActivity = activity;
        mScreen = screen;
    }

    /**
     * The plain-preference helpers all build through this method, which appends to mScreen
     * straight away. The order of calls therefore decides the order of entries on screen.
     */
    public final Preference createPreference(String key, String title, String value, Preference.OnPreferenceClickListener l)
    {
        Preference p = new Preference(mActivity);
        p.setKey(key);
        p.setTitle(title);
        p.setSummary(value);
        p.setOnPreferenceClickListener(l);
        mScreen.addPreference(p);
        return p;
    }


    private void addChildScreen(DebugPreferenceScreen screen)
    {
        // The child's buildScreen runs its populatePreferences at this moment, so a child is
        // filled when it is attached.
        mScreen.addPreference(screen.buildScreen());
    }

    /**
     * Every entry of screens is added as a child screen, in order.
     */
    public final void addChildScreens(DebugPreferenceScreen... screens)
    {
        // Adds every given child screen.
        for (DebugPreferenceScreen screen : screens)
        {
            addChildScreen(screen);
        }
    }

    /**
     * Appends preferences built elsewhere to mScreen, in argument order.
     */
    public final void addPreferences(Preference... preferences)
    {
        for (Preference preference : preferences)
        {
            mScreen.addPreference(preference);
        }
    }

    /**
     * The callable runs once now to supply the summary and again on every click. The toast and log
     * therefore show the value at click time, which can differ from the summary.
     */
    private Preference createPreferenceFromCallable(String key, String title, final Callable<String> c)
    {
        return createPreference(key, title, c.call(), new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                String value = c.call();
                Toast.makeText(mActivity, value, Toast.LENGTH_SHORT).show();
                Log.d("debug-screen", value);
                // Returning false leaves the click unconsumed, so default click handling can still
                // run.
                return false;
            }
        });
    }

    public final Preference createRandomKeyPreference(String caption, Callable<String> c)
    {
        return createPreferenceFromCallable(generateRandomKey(), caption, c);
    }

    public final Preference createRandomKeyPreference(String title, String value, Preference.OnPreferenceClickListener l)
    {
        return createPreference(generateRandomKey(), title, value, l);
    }

    public final Preference createRandomKeyPreference(String title, String summary)
    {
        return createDefaultClickPreference(generateRandomKey(), title, summary);
    }

    /**
     * The key is the text random followed by the current millisecond clock value, for entries that
     * need a key but have none of their own.
     */
    protected static String generateRandomKey()
    {
        return "random" + System.currentTimeMillis();
    }

    private Preference createDefaultClickPreference(String key, String title, String value)
    {
        return createPreference(key, title, value, new Preference.OnPreferenceClickListener()
        {
            public boolean onPreferenceClick(Preference preference)
            {
                Toast.makeText(mActivity, "click " + preference.getTitle(), Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * summaryOn and summaryOff show for the checked and unchecked states; the given listener alone
     * decides whether a toggle is accepted.
     */
    public final SwitchPreference createSwitchPreference(String key, String title, String summaryOn, String summaryOff, boolean checked, Preference.OnPreferenceChangeListener l)
    {
        SwitchPreference p = new SwitchPreference(mActivity);
        p.setKey(key);
        p.setTitle(title);
        p.setChecked(checked);
        p.setSummaryOn(summaryOn);
        p.setSummaryOff(summaryOff);
        p.setOnPreferenceChangeListener(l);
        mScreen.addPreference(p);
        return p;
    }

    public final SwitchPreference createSharedSwitchPreference(String key, String title, String summary, SharedPreferences sharedPreferences, Preference.OnPreferenceChangeListener onPreferenceChangeListener)
    {
        // Uses one summary for both states and leaves storage to createStoredSwitchPreference.
        return createStoredSwitchPreference(key, title, summary, summary, sharedPreferences, onPreferenceChangeListener);
    }

    public final SwitchPreference createStoredSwitchPreference(final String key, String title, String summaryOn, String summaryOff, final SharedPreferences sharedPreferences, final Preference.OnPreferenceChangeListener onPreferenceChangeListener)

    {
        // The initial state is the stored boolean under key, or false when nothing is stored.
        return createSwitchPreference(key, title, summaryOn, summaryOff, sharedPreferences.getBoolean(key, false), new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // Only Boolean values are written. Anything else returns false, which rejects the
                // change and keeps the switch in its old state.
                if (Boolean.class.isInstance(newValue))
                {
                    Boolean newBoolean = (Boolean) newValue;
                    sharedPreferences.edit().putBoolean(key, newBoolean).apply();
                    if (onPreferenceChangeListener != null)
                    {
                        // The caller's listener is only notified; its return value is ignored, and
                        // the change is accepted either way.
                        onPreferenceChangeListener.onPreferenceChange(preference, newValue);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public final SwitchPreference createDebugUrlSwitchPreference(final String key, String title, String summaryOn, String summaryOff, final SharedPreferences sharedPreferences, final Preference.OnPreferenceChangeListener onPreferenceChangeListener)

    {
        // The stored value is the inverse of the switch, so the switch shows checked when the
        // stored boolean is false. With nothing stored, the default is debug mode and
        // use-debug-URL both on. For example, both true gives a default of true, so the switch
        // starts unchecked.
        boolean defaultValue = ConfigManager.getInstance().isDebug() && ConfigManager.getInstance().isUseDebugUrl();
        boolean isSetDebugUrl= !sharedPreferences.getBoolean(key,defaultValue);
        Logger2.debug("debug-url","defaultValue = "+defaultValue);
        Logger2.debug("debug-url","isSetDebugUrl = "+isSetDebugUrl);
        return createSwitchPreference(key, title, summaryOn, summaryOff,isSetDebugUrl, new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                if (Boolean.class.isInstance(newValue))
                {
                    Boolean newBoolean = (Boolean) newValue;
                    // Keeps the inversion: turning the switch on stores false, and turning it off
                    // stores true.
                    sharedPreferences.edit().putBoolean(key, !newBoolean).apply();
                    if (onPreferenceChangeListener != null)
                    {
                        onPreferenceChangeListener.onPreferenceChange(preference, newValue);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public final PreferenceScreen buildScreen()
    {
        // Each call runs populatePreferences again against the same mScreen.
        populatePreferences();
        return mScreen;
    }

    /**
     * A no-argument supplier, used here so a value can be recomputed on each click.
     */
    public interface Callable<T>
    {
        T call();
    }
}
