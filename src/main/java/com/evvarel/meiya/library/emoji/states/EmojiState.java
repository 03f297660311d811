package com.evvarel.meiya.library.emoji.states;

/**
 * The emoji keyboard shows. The switcher or a touch on the edit text brings the soft keyboard
 * back.
 */
class EmojiState extends BaseState {
    @Override
    public void onEnter() {
        setEmojiKeyboardVisible(true);
    }

    @Override
    public void onExit() {
        setEmojiKeyboardVisible(false);
    }

    @Override
    public boolean isEmojiShowing() {
        return true;
    }

    @Override
    public void showEmojiKeyboard() {
    }

    @Override
    public void onEmojiSwitcherClicked() {
        getStateController().toKeyboardState();
        getPresenter().showKeyboard();
    }

    @Override
    public void onEditTextClicked() {
        getStateController().toKeyboardState();
        getPresenter().showKeyboard();
    }
}
