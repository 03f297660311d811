/*
 * Handles events while the sticker (extra) panel is current. Back and long press collapse the
 * panel and return to text. An emoji request collapses the panel and raises the soft keyboard, a
 * text request opens the emoji panel, and keyboard requests are ignored. Entering hides the emoji
 * keyboard view, shows the extra view and selects the extra switcher, and exiting clears that
 * selection.
 */
package com.evvarel.meiya.library.emoji.state;

/**
 * 状态--扩展面板状态
 */
public class StickerPanelState extends EmojiState {

    /**
     * 按下返回键，关闭输入面板，返回文本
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
    public boolean onLongPress() {
        // 长按评论框转到文本
        onBackPressed();
        return true;
    }

    @Override
    public void onKeyboardRequested() {
    }

    @Override
    public void onEmojiRequested() {
        hideKeyboard();
        getComment().showKeyboard();
        getController().switchToKeyboard();
    }

    @Override
    public void onTextRequested() {
        getController().switchToEmoji();
    }

    @Override
    public void onEnter() {
        // 显示 sticker 键盘的开关状态
        hideInput();
        getComment().getExtraSwitcher().setSelected(true);
    }

    @Override
    public void onExit() {
        // 关闭 sticker 键盘的开关状态
        getComment().getExtraSwitcher().setSelected(false);
    }

}
