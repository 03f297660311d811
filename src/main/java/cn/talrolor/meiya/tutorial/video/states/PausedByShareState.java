/*
 * Paused state tied to sharing: closing the share resumes through checkAndPlay, and another share
 * request pauses the video and switches to PausedByLoginState.
 */
package cn.talrolor.meiya.tutorial.video.states;

public class PausedByShareState extends PausedState {

    @Override
    public void onShareRequest() {
        getPresenter().getVideoView().pause();

        getController().toPausedByLoginState();
    }

    @Override
    public void onShareClosed() {
        getPresenter().checkAndPlay();
    }

}
