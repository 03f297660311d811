/*
 * Base state for the comment box input modes, where every handler is a default for subclasses to
 * override. Most handlers do nothing or return false to report an event as unhandled, while
 * onCloseToKeyboard switches straight to the keyboard state. Each state keeps a controller and the
 * CommentEmojiController it drives, and StateController sets both before any handler runs. The
 * protected helpers use them to swap the emoji and extra views, collapse or size the keyboard
 * layout, and refresh the emoji view.
 */
package com.evvarel.meiya.library.emoji.state;

import android.view.View;

import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.library.comment.CommentEmojiController;

/**
 * 抽象状态
 */
public class EmojiState {

    /**
     * Both references are set by StateController.attachStates and are null until then, so every
     * handler and helper that reaches the controller or the comment depends on that call having
     * run.
     */
    private StateController controller;
    private CommentEmojiController comment;

    /**
     * 设置控制器
     */
    public void setController(StateController controller) {
        this.controller = controller;
    }

    /**
     * 获取控制器
     */
    public StateController getController() {
        return controller;
    }

    /**
     * 设置所在的 CommentEmojiController
     */
    public void setComment(CommentEmojiController comment) {
        this.comment = comment;
    }

    /**
     * 获取所在的 CommentEmojiController
     */
    public CommentEmojiController getComment() {
        return comment;
    }

    /**
     * EmojiState 进入
     */
    public void onEnter() {
    }

    /**
     * EmojiState 退出
     */
    public void onExit() {
    }

    /**
     * 状态处理按下返回键
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 状态处理切换该状态至键盘
     */
    public void onCloseToKeyboard() {
        getController().switchToKeyboard();
    }

    /**
     * 状态处理重置评论窗口到初始状态
     */
    public void onReset() {
    }

    /**
     * 状态处理请求文本
     */
    public void onTextRequested() {
    }

    /**
     * 状态处理请求 Emoji 表情界面
     */
    public void onEmojiRequested() {
    }

    /**
     * 状态处理请求键盘输入
     */
    public void onKeyboardRequested() {
    }

    /**
     * 状态处理按下回车键
     *
     * @return true 表示已处理
     */
    public boolean onEnterPressed() {
        return false;
    }

    /**
     * 状态隐藏输入界面
     */
    protected void hideInput() {
        // The emoji view becomes INVISIBLE, which keeps its layout space, and the optional extra
        // view is shown in its place; showInput does the reverse, and both skip the extra view
        // when it is null.
        getComment().getEmojiKeyboardView().setVisibility(View.INVISIBLE);
        if (getComment().getExtraView() != null) {
            getComment().getExtraView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示键盘输入界面
     */
    protected void showInput() {
        getComment().getEmojiKeyboardView().setVisibility(View.VISIBLE);
        if (getComment().getExtraView() != null) {
            getComment().getExtraView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 状态隐藏键盘
     */
    protected void hideKeyboard() {
        Dimens.collapseHeight(getComment().getKeyboardLayout());
    }

    /**
     * 重置界面布局
     */
    protected void resetLayout() {
        hideKeyboard();
        showView();
    }

    /**
     * 状态显示Emoji界面
     */
    protected void showView() {
        Dimens.refresh(getComment().getEmojiKeyboardView());
    }

    /**
     * 调整键盘高度
     */
    protected void adjustPanelHeight() {
        View panel = getComment().getKeyboardLayout();
        // Landscape gives the panel 220 dp and portrait gives it 260 dp, each converted through
        // Dimens.dp.
        if (getComment().isLandscape()) {
            Dimens.setHeight(panel, Dimens.dp(220));
        } else {
            Dimens.setHeight(panel, Dimens.dp(260));
        }
    }

    /**
     * 状态准备键盘
     */
    protected void prepareLayout() {
        // The height is set first and the emoji view is refreshed after it; TextState runs this
        // before it leaves text mode for either panel.
        adjustPanelHeight();
        showView();
    }

    /**
     * 状态处理长按评论输入框
     */
    public boolean onLongPress() {
        return false;
    }
}
