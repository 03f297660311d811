/*
 * Handles input events while the emoji panel is the current state. Back and long press collapse
 * the panel and return to text, a text request swaps the panel for the soft keyboard, and emoji or
 * keyboard requests move on to the sticker panel. Entering shows the emoji keyboard view and
 * selects the emoji switcher, and exiting clears that selection.
 */
package com.evvarel.meiya.library.emoji.state;

/**
 * 状态--EmojiPanel 状态
 */
public class EmojiPanelState extends EmojiState {

    /**
     * 按下返回键，关下 Emoji 返回文本
     */
    @Override
    public boolean onBackPressed() {
        resetLayout();
        getController().switchToText();
        return true;
    }

    @Override
    public void onCloseToKeyboard() {
        hideKeyboard();
        getController().switchToKeyboard();
    }

    @Override
    public void onTextRequested() {
        hideKeyboard();
        getComment().showKeyboard();

        getController().switchToKeyboard();
    }

    @Override
    public void onEmojiRequested() {
        getController().switchToSticker();
    }

    @Override
    public void onKeyboardRequested() {
        // Acts the same as an emoji request, so it also opens the sticker panel.
        onEmojiRequested();
    }

    @Override
    public boolean onLongPress() {
        // 长按评论框转到文本
        onBackPressed();
        return true;
    }

    @Override
    public void onEnter() {
        // 显示 emoji 键盘的开关状态 [emoji]
        showInput();
        getComment().getEmojiSwitcher().setSelected(true);
    }

    @Override
    public void onExit() {
        // 关闭 emoji 键盘的开关状态 [emoji]
        getComment().getEmojiSwitcher().setSelected(false);
    }

}
