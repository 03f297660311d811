/*
 * An emoji bar that serves edit texts owned elsewhere instead of its own. attachEditTexts must be
 * called before use: it makes the first edit text current, stores the keyboard-listened layout and
 * sets up the controller, then switches the current edit text whenever another attached one gains
 * focus. The comment bar is hidden while the controller reports a TextState and shown in every
 * other state.
 */
package com.evvarel.meiya.library.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.Preconditions;
import com.evvarel.commons.ui.intercept.InterceptLinearLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.library.emoji.EmojiKeyboardView;
import com.evvarel.meiya.library.emoji.R;
import com.evvarel.meiya.library.emoji.state.EmojiState;
import com.evvarel.meiya.library.emoji.state.StateController;
import com.evvarel.meiya.library.emoji.state.TextState;

public class EmojiTextInputView extends LinearLayout implements EmojiInputHost {
    private CommentEmojiController keyBoard;
    private InterceptLinearLayout commentBar;
    /**
     * Stays null until attachEditTexts runs, so getEditText() returns null before then.
     */
    private EditText editText;
    private SoftKeyboardListenedRelativeLayout keyboardListenedLayout;
    private EmojiKeyboardView emojiKeyboardView;
    private ImageView emojiSwitcher;
    private TextView collapseView;

    public EmojiTextInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.emoji_text_input_view, this, true);
        setOrientation(VERTICAL);
        commentBar = (InterceptLinearLayout) findViewById(R.id.llCommentBar);
        emojiSwitcher = (ImageView) findViewById(R.id.ivEmoji);
        collapseView = (TextView) findViewById(R.id.tvCollapse);
        emojiKeyboardView = (EmojiKeyboardView) findViewById(R.id.kvEmojiKeyboard);
        keyBoard = new CommentEmojiController(context, this);

        collapseView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                keyBoard.isEmojiShowing();
            }
        });
    }

    public void attachEditTexts(SoftKeyboardListenedRelativeLayout keyboardListenedLayout, EditText... editTexts) {
        Preconditions.checkNotNull(editTexts, "EditTexts");
        Preconditions.checkTrue(editTexts.length > 0, "editText.length > 0");
        // Both fields are assigned before keyBoard.setup() so the host getters return them during
        // setup.
        editText = editTexts[0];
        this.keyboardListenedLayout = keyboardListenedLayout;
        keyBoard.setup();

        // One listener is shared by all edit texts and replaces any focus listener they already
        // had, since a View holds a single OnFocusChangeListener.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Only gaining focus matters; losing focus leaves the current edit text as it
                    // is.
                    changeEditText((EditText) view);
                }
            }
        };
        for (EditText et : editTexts) {
            et.setOnFocusChangeListener(onFocusChangeListener);
        }

        keyBoard.addKeyboardStateListener(new StateController.StateListener() {
            @Override
            public void onStateChanged(EmojiState state) {
                // isInstance also matches subclasses of TextState.
                if (TextState.class.isInstance(state)) {
                    commentBar.setVisibility(GONE);
                } else {
                    commentBar.setVisibility(VISIBLE);
                }
            }
        });
    }

    public void changeEditText(EditText editText) {
        Preconditions.checkNotNull(editText, "editText");
        Log.d("EmojiTextInputView", "changeEditText: ");
        this.editText = editText;
        // Refreshed after the field is switched, so getEditText() already returns the new view
        // when the controller runs.
        keyBoard.refreshKeyListener();
    }

    @Override
    public View getEmojiSwitcher() {
        return this.emojiSwitcher;
    }

    @Override
    public EmojiKeyboardView getEmojiKeyboardView() {
        return this.emojiKeyboardView;
    }

    @Override
    public View getKeyboardLayout() {
        // Same object as getEmojiKeyboardView().
        return emojiKeyboardView;
    }

    @Override
    public EditText getEditText() {
        return this.editText;
    }

    @Override
    public SoftKeyboardListenedRelativeLayout getKeyboardListenedLayout() {
        return this.keyboardListenedLayout;
    }

    @Override
    public View getExtraSwitcher() {
        return null;
    }

    @Override
    public View getExtraView() {
        return null;
    }
}
