/*
 * Opens a topic's screen for topic 1 against the local API server and waits until the screen shows
 * the topic's text, a goods post's text and the participant count.
 */
package com.evvarel.beauty.ui.topic;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.beauty.ui.AppStart;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.UiWaits;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * A topic's screen shows the topic and the goods filed under it.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    /**
     * Runs before each test, after the server is started once for the class.
     */
    @Before
    public void start() throws Exception {
        AppStart.sdks();
    }

    @Test
    public void showsTheTopicAndItsGoods() throws Exception {
        // Topic 1 is taken from the server's seeded data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)
                .putExtra(TopicActivity.EXTRA_TOPIC_ID, 1L);
        final Activity activity = Robolectric.buildActivity(TopicActivity.class, intent).setup().visible().get();
        // Each wait polls until the text is on screen, so the checks pass in whatever order the
        // parts load.
        UiWaits.until(() -> ScreenTexts.shows(activity, "口红"));
        UiWaits.until(() -> ScreenTexts.shows(activity, "这支口红颜色很正"));
        // Lily and the assistant posted under it
        UiWaits.until(() -> ScreenTexts.shows(activity, "2人参与"));
    }
}
