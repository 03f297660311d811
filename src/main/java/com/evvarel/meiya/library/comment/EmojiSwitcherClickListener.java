package com.evvarel.meiya.library.comment;

import android.view.View;

/**
 * The emoji switcher toggles between the emoji keyboard and the soft keyboard.
 */
class EmojiSwitcherClickListener implements View.OnClickListener {
    private final EmojiInputViewPresenter presenter;

    EmojiSwitcherClickListener(EmojiInputViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.keyboardStateController.getCurrentState().onEmojiSwitcherClicked();
    }
}
