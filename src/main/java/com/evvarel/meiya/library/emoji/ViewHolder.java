package com.evvarel.meiya.library.emoji;

import com.rockerhieu.emojicon.EmojiconTextView;

/**
 * Keeps the emoji text view of one EmojiAdapter cell.
 */
class ViewHolder {
    EmojiconTextView emojiconTextView;
}
