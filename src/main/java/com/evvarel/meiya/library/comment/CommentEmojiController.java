/*
 * Connects an emoji-capable input host to a state controller. setup first checks the host's
 * required views. It then creates the soft-keyboard helper and the StateController, and attaches
 * click, key, emoji-keyboard and keyboard-visibility listeners. Each event (back key, switcher
 * taps, keyboard shown or hidden) is passed to whatever state emojiManager currently holds, so the
 * behaviour lives in the states rather than here. Host views are read through inputView on every
 * call, which lets the host change its edit text after setup. setup must run before any method
 * that touches emojiManager or keyboardHelper, and release removes the keyboard listener
 * registration.
 */
package com.evvarel.meiya.library.comment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.Preconditions;
import com.evvarel.commons.ui.keyboard.SoftKeyboardController;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListener;
import com.evvarel.meiya.library.emoji.EmojiKeyboardView;
import com.evvarel.meiya.library.emoji.state.StateController;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

public class CommentEmojiController implements SoftKeyboardListener {


    /**
     * Created in setup and null until then, so the state queries below throw if setup has not run.
     * isEmojiShowing is the only one that checks for this.
     */
    StateController emojiManager;
    /**
     * Also created in setup; hideKeyboard, showKeyboard and release dereference it.
     */
    SoftKeyboardController keyboardHelper;

    /**
     * Kept in step with the listened layout by setLandscape and read back by isLandscape.
     */
    private boolean landscape = false;
    private EmojiInputHost inputView;
    private Context context;

    /**
     * Bound to the current edit text. The back key goes to the current state, and its return value
     * decides whether the event is consumed. Every other key returns false, so the EditText
     * handles it normally.
     */
    private ViewKeyListener keyListener = new ViewKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    return emojiManager.getCurrentState().onBackPressed();
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * Optional. When it is set and returns true, it takes the place of the extra switcher's
     * default state action.
     */
    private BackInterceptor backInterceptor;

    public CommentEmojiController(Context context, EmojiInputHost inputView) {
        this.context = context;
        this.inputView = inputView;
    }

    /**
     * Each accessor asks the host on every call instead of caching, so after the host switches its
     * edit text these return the new view.
     */
    public View getEmojiSwitcher() {
        return inputView.getEmojiSwitcher();
    }

    public EditText getEditText() {
        return inputView.getEditText();
    }


    public View getEmojiKeyboardView() {
        return inputView.getEmojiKeyboardView();
    }

    public View getKeyboardLayout() {
        return inputView.getKeyboardLayout();
    }

    public View getExtraView() {
        return inputView.getExtraView();
    }

    public View getExtraSwitcher() {
        return inputView.getExtraSwitcher();
    }

    public void setup() {

        // Every required view is checked before anything is built, so a missing one fails here
        // with its name instead of later inside a listener. The extra switcher and extra view are
        // not checked, because bindExtraSwitcher skips them when absent.
        Preconditions.checkNotNull(context, "mContext");
        Preconditions.checkNotNull(inputView.getEditText(), "mEmojiInputView.getEditText()");
        Preconditions.checkNotNull(inputView.getEmojiSwitcher(), "mEmojiInputView.getEmojiSwitcher()");
        Preconditions.checkNotNull(inputView.getEmojiKeyboardView(), "mEmojiInputView.getEmojiKeyboardView()");
        Preconditions.checkNotNull(inputView.getKeyboardListenedLayout(), "mEmojiInputView.getKeyboardListenedLayout()");

        keyboardHelper = new SoftKeyboardController(context, inputView.getKeyboardListenedLayout());
        // The state controller receives this object and must exist before any listener registered
        // below can fire and reach emojiManager.
        emojiManager = new StateController(this);

        // Emoji taps insert into, and backspace deletes from, whichever edit text the host reports
        // at the moment of the tap.
        inputView.getEmojiKeyboardView().setCallback(new EmojiKeyboardView.EmojiKeyboardCallback() {
            @Override
            public void onDeleteClicked(View backspaceView) {
                EmojiconsFragment.backspace(inputView.getEditText());
            }

            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                EmojiconsFragment.input(inputView.getEditText(), emojicon);
            }
        });

