/*
 * Relays the emoji keyboard's two events to the edit text the presenter returns at that moment,
 * letting EmojiconsFragment insert an emoji or delete before the cursor.
 */
package com.evvarel.meiya.library.comment;

import android.view.View;

import com.evvarel.meiya.library.emoji.EmojiKeyboardView;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * Emoji keys type into, and the delete key deletes from, the presenter's current edit text.
 */
class EmojiKeyboardCallback implements EmojiKeyboardView.EmojiKeyboardCallback {
    private final EmojiInputViewPresenter presenter;

    EmojiKeyboardCallback(EmojiInputViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // getEditText is asked at each click, so a field swapped in later still receives the
        // emoji.
        EmojiconsFragment.input(presenter.getEditText(), emojicon);
    }

    @Override
    public void onDeleteClicked(View view) {
        EmojiconsFragment.backspace(presenter.getEditText());
    }
}
