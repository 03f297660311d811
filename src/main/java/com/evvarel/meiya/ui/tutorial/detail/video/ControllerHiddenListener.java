/*
 * Fades the pause button from full to no opacity over 300 milliseconds when the media controller
 * hides.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.evvarel.meiyaplay.MediaControllerView;

/** With the controls, the pause button over the video fades away. */
class ControllerHiddenListener implements MediaControllerView.OnHiddenListener {
    private final VideoViewPresenter presenter;

    ControllerHiddenListener(VideoViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onHidden() {
        Animation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(300);
        // The presenter's shared animationListener is told when the fade starts and ends.
        fade.setAnimationListener(presenter.animationListener);
        // ControllerShownListener cancels this animation if the controls come back during the
        // fade.
        presenter.ivVideoPause.startAnimation(fade);
    }
}
