/*
 * Translates StateController state changes into two simpler callbacks. TextState becomes
 * onKeyboardShown, EmojiPanelState becomes onEmojiStateChanged(true), and KeyboardState becomes
 * onEmojiStateChanged(false).
 */
package com.evvarel.meiya.library.comment;

import com.evvarel.meiya.library.emoji.state.EmojiPanelState;
import com.evvarel.meiya.library.emoji.state.EmojiState;
import com.evvarel.meiya.library.emoji.state.KeyboardState;
import com.evvarel.meiya.library.emoji.state.StateController;
import com.evvarel.meiya.library.emoji.state.TextState;

public abstract class KeyboardStateListener implements StateController.StateListener {
    @Override
    public final void onStateChanged(EmojiState state) {
        if (TextState.class.isInstance(state)) {
            onKeyboardShown();
        } else if (EmojiPanelState.class.isInstance(state)) {
            onEmojiStateChanged(true);
        } else if (KeyboardState.class.isInstance(state)) {
            onEmojiStateChanged(false);
        } else {
            // onStateChanged is final, so subclasses cannot bypass this mapping. Any other state
            // type throws here, and so does a null state, because all three isInstance checks fail
            // and getClass is then called on null.
            throw new RuntimeException("Unknown keyboard state " + state.getClass().getSimpleName());
        }
    }

    protected abstract void onKeyboardShown();

    protected abstract void onEmojiStateChanged(boolean emojiShown);
}
