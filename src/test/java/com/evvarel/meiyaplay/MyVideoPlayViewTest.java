/*
 * Builds a MyVideoPlayView in a bare Activity under a plain Application and attaches a
 * MediaControllerView to it. setVideoPath alone does not finish preparing; idling the main looper
 * delivers onPrepared, and only then is the view ready. The tests check that the listener is told,
 * that playback does not start by itself, that taps toggle the controller, and that the
 * pause-button view hides while playing and shows again once paused.
 */
package com.evvarel.meiyaplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.util.AttributeSet;
import android.view.View;

import com.evvarel.meiyaplay.listener.NoOpPlayerListener;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The tutorial video view: it reports the player's events to the screen's listener, counts as
 * ready once prepared, and a tap shows or hides its controller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyVideoPlayViewTest {
    @Test
    public void preparedVideoPlaysAndTapTogglesTheController() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyVideoPlayView video = new MyVideoPlayView(activity);
        // The cast picks the constructor that takes an attribute set, passing null.
        MediaControllerView controller = new MediaControllerView(activity, (AttributeSet) null);
        video.setMediaController(controller);
        List<String> events = new ArrayList<>();
        // Only onPrepared is overridden, recording each call, so the list shows how many prepare
        // events reached the screen's listener.
        video.setMediaPlayerListener(new NoOpPlayerListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp, int preparedTime) {
                events.add("prepared");
            }
        });

        video.setVideoPath("http://cdn.app.example/tutorials/1.mp4");
        // Right after the path is set, the view is not ready yet; preparation has not been
        // delivered.
        assertFalse(video.isReady());
        ShadowLooper.idleMainLooper();
        // Exactly one prepared event arrives once the main looper has run.
        assertEquals(List.of("prepared"), events);
        assertTrue(video.isReady());
        // Prepared but not playing, so playback waits for an explicit start.
        assertFalse("start-on-prepared is off", video.isPlaying());

        video.start();
        assertTrue(video.isPlaying());
        // The first tap shows the controller and the second hides it again.
        video.onSingleTap();
        assertTrue(controller.isShowing());
        video.onSingleTap();
        assertFalse(controller.isShowing());
    }

    @Test
    public void pausedVideoShowsThePlayButtonAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyVideoPlayView video = new MyVideoPlayView(activity);
        // Unlike the first test, the view is made the activity's content here.
        activity.setContentView(video);
        MediaControllerView controller = new MediaControllerView(activity);
        video.setMediaController(controller);
        video.setVideoPath("http://cdn.app.example/tutorials/1.mp4");
        ShadowLooper.idleMainLooper();
        // The button comes from the controller's layout, looked up by its id in the meiya
        // resources.
        View button = controller.findViewById(com.evvarel.meiya.R.id.lib_btnVideoPause);

        video.start();
        // show is called after each state change, so the button's visibility is read from the
        // current playing state: hidden while playing, visible once paused.
        controller.show();
        assertEquals("hidden while playing", View.GONE, button.getVisibility());
        video.pause();
        controller.show();
        assertEquals("shown again once paused", View.VISIBLE, button.getVisibility());
    }
}
