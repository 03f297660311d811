/*
 * Paused state that issues a play request when the scroll-away event arrives.
 */
package cn.talrolor.meiya.tutorial.video.states;

public class PausedByScrollState extends PausedState {

    @Override
    public void onScrollAway() {
        onPlayRequest();
    }
}
