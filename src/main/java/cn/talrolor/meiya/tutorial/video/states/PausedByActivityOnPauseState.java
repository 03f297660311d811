/*
 * Paused state whose activity-pause event asks the presenter to check conditions and play.
 */
package cn.talrolor.meiya.tutorial.video.states;

public class PausedByActivityOnPauseState extends PausedState {

    @Override
    public void onActivityPause() {
        getPresenter().checkAndPlay();
    }

}
