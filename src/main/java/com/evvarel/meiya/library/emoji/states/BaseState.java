/*
 * Base of the emoji input's states; the KeyboardStateController switches between them, and each
 * state reaches the presenter and that controller through the fields set below. The defaults fit a
 * state where neither keyboard shows: a soft keyboard appearing moves to the keyboard state,
 * asking for emoji moves to the emoji state, and touching the edit text raises the soft keyboard.
 * Subclasses override onEnter and onExit to show or hide views, and the event methods to change
 * where they go next.
 */
package com.evvarel.meiya.library.emoji.states;

import android.view.View;

import com.evvarel.meiya.library.comment.EmojiInputViewPresenter;

/**
 * One state of the emoji input: what shows, and how keyboard events and clicks move it on.
 */
public abstract class BaseState {
    private EmojiInputViewPresenter presenter;
    private KeyboardStateController stateController;

    /**
     * Both setters must run before any event method, because the defaults call through these
     * fields.
     */
    final void setPresenter(EmojiInputViewPresenter presenter) {
        this.presenter = presenter;
    }

    final void setStateController(KeyboardStateController stateController) {
        this.stateController = stateController;
    }

    protected final EmojiInputViewPresenter getPresenter() {
        return presenter;
    }

    protected final KeyboardStateController getStateController() {
        return stateController;
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public void onSoftKeyboardShow() {
        stateController.toKeyboardState();
    }

    public void onSoftKeyboardHide() {
    }

    public boolean isEmojiShowing() {
        return false;
    }

    public boolean isKeyboardShowing() {
        return false;
    }

    /**
     * Shows the emoji keyboard in place of the soft keyboard.
     */
    public void showEmojiKeyboard() {
        stateController.toEmojiState();
    }

    public void onEmojiSwitcherClicked() {
        showEmojiKeyboard();
    }

    /**
     * The edit text was touched: the soft keyboard comes up.
     */
    public void onEditTextClicked() {
        presenter.showKeyboard();
    }

    protected final void setEmojiKeyboardVisible(boolean visible) {
        View emojiKeyboard = presenter.getEmojiKeyboardView();
        if (emojiKeyboard != null) {
            emojiKeyboard.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        View keyboardLayout = presenter.getKeyboardLayout();
        // Skipped when the layout is the emoji keyboard itself, so the same view isn't set twice.
        if (keyboardLayout != null && keyboardLayout != emojiKeyboard) {
            keyboardLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        View switcher = presenter.getEmojiSwitcher();
        // The switcher shows as selected exactly while the emoji keyboard is visible.
        if (switcher != null) {
            switcher.setSelected(visible);
        }
    }
}
