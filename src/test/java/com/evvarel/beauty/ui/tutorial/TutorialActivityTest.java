/*
 * Opens two screens that show a tutorial: the tutorial screen with tutorial 1 and the video detail
 * screen with tutorial 2. Each is opened against the local API server and waits until its expected
 * text appears.
 */
package com.evvarel.beauty.ui.tutorial;

import android.app.Activity;
import android.content.Intent;

import com.evvarel.beauty.ui.AppStart;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.beauty.ui.video.VideoDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The tutorial screen and the channel video detail screen show a tutorial with its author.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Before
    public void start() throws Exception {
        // Runs before each test, after the server is started once for the class.
        AppStart.sdks();
    }

    @Test
    public void tutorialScreenShowsTheTutorial() throws Exception {
        // Each screen has its own tutorial-id extra constant, so each intent uses its own screen's
        // key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class)
                .putExtra(TutorialActivity.EXTRA_TUTORIALS_ID, 1L);
        final Activity activity = Robolectric.buildActivity(TutorialActivity.class, intent).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(activity, "五分钟通勤妆"));
    }

    @Test
    public void videoDetailShowsTheTutorial() throws Exception {
        // Opens tutorial 2, so this screen's expected text differs from the first test's.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra(VideoDetailActivity.EXTRA_TUTORIALS_ID, 2L);
        final Activity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().visible().get();
        UiWaits.until(() -> ScreenTexts.shows(activity, "自然眉形"));
    }
}
