/*
 * Handles events while the soft keyboard is showing. A text request sizes the panel, hides the
 * keyboard and opens the emoji panel. Emoji and keyboard requests do the same but open the sticker
 * panel. Reset and long press return to text.
 */
package com.evvarel.meiya.library.emoji.state;

/**
 * 状态--键盘状态
 */
public class KeyboardState extends EmojiState {

    @Override
    public void onReset() {
        getController().switchToText();
    }

    @Override
    public void onTextRequested() {
        adjustPanelHeight();
        getComment().hideKeyboard();
        getController().switchToEmoji();
    }

    @Override
    public void onEmojiRequested() {
        adjustPanelHeight();
        getComment().hideKeyboard();
        getController().switchToSticker();
    }

    @Override
    public void onKeyboardRequested() {
        onEmojiRequested();
    }

    @Override
    public boolean onLongPress() {
        // 长按评论框转到文本
        getComment().hideKeyboard();
        getController().switchToText();
        return true;
    }

}
