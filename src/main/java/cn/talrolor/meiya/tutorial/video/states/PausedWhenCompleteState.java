/*
 * Paused state that shows the cover over the paused views and clears the remembered position.
 */
package cn.talrolor.meiya.tutorial.video.states;

import android.view.View;

public class PausedWhenCompleteState extends PausedState {
    @Override
    public void setup() {
        // Both lines below run after super.setup so that they override the hidden cover and the
        // remembered position it left behind.
        super.setup();

        getPresenter().getCoverImage().setVisibility(View.VISIBLE);

        getPresenter().resetPausedPosition();
    }
}
