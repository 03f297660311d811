/*
 * Exposes the views an emoji keyboard controller works with; implementations may return null for
 * the extra switcher and extra view.
 */
package com.evvarel.meiya.library.comment;

import android.view.View;
import android.widget.EditText;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.library.emoji.EmojiKeyboardView;

public interface EmojiInputHost {
    View getEmojiSwitcher();
    EmojiKeyboardView getEmojiKeyboardView();
    EditText getEditText();
    SoftKeyboardListenedRelativeLayout getKeyboardListenedLayout();
    View getExtraSwitcher();
    View getExtraView();
    View getKeyboardLayout();
}
