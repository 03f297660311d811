package com.evvarel.meiya.library.emoji.states;

/**
 * The soft keyboard is going away so that the emoji keyboard can take its place.
 */
class PendingState extends BaseState {
    @Override
    public void onSoftKeyboardHide() {
        getStateController().toEmojiState();
    }

    @Override
    public void showEmojiKeyboard() {
        getStateController().toEmojiState();
    }
}
