/*
 * Paused state that resumes through the normal play request once login completes.
 */
package cn.talrolor.meiya.tutorial.video.states;

public class PausedByLoginState extends PausedState {

    @Override
    public void onLogin() {
        onPlayRequest();
    }

}
