/*
 * Supplies the views an emoji-capable text input is built from. These are the edit text, emoji
 * keyboard, its switcher, the keyboard-listening layout and the keyboard area, plus an extra view
 * and switcher that may be null.
 */
package com.evvarel.meiya.library.comment;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.library.emoji.EmojiKeyboardView;

public interface EmojiInputView {

  EditText getEditText();

  EmojiKeyboardView getEmojiKeyboardView();

  View getEmojiSwitcher();

  SoftKeyboardListenedRelativeLayout getKeyboardListenedLayout();

  View getKeyboardLayout();

  @Nullable
  View getExtraView();

  @Nullable
  View getExtraSwitcher();
}
