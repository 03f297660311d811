/*
 * Switches among four prebuilt state objects (idle, keyboard, emoji and pending) and keeps exactly
 * one of them as current. The constructor gives each state the shared presenter and a reference
 * back to this controller, then enters idle. Every toXxxState call goes through changeState, which
 * exits the old state, enters the new one, swaps the current state and then notifies the optional
 * listener.
 */
package com.evvarel.meiya.library.emoji.states;

import android.util.Log;

import com.evvarel.meiya.library.comment.EmojiInputViewPresenter;

public final class KeyboardStateController {
    //四大状态对象
    private IdleState mIdleState;
    private KeyboardState mKeyboardState;
    private EmojiState mEmojiState;
    private PendingState mPendingState;

    //当前状态
    private BaseState currentState;
    private EmojiInputViewPresenter mPresenter;
    private OnStateChangedListener mOnStateChangedListener;

    public KeyboardStateController(EmojiInputViewPresenter mPresenter) {
        mIdleState = new IdleState();
        mKeyboardState = new KeyboardState();
        mEmojiState = new EmojiState();
        mPendingState = new PendingState();
        // The initial entry into idle calls onEnter directly and never notifies a listener, since
        // none can be set yet.
        currentState = mIdleState;

        this.mPresenter = mPresenter;
        // This must come before onEnter, so the state already has its presenter and controller
        // when it is entered.
        attachStates(mIdleState, mKeyboardState, mEmojiState, mPendingState);
        currentState.onEnter();
    }

    private void attachStates(BaseState... states) {
        for (BaseState state : states) {
            state.setPresenter(mPresenter);
            state.setStateController(this);
        }
    }

    private void changeState(BaseState newState) {
        // Requesting the current state, or null, does nothing: there is no exit, no enter and no
        // notification, so calling toEmojiState twice acts only once.
        if(newState != currentState && newState != null) {
            Log.d("StateController","change "+currentState.getClass().getSimpleName()+"-->"+newState.getClass().getSimpleName());
            currentState.onExit();
            newState.onEnter();
            // The current state is updated before notifying, so the listener's argument and
            // getCurrentState() agree.
            currentState = newState;
            notifyStateChanged();
        }
    }

    public final void toIdleState() {
        changeState(mIdleState);
    }

    public final void toKeyboardState() {
        changeState(mKeyboardState);
    }

    public final void toEmojiState() {
        changeState(mEmojiState);
    }

    public final void toPendingState() {
        changeState(mPendingState);
    }

    public final BaseState getCurrentState() {
        return currentState;
    }

    public final void setOnStateChangedListener(OnStateChangedListener listener) {
        // Only one listener is held; a new one replaces the old, and null stops notifications.
        mOnStateChangedListener = listener;
    }

    public interface OnStateChangedListener {
        void onStateChanged(BaseState state);
    }

    private void notifyStateChanged() {
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(getCurrentState());
        }
    }
}
