/*
 * Holds one instance of each player state and gives every one of them this controller and the
 * presenter. It tracks which state is current and which came before. The presenter forwards player
 * and UI events to getCurrentState(), and it changes state with the to...State() methods, each of
 * which funnels into setCurrentState. States also receive the controller through setController.
 * Each state is one long-lived object that is reused on every visit, so transitions compare
 * identity rather than build new objects.
 */
package cn.talrolor.meiya.tutorial.video;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.tutorial.video.states.BufferingState;
import cn.talrolor.meiya.tutorial.video.states.PausedByActivityOnPauseState;
import cn.talrolor.meiya.tutorial.video.states.PausedByLoginState;
import cn.talrolor.meiya.tutorial.video.states.PausedByScrollState;
import cn.talrolor.meiya.tutorial.video.states.PausedByShareState;
import cn.talrolor.meiya.tutorial.video.states.PausedByUserState;
import cn.talrolor.meiya.tutorial.video.states.PausedWhenCompleteState;
import cn.talrolor.meiya.tutorial.video.states.PausedWithDataState;
import cn.talrolor.meiya.tutorial.video.states.PlayingState;
import cn.talrolor.meiya.tutorial.video.states.PreparingState;
import cn.talrolor.meiya.tutorial.video.states.UnknownDataState;
import cn.talrolor.meiya.tutorial.video.states.VideoPlayerState;

import com.evvarel.logger.Logger;

public class VideoPlayerStateController {

    public static final Logger logger = APP.loggerFactory.getLogger("VideoPlayerStateController");

    UnknownDataState unknownDataState = new UnknownDataState();

    PlayingState playingState = new PlayingState();
    PausedWithDataState pausedWithDataState = new PausedWithDataState();
    PreparingState preparingState = new PreparingState();
    BufferingState bufferingState = new BufferingState();

    PausedByUserState pausedByUserState = new PausedByUserState();
    PausedByScrollState pausedByScrollState = new PausedByScrollState();
    PausedByShareState pausedByShareState = new PausedByShareState();
    PausedByActivityOnPauseState pausedByActivityOnPauseState = new PausedByActivityOnPauseState();
    PausedWhenCompleteState pausedWhenCompleteState = new PausedWhenCompleteState();
    PausedByLoginState pausedByLoginState = new PausedByLoginState();

    /**
     * Both fields start as the unknown-data state, so getPreviousState() returns it until the
     * first real transition.
     */
    VideoPlayerState currentState = unknownDataState;
    VideoPlayerState previousState = unknownDataState;
    VideoViewPresenter presenter;

    public VideoPlayerStateController(VideoViewPresenter presenter) {
        this.presenter = presenter;

        // Every state field above is listed here. A state left out of this list never receives
        // setController or setPresenter.
        bindStates(
                unknownDataState,
                playingState,
                preparingState,
                bufferingState,

                pausedWithDataState,
                pausedByUserState,
                pausedByScrollState,
                pausedByShareState,
                pausedByActivityOnPauseState,
                pausedWhenCompleteState,
                pausedByLoginState);
    }

    /**
     * A transition to the object that is already current is ignored, so repeating a to...State()
     * call neither re-runs setup() nor notifies the old state. Otherwise the new state's setup()
     * runs before onTap() is called on the state being left, and previousState records that state.
     * For example, playing followed by buffering leaves previousState as the playing state.
     */
    public void setCurrentState(VideoPlayerState state) {
        if (currentState != state) {
            previousState = currentState;
            currentState = state;
            currentState.setup();
            previousState.onTap();
            logger.debug("setCurrent: " + previousState.getClass().getSimpleName() + " -> " + currentState.getClass().getSimpleName());
        }
    }

    public VideoPlayerState getCurrentState() {
        return currentState;
    }

    public VideoPlayerState getPreviousState() {
        return previousState;
    }

    /**
     * Binds each state in argument order; the varargs form lets the constructor do it in one call.
     */
    void bindStates(VideoPlayerState ... states) {
        for (VideoPlayerState s : states) {
            bindState(s);
        }
    }

    /**
     * Gives the state a back-reference to this controller and the presenter passed to this
     * controller's constructor.
     */
    void bindState(VideoPlayerState state) {
        state.setController(this);
        state.setPresenter(presenter);
    }

    /**
     * Each to...State() method below only selects the matching field, so callers never create
     * states, and the identity check in setCurrentState works.
     */
    public void toUnknownState() {
        setCurrentState(unknownDataState);
    }

    public void toPausedWithDataState() {
        setCurrentState(pausedWithDataState);
    }

    public void toPreparingState() {
        setCurrentState(preparingState);
    }

    public void toPlayingState() {
        setCurrentState(playingState);
    }

    public void toBufferingState() {
        setCurrentState(bufferingState);
    }

    public void toPausedByUserState() {
        setCurrentState(pausedByUserState);
    }

    public void toPausedWhenCompleteState() {
        setCurrentState(pausedWhenCompleteState);
    }

    public void toPausedByActivityOnPauseState() {
        setCurrentState(pausedByActivityOnPauseState);
    }

    public void toPausedByScrollState() {
        setCurrentState(pausedByScrollState);
    }

    public void toPausedByShareState() {
        setCurrentState(pausedByShareState);
    }

    public void toPausedByLoginState() {
        setCurrentState(pausedByLoginState);
    }
}
