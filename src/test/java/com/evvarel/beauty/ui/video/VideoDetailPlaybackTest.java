/*
 * Opens a tutorial's video page for tutorial 1 and checks its player: playing after auto-play,
 * paused by the pause button, stopped when the page is torn down, and a single player view after
 * the page is rebuilt from saved state. playingPage builds the page with auto-play and returns it
 * only once the player plays, so the first two tests start from a playing player. Each test runs
 * the app's start step before building a page.
 */
package com.evvarel.beauty.ui.video;

import static com.evvarel.beauty.ui.Person.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.evvarel.beauty.ui.AppStart;
import com.evvarel.beauty.ui.ScreenTexts;
import com.evvarel.beauty.ui.UiWaits;
import com.evvarel.meiya.R;
import com.evvarel.meiyaplay.MyVideoPlayView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiserver.ApiServer;

/**
 * A tutorial's video page opened to play: the tutorial's video plays on the player (its stand-in),
 * and the pause button pauses it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailPlaybackTest {
    @BeforeClass
    public static void server() throws Exception {
        ApiServer.startAndConfigure();
    }

    @Test
    public void playsTheTutorialsVideoAndPauses() throws Exception {
        final VideoDetailActivity page = playingPage().get();
        // The tutorial's title shows once its data has loaded; the pause tap comes after that.
        UiWaits.until(() -> ScreenTexts.shows(page, "五分钟通勤妆"));
        final MyVideoPlayView player = (MyVideoPlayView) page.findViewById(R.id.video_view_detail);

        tap(page.findViewById(R.id.iv_video_pause));
        // Pausing is checked right after the tap, with no waiting.
        assertFalse(player.isPlaying());
    }

    @Test
    public void leavingThePageStopsThePlayer() throws Exception {
        ActivityController<VideoDetailActivity> controller = playingPage();
        MyVideoPlayView player = (MyVideoPlayView) controller.get().findViewById(R.id.video_view_detail);

        // The page goes through pause, stop and destroy in that order, as Android would run it
        // when leaving.
        controller.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }

    /** The tutorial's video page opened to play, once its player plays. */
    private static ActivityController<VideoDetailActivity> playingPage() throws Exception {
        // The app's start step runs before the page is built, here and in the rebuild test.
        AppStart.sdks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra(VideoDetailActivity.EXTRA_TUTORIALS_ID, 1L)
                .putExtra(VideoDetailActivity.EXTRA_TUTORIALS_AUTO_PLAY, true);
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().visible();
        MyVideoPlayView player = (MyVideoPlayView) controller.get().findViewById(R.id.video_view_detail);
        // Callers receive the page only after the player reports it is playing.
        UiWaits.until(player::isPlaying);
        return controller;
    }

    @Test
    public void aRecreatedPageKeepsOnePlayer() throws Exception {
        AppStart.sdks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra(VideoDetailActivity.EXTRA_TUTORIALS_ID, 1L);
        // the page's saved state, as the system keeps it when it ends the process in the background
        Bundle saved = new Bundle();
        // A first page is set up and its state written into the bundle; the page itself is not
        // kept.
        Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().saveInstanceState(saved);
        // The second page is created from that bundle, as after the process was ended in the
        // background.
        final VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup(saved).get();
        UiWaits.until(() -> ScreenTexts.shows(page, "五分钟通勤妆"));
        // Exactly one child in the container means restoring state did not add a second player
        // view.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ll_video_container)).getChildCount());
    }
}
