package com.evvarel.meiya.library.emoji.states;

/**
 * The soft keyboard shows. Asking for emoji hides it first and waits in PendingState.
 */
class KeyboardState extends BaseState {
    @Override
    public void onEnter() {
        setEmojiKeyboardVisible(false);
    }

    @Override
    public boolean isKeyboardShowing() {
        return true;
    }

    @Override
    public void onSoftKeyboardShow() {
    }

    @Override
    public void onSoftKeyboardHide() {
        getStateController().toIdleState();
    }

    @Override
    public void showEmojiKeyboard() {
        getStateController().toPendingState();
        getPresenter().hideKeyboard();
    }

    @Override
    public void onEditTextClicked() {
    }
}
