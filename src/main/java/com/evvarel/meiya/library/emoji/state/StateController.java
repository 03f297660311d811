/*
 * Owns the four input states, wires each one to this controller and to the comment controller, and
 * tracks which state is current, starting with TextState. Every switch goes through changeState,
 * which runs the old state's onExit, then the new state's onEnter, then records the new state and
 * tells the optional listener. States call the switch methods from their own handlers, so a single
 * event can move the comment box into a new mode.
 */
package com.evvarel.meiya.library.emoji.state;

import android.util.Log;

import com.evvarel.meiya.library.comment.CommentEmojiController;

/**
 * 状态控制
 */
public class StateController {

    private CommentEmojiController comment;

    private TextState textState = new TextState();
    private EmojiPanelState emojiState = new EmojiPanelState();
    private KeyboardState keyboardState = new KeyboardState();
    private StickerPanelState stickerState = new StickerPanelState();
    private EmojiState currentState;

    private StateListener listener;

    public StateController(CommentEmojiController comment) {
        this.comment = comment;

        currentState = textState;   // 默认状态
        // States are attached before the first onEnter so that a state using getComment or
        // getController there finds them already set.
        attachStates(textState, emojiState, keyboardState, stickerState);
        currentState.onEnter();
    }

    private void attachStates(EmojiState... states) {
        for (EmojiState state : states) {
            state.setComment(comment);
            state.setController(this);
        }
    }

    /**
     * 切换到另一种状态
     */
    public void changeState(EmojiState state) {

        // A switch to the current state or to null does nothing, so a state never gets onExit or
        // onEnter twice in a row and the listener is not called.
        if (state == currentState || state == null) {
            return;
        }

        Log.d("StateController", "change " + currentState.getClass().getSimpleName()
                + "-->" + state.getClass().getSimpleName());

        currentState.onExit();
        // currentState changes only after onEnter, so getCurrentState still returns the old state
        // while the new state is entering.
        state.onEnter();

        currentState = state;

        notifyListener();
    }

    /**
     * 切换至文本状态
     */
    public void switchToText() {
        changeState(textState);
    }

    /**
     * 切换至 Emoji 状态
     */
    public void switchToEmoji() {
        changeState(emojiState);
    }

    /**
     * 切换至键盘状态
     */
    public void switchToKeyboard() {
        changeState(keyboardState);
    }

    /**
     * 切换至扩展栏状态
     */
    public void switchToSticker() {
        changeState(stickerState);
    }


    /**
     * 获取当前状态
     */
    public EmojiState getCurrentState() {
        return currentState;
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onStateChanged(getCurrentState());
        }
    }

    public interface StateListener {
        /**
         * 状态改变回调
         */
        void onStateChanged(EmojiState state);
    }
}