        bindKeyListener();

        // Registers for keyboard show and hide callbacks; release removes this registration.
        inputView.getKeyboardListenedLayout().addListener(this);

        bindEmojiSwitcher();

        bindExtraSwitcher();

    }


    public void setBackInterceptor(BackInterceptor backInterceptor) {
        this.backInterceptor = backInterceptor;
    }

    private void bindExtraSwitcher() {
        // Both views are optional, and if either is missing no listener is attached.
        if (inputView.getExtraSwitcher() == null || inputView.getExtraView() == null) return;

        inputView.getExtraSwitcher().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The interceptor runs first. The state gets onEmojiRequested only when no
                // interceptor is set or the interceptor returns false. The interceptor installed
                // by EmojiImageTextInputView.init always returns true, so with it this state call
                // is not reached.
                if (backInterceptor == null || !backInterceptor.onBackPressed()) {
                    emojiManager.getCurrentState().onEmojiRequested();
                }
            }
        });
    }

    private void bindEmojiSwitcher() {
        inputView.getEmojiSwitcher().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                emojiManager.getCurrentState().onTextRequested();
            }
        });
    }

    private void bindKeyListener() {
        // The key listener is bound to a single view, so whichever edit text the host reports now
        // is the one that catches the back key.
        keyListener.bindView(inputView.getEditText());
    }

    /**
     * Call this after the host's edit text changes, so the back key is handled on the new view.
     */
    public void refreshKeyListener() {
        bindKeyListener();
    }

    public SoftKeyboardController getKeyboardHelper() {
        return keyboardHelper;
    }

    public void hideKeyboard() {
        getKeyboardHelper().hideSoftInput();
    }

    public void showKeyboard() {
        getKeyboardHelper().showSoftInput(inputView.getEditText());
    }

    /**
     * Keyboard visibility reported by the listened layout becomes a state event: show becomes
     * onCloseToKeyboard, and hide becomes onReset.
     */
    @Override
    public void onSoftKeyboardShow() {
        emojiManager.getCurrentState().onCloseToKeyboard();
    }

    @Override
    public void onSoftKeyboardHide() {
        emojiManager.getCurrentState().onReset();
    }

    public void release() {
        // The host and its layout are guarded, but keyboardHelper is dereferenced inside, so
        // release assumes setup has already run.
        if (inputView != null && inputView.getKeyboardListenedLayout() != null) {
            inputView.getKeyboardListenedLayout().removeListener(this);
            keyboardHelper.detach();
        }
    }

    /**
     * Delegates to emojiManager, so it must follow setup.
     */
    public void addKeyboardStateListener(StateController.StateListener listener) {
        emojiManager.setListener(listener);
    }

    public boolean isEmojiShowing() {
        // Reports the current state's onLongPress result, or false when setup has not run or there
        // is no current state.
        return emojiManager == null || emojiManager.getCurrentState() == null ? false : emojiManager.getCurrentState().onLongPress();
    }

    public boolean isKeyboardShowing() {
        // Reports the current state's onEnterPressed result, without the null guards that
        // isEmojiShowing has.
        return emojiManager.getCurrentState().onEnterPressed();
    }

    public void switchToKeyboard() {
        emojiManager.getCurrentState().onKeyboardRequested();
    }

    public boolean isLandscape() {
        return this.landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        // Also forwards the flag to the listened layout, which must be non-null here.
        inputView.getKeyboardListenedLayout().setLandscape(this.landscape);

    }


    /**
     * Returning true means the interceptor handled the event and the default state action is
     * skipped.
     */
    public interface BackInterceptor {
        boolean onBackPressed();
    }
}
