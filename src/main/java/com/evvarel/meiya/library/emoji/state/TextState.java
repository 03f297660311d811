/*
 * Starting state. Text and emoji requests first size the panel and refresh the emoji view, then
 * open the emoji or sticker panel, and keyboard requests act as emoji requests. The enter key
 * focuses the edit text and raises the soft keyboard.
 */
package com.evvarel.meiya.library.emoji.state;

/**
 * 状态--文本状态
 */
public class TextState extends EmojiState {

    @Override
    public void onTextRequested() {
        prepareLayout();
        getController().switchToEmoji();
    }

    @Override
    public void onEmojiRequested() {
        prepareLayout();
        getController().switchToSticker();
    }

    @Override
    public void onKeyboardRequested() {
        onEmojiRequested();
    }

    @Override
    public boolean onEnterPressed() {
        getComment().getEditText().requestFocus();
        getComment().showKeyboard();
        getController().switchToKeyboard();
        return true;
    }
}
