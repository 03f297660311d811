/*
 * Opens the settings fragment inside SingleFragmentActivity, using the start intent the user
 * screen uses, against a local API server. The first test signs in through WebGroupTestSupport and
 * clears locally stored user configuration. It then waits for the new-fans switch to show on, taps
 * it, and waits for the store to hold one row for user 3 and type 1 with value 0. The second test
 * only moves the screen through pause and stop, and passes if nothing throws.
 */
package com.evvarel.meiya.ui.settings;

import static com.evvarel.meiya.MeiyaTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.talrolor.meiya.aa.base.SingleFragmentActivity;

import com.evvarel.meiya.R;
import com.evvarel.meiya.SampleApplication;
import com.evvarel.meiya.cmpts.settings.UserConfigurationManager;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import apiserver.ApiServer;

/** Settings, opened as the user screen opens it: turning "new fans" pushes off is saved on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SampleApplication.class)
public class SettingsFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void turningNewFansOffIsSavedForTheUser() throws Exception {
        WebGroupTestSupport.signIn();
        // Clearing local configuration makes the switch start from the no-setting state that the
        // check below relies on.
        UserConfigurationManager.getInstance(RuntimeEnvironment.getApplication()).clear();
        FragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class,
                SingleFragmentActivity.createStartIntent(RuntimeEnvironment.getApplication(), SettingsFragment.class, null))
                .setup().get();
        // the row says what it switches
        assertEquals("新粉丝", ((TextView) activity.findViewById(R.id.tiNewFans).findViewById(R.id.tvTitle)).getText().toString());
        // The switch's on state is read through isActivated.
        final View toggle = activity.findViewById(R.id.tiNewFans).findViewById(R.id.svToggle);
        // no setting stored yet: the switch shows on
        await(() -> toggle.isActivated());

        toggle.performClick();

        // Polls the store for user 3's type 1 row; value 0 means off.
        await(() -> {
            List<JsonObject> rows = ApiServer.store().where("user_configurations", "user_id", 3, "type", 1);
            return !rows.isEmpty() && rows.get(0).get("value").getAsInt() == 0;
        });
        // Exactly one row must exist, so the tap may not add a duplicate.
        assertEquals(1, ApiServer.store().where("user_configurations", "user_id", 3, "type", 1).size());
    }

    // A person leaves settings for another app: the screen stops and stays alive.
    @Test
    public void theSettingsScreenStops() throws Exception {
        // There is no assertion: the test passes if setup, pause and stop run without throwing.
        Robolectric.buildActivity(SingleFragmentActivity.class,
                SingleFragmentActivity.createStartIntent(RuntimeEnvironment.getApplication(), SettingsFragment.class, null))
                .setup().pause().stop();
    }
}
