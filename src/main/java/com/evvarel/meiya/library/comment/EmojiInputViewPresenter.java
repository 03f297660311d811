/*
 * Wires an EmojiInputView to soft-keyboard and emoji-keyboard behaviour. After construction,
 * initialize must run before anything touches the keyboard. It checks the required views, creates
 * the SoftKeyboardHelper and KeyboardStateController, and hooks the emoji keyboard callback, the
 * edit text, the keyboard listener and the switcher clicks. Keyboard show and hide events, as well
 * as showEmojiKeyboard, are handed to the controller's current state. release unhooks the listener
 * and frees the helper.
 */
package com.evvarel.meiya.library.comment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evvarel.commons.Preconditions;
import com.evvarel.commons.ui.keyboard.SoftKeyboardHelper;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListener;
import com.evvarel.meiya.library.emoji.states.KeyboardStateController;

public final class EmojiInputViewPresenter implements SoftKeyboardListener {

  public interface OnExtraSwitcherClickedListener {

    boolean onClicked();
  }

  private Context context;

  EmojiInputView inputView;

  SoftKeyboardHelper keyboardHelper;

  KeyboardStateController keyboardStateController;

  private EditTextController editTextController;

  /**
   * Landscape flag, mirrored into the keyboard-listened layout by setLandscape.
   */
  private boolean landscape;

  OnExtraSwitcherClickedListener extraSwitcherClickedListener;

  public EmojiInputViewPresenter(Context context, EmojiInputView inputView) {

    this.landscape = false;
    // Created here rather than in initialize, so setupEditText and refresh always have a
    // controller to bind with.
    this.editTextController = new EditTextControllerImpl(this);

    this.context = context;
    this.inputView = inputView;
  }

  /**
   * Each getter asks the input view again on every call; nothing is cached here.
   */
  public final View getEmojiSwitcher() {
    return this.inputView.getEmojiSwitcher();
  }

  public final EditText getEditText() {
    return this.inputView.getEditText();
  }

  public final View getEmojiKeyboardView() {
    return this.inputView.getEmojiKeyboardView();
  }

  public final View getKeyboardLayout() {
    return this.inputView.getKeyboardLayout();
  }

  public final View getExtraView() {
    return this.inputView.getExtraView();
  }

  public final View getExtraSwitcher() {
    return this.inputView.getExtraSwitcher();
  }

  public final void initialize() {
    // All required views are checked before any object is built or listener attached, so a missing
    // one fails without partial wiring; the extra view and switcher are optional and not checked.
    Preconditions.checkNotNull(this.context, "mContext");
    Preconditions.checkNotNull(this.inputView.getEditText(), "mEmojiInputView.getEditText()");
    Preconditions.checkNotNull(this.inputView.getEmojiSwitcher(),
      "mEmojiInputView.getEmojiSwitcher()");
    Preconditions.checkNotNull(this.inputView.getEmojiKeyboardView(),
      "mEmojiInputView.getEmojiKeyboardView()");
    Preconditions.checkNotNull(this.inputView.getKeyboardListenedLayout(),
      "mEmojiInputView.getKeyboardListenedLayout()");
    this.keyboardHelper = new SoftKeyboardHelper(this.context,
      this.inputView.getKeyboardListenedLayout());
    // The state controller must exist before the layout listener is added, because
    // onSoftKeyboardShow and onSoftKeyboardHide go straight to its current state.
    this.keyboardStateController = new KeyboardStateController(this);
    this.inputView.getEmojiKeyboardView().setCallback(
      new EmojiKeyboardCallback(this));
    this.setupEditText();
    this.inputView.getKeyboardListenedLayout().addListener(this);
    this.setupEmojiSwitcher();
    this.setupExtraSwitcher();
  }

  public final void setExtraSwitcherClickedListener(
    OnExtraSwitcherClickedListener listener) {
    extraSwitcherClickedListener = listener;
  }

  /**
   * The extra switcher gets a click listener only when both it and the extra view are present.
   */
  private void setupExtraSwitcher() {
    if ((this.inputView.getExtraSwitcher() != null) &&
      (this.inputView.getExtraView() != null)) {
      this.inputView.getExtraSwitcher()
        .setOnClickListener(new ExtraSwitcherClickListener(this));
    }
  }

  private void setupEmojiSwitcher() {
    this.inputView.getEmojiSwitcher().setOnClickListener(
      new EmojiSwitcherClickListener(this));
  }

  private void setupEditText() {
    this.editTextController.bind(this.inputView.getEditText());
  }

  /**
   * Rebinds the edit text controller to whatever edit text the input view returns now.
   */
  public final void refresh() {
    this.setupEditText();
  }

  private SoftKeyboardHelper getSoftKeyboardHelper() {
    return this.keyboardHelper;
  }

  public final void hideKeyboard() {
    this.getSoftKeyboardHelper().hideKeyboard();
  }

  public final void showKeyboard() {
    this.getSoftKeyboardHelper().showKeyboard(this.inputView.getEditText());
  }

  @Override
  public void onSoftKeyboardShow() {
    this.keyboardStateController.getCurrentState().onSoftKeyboardShow();
  }

  @Override
  public void onSoftKeyboardHide() {
    this.keyboardStateController.getCurrentState()
      .onSoftKeyboardHide();
  }

  /**
   * When the input view or its layout is null, nothing is unhooked and the helper is not released
   * either.
   */
  public final void release() {
    if ((this.inputView != null) &&
      (this.inputView.getKeyboardListenedLayout() != null)) {
      this.inputView.getKeyboardListenedLayout().removeListener(this);
      this.keyboardHelper.release();
    }
  }

  public final void setStateChangedListener(
    KeyboardStateController.OnStateChangedListener listener) {
    this.keyboardStateController.setOnStateChangedListener(listener);
  }

  /**
   * Unlike isKeyboardShowing, this checks the controller and its state for null, so it returns
   * false before initialize.
   */
  public final boolean isEmojiShowing() {
    return ((this.keyboardStateController != null) &&
      (this.keyboardStateController.getCurrentState() != null)) &&
      (this.keyboardStateController.getCurrentState()
        .isEmojiShowing());
  }

  /**
   * Needs initialize first, as the controller is null until then.
   */
  public final boolean isKeyboardShowing() {
    return this.keyboardStateController.getCurrentState()
      .isKeyboardShowing();
  }

  public final void showEmojiKeyboard() {
    this.keyboardStateController.getCurrentState().showEmojiKeyboard();
  }

  public final boolean isLandscape() {
    return this.landscape;
  }

  /**
   * The value is passed straight to the keyboard-listened layout, which must be non-null.
   */
  public final void setLandscape(boolean value) {
    this.landscape = value;
    this.inputView.getKeyboardListenedLayout().setLandscape(value);
  }
}
