package com.evvarel.meiya.library.emoji.states;

/**
 * Neither the soft keyboard nor the emoji keyboard shows.
 */
class IdleState extends BaseState {
    @Override
    public void onEnter() {
        setEmojiKeyboardVisible(false);
    }
}
