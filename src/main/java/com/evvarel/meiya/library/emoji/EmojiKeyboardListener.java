/*
 * Joins the emoji-click and backspace-click callbacks into one type, so a single object receives
 * both from a keyboard.
 */
package com.evvarel.meiya.library.emoji;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;

public interface EmojiKeyboardListener extends EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

}
