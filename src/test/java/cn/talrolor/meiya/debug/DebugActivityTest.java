/*
 * Calls the debug preference screen's change listeners directly and checks the global web host
 * they set. Calling the listeners, rather than editing the preferences, runs only the app's
 * handlers. The switch is turned on and the address is given. The derived host and page URL are
 * checked, and turning the switch off must drop the typed host again.
 */
package cn.talrolor.meiya.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.EditTextPreference;
import android.preference.SwitchPreference;

import cn.talrolor.meiya.aa.global.Global;

import com.evvarel.meiya.SampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The debug screen: a web address typed there (with the switch on) is where web pages are loaded from. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class DebugActivityTest {

    @Test
    @SuppressWarnings("deprecation")
    public void theTypedWebAddressIsUsedUntilTheSwitchIsTurnedOff() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        SwitchPreference prefix = (SwitchPreference) activity.findPreference("use_www_prefix");
        EditTextPreference address = (EditTextPreference) activity.findPreference("www_prefix");

        // The switch is turned on before the address arrives, so the address handler runs with the
        // prefix already enabled.
        prefix.getOnPreferenceChangeListener().onPreferenceChange(prefix, true);
        address.getOnPreferenceChangeListener().onPreferenceChange(address, "127.0.0.1:9");

        assertEquals("http://127.0.0.1:9", Global.Url.webHost);
        assertEquals("http://127.0.0.1:9", DebugManager.getInstance(activity).getPreference().getWwwPrefix());
        assertEquals("http://127.0.0.1:9/page/tos.html", Global.Url.tosPageUrl);

        prefix.getOnPreferenceChangeListener().onPreferenceChange(prefix, false);

        // Only checks that the typed host is gone, not which default replaces it.
        assertFalse(Global.Url.webHost.startsWith("http://127.0.0.1:9"));
    }
}
