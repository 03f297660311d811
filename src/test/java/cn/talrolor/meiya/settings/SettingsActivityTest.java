/*
 * Tests the settings screen against the local API server: the new-fans push toggle and the titles
 * of its rows. The class has its own waitFor, which polls a condition while draining the main
 * looper. Its own signIn logs in through the login screen, and newFansConfig reads user 3's
 * new-fans row straight from the server store. The toggle tests sign in first, wait for the switch
 * or the loaded configurations, then click and poll until the server row and the local state
 * agree.
 */
package cn.talrolor.meiya.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.user.account.MeiyaLoginActivity;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Settings job: a signed-in user turns off the new-fans push and the server keeps the choice, also when it is switched again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.startAndConfigure();
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Each round idles the main looper and sleeps 10 ms, so the wait lasts about 500 × 10 ms = 5 s
     * at most. When time runs out it returns without failing and leaves the failure to the
     * caller's assertions. The final idle lets callbacks posted by the last response run.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void signIn() throws Exception {
        // The token is reset before the form is filled, so the login starts without any token an
        // earlier test stored.
        AccountManager.getDefaultInstance().updateToken(null);
        final MeiyaLoginActivity login = Robolectric.buildActivity(MeiyaLoginActivity.class).setup().get();
        ((cn.talrolor.meiya.aa.widget.TitledInputItemView) login.findViewById(R.id.accountInputPhone)).getContent().setText("13800000001");
        ((cn.talrolor.meiya.aa.widget.TitledInputItemView) login.findViewById(R.id.accountInputPassword)).getContent().setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> AccountManager.getDefaultInstance().isLoggedIn());
        assertTrue(AccountManager.getDefaultInstance().isLoggedIn());
    }

    static JsonObject newFansConfig() {
        for (JsonObject row : ApiServer.store().all("user_configurations")) {
            // Only rows for user 3 with the new-fans type match. Rows without a type are skipped
            // before their type is read. Null means no such row exists yet, which the waits treat
            // as not done.
            if (row.get("user_id").getAsInt() == 3 && row.has("type") && row.get("type").getAsInt() == UserConfiguration.TYPE_PUSH_NEW_FANS) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void turningOffNewFansPushIsKeptByTheServer() throws Exception {
        signIn();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final SettingsListToggleItem newFans = (SettingsListToggleItem) activity.findViewById(R.id.ti_settings_new_fans);
        // The test waits until the switch shows on, so the single click below turns it off rather
        // than on.
        waitFor(() -> newFans.switchView.isOn());
        assertTrue("the new-fans push shows on", newFans.switchView.isOn());

        newFans.switchView.performClick();
        // The wait needs both a stored row and the OFF value, because the row may not exist until
        // this first switch.
        waitFor(() -> newFansConfig() != null && newFansConfig().get("value").getAsInt() == UserConfiguration.VALUE_OFF);

        assertFalse(newFans.switchView.isOn());
        assertEquals(UserConfiguration.VALUE_OFF, newFansConfig().get("value").getAsInt());
    }

    /** Switching a push the server already has updates that setting: it stays the new-fans push, with the new value. */
    @Test
    public void switchingNewFansPushTwiceKeepsItTheNewFansPush() throws Exception {
        signIn();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final SettingsListToggleItem newFans = (SettingsListToggleItem) activity.findViewById(R.id.ti_settings_new_fans);
        // Waiting for the manager's configurations map means the clicks act on settings that have
        // loaded, whatever state earlier tests left the switch in.
        waitFor(() -> UserConfigurationManager.getInstance(activity).configurations != null);
        for (int i = 0; i < 2; i++) { // the second switch at the latest updates a stored setting
            newFans.switchView.performClick();
            // Each pass waits until the stored value and the manager's cached entry both equal 1
            // when the switch is on and 0 when it is off. This keeps the server row and the local
            // cache from drifting apart between the two clicks.
            waitFor(() -> newFansConfig() != null && newFansConfig().get("value").getAsInt() == (newFans.switchView.isOn() ? 1 : 0)
                    && UserConfigurationManager.getInstance(activity).configurations.get(UserConfiguration.TYPE_PUSH_NEW_FANS).value == (newFans.switchView.isOn() ? 1 : 0));
        }
        assertTrue("the new-fans push is still stored", newFansConfig() != null);
        assertEquals(newFans.switchView.isOn() ? 1 : 0, newFansConfig().get("value").getAsInt());
    }

    @Test
    public void eachRowShowsWhatItIs() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        final TextView cacheSize = (TextView) activity.findViewById(R.id.li_settings_clear_cache_subtitle).findViewById(R.id.tv_li_sub_title);
        // The cache size is filled in after the screen opens, so the test waits for text ending in
        // MB. visible() gives the views real heights for the final height check.
        waitFor(() -> cacheSize.getText().toString().endsWith("MB"));
        TextView clearCache = (TextView) activity.findViewById(R.id.li_settings_clear_cache_subtitle).findViewById(R.id.tv_li_title);
        TextView newFans = (TextView) activity.findViewById(R.id.ti_settings_new_fans).findViewById(R.id.tv_li_title);
        assertEquals("清除缓存", clearCache.getText().toString());
        assertEquals("新粉丝", newFans.getText().toString());
        assertTrue("the titles take room on screen", clearCache.getHeight() > 0 && newFans.getHeight() > 0 && cacheSize.getHeight() > 0);
    }
}
