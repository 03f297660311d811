/*
 * Callback interface with a single onShow notification that takes no arguments.
 */
package com.evvarel.meiya.library.emoji;

public interface OnEmojiKeyboardShowListener {
    void onShow();
}
