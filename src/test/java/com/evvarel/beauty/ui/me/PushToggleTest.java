/*
 * Covers the push settings screen in two tests. The first taps the settings item, checks that it
 * starts PushToggleActivity, builds that activity from the recorded intent, and flips the comment
 * switch. It then polls until the user's configuration row on the server holds the opposite value.
 * The second pauses the screen and reads the push configs back from external storage.
 */
package com.evvarel.beauty.ui.me;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.evvarel.beauty.Waits;
import com.evvarel.beauty.data.model.PushConfig;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.ui.Person;
import com.evvarel.beauty.ui.me.settings.SettingsActivity;
import com.evvarel.beauty.ui.me.settings.push.PushToggleActivity;
import com.evvarel.meiya.R;
import com.google.gson.JsonObject;
import com.sevenheaven.iosswitch.ShSwitchView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import apiserver.ApiServer;

/**
 * Settings -> push settings: switching comment notifications over is stored for the user on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushToggleTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void switchingCommentPushIsStoredForTheUser() throws Exception {
        Token token = Person.signedIn();
        final long me = Long.parseLong(token.userId);
        final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(settings.findViewById(R.id.item_push_settings));
        // Robolectric only records the started activity, so the test builds it itself from that
        // intent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(PushToggleActivity.class.getName(), next.getComponent().getClassName());
        PushToggleActivity activity = Robolectric.buildActivity(PushToggleActivity.class, next).setup().get();
        final ShSwitchView comments = (ShSwitchView) activity.findViewById(R.id.item_push_comment).findViewById(R.id.svToggle);
        // The starting state is read first, so the test works whichever way the switch begins.
        final boolean wasOn = comments.isOn();

        tap(comments);
        Waits.until(() -> {
            // The expected value is the flip of the start: if wasOn is true the row's value must
            // be "0", and if it is false it must be "1".
            JsonObject row = ApiServer.store().first("user_configurations", "user_id", me, "type", "0");
            return row != null && (wasOn ? "0" : "1").equals(row.get("value").getAsString());
        });
        // The switch itself must also show the new state.
        assertEquals(!wasOn, comments.isOn());
    }

    @Test
    public void leavingTheScreenSavesTheSettingsToTheCard() throws Exception {
        // Marks external storage as mounted before the screen runs. The read-back below uses that
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Person.signedIn();
        // pause() after setup() runs onPause, which is the point the settings are saved.
        Robolectric.buildActivity(PushToggleActivity.class).setup().pause();
        List<PushConfig> saved = PushConfig.readPushConfigsFromSDCard();
        assertNotNull("settings read back", saved);
        // One saved config is expected for each entry of TOGGLE_STATUS.
        assertEquals(PushConfig.TOGGLE_STATUS.size(), saved.size());
    }
}
