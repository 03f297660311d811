/*
 * A comment input bar: it inflates an edit text, emoji switcher, extra switcher, send button,
 * character counter and emoji keyboard, and acts as the EmojiInputHost through which a
 * CommentEmojiController drives the keyboards. The constructor builds the views through the
 * overridable setView and then creates the controller; setup(layout) must follow so the controller
 * gets the SoftKeyboardListenedRelativeLayout, and onDetachedFromWindow releases it. A text
 * watcher keeps the send button and counter in step with the input length.
 */
package com.evvarel.meiya.library.comment;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.commons.layout.Dimens;
import com.evvarel.commons.ui.TextWatcherAdapter;
import com.evvarel.commons.ui.intercept.InterceptLinearLayout;
import com.evvarel.commons.ui.intercept.InterceptListener;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.library.emoji.EmojiKeyboardView;
import com.evvarel.meiya.library.emoji.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class EmojiCommentView extends LinearLayout implements EmojiInputHost {
    private CommentEmojiController keyBoard;
    protected InterceptLinearLayout commentBar;
    protected EmojiconEditText editText;
    protected View sendButton;
    protected ImageView emojiSwitcher;
    private ImageView extraSwitcher;
    protected EmojiKeyboardView emojiKeyboardView;
    protected SoftKeyboardListenedRelativeLayout keyboardListenedLayout;
    protected TextView textCount;

    public EmojiCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setView(context);
        // setView must have run first, since the watcher is added through getEditText().
        getEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                int textLength = s.length();
                getSendButton().setEnabled(!TextUtils.isEmpty(s.toString()));
                // The counter stays hidden below 450 characters; from 450 to 500 it shows grey
                // text such as 480/500, with send still enabled while the text is non-empty.
                textCount.setVisibility(View.INVISIBLE);
                if (textLength >= 450) {
                    textCount.setVisibility(View.VISIBLE);
                    textCount.setText(Html.fromHtml(String.format("<font color='#FF5D5D'>%1s</font><font color='#C8C8C8'>%2s</font>","",textLength+"/"+500)));
                }
                // Past 500, e.g. 510, the count shows as a red 510 and a grey /500, and send is
                // disabled, overriding the enable above.
                if (textLength > 500) {
                    textCount.setVisibility(View.VISIBLE);
                    textCount.setText(Html.fromHtml(String.format("<font color='#FF5D5D'>%1s</font><font color='#C8C8C8'>%2s</font>",textLength,"/"+500)));
                    getSendButton().setEnabled(false);
                }
            }
        });
        // The watcher only fires on changes, so the empty field starts with send disabled here.
        getSendButton().setEnabled(false);
        // Created after setView so the host getters already return the inflated views.
        keyBoard = new CommentEmojiController(getContext(), this);
    }

    protected void setView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.emoji_comment_view, this, true);
        extraSwitcher = (ImageView) findViewById(R.id.ivExtra);
        emojiSwitcher = (ImageView) findViewById(R.id.ivEmoji);
        editText = (EmojiconEditText) findViewById(R.id.etContent);
        sendButton = findViewById(R.id.ivSend);
        emojiKeyboardView = (EmojiKeyboardView) findViewById(R.id.kvEmojiKeyboard);
        commentBar = (InterceptLinearLayout) findViewById(R.id.llCommentBar);
        textCount = (TextView) findViewById(R.id.tv_text_count);
        textCount.setVisibility(View.INVISIBLE);
    }

    public void setup(SoftKeyboardListenedRelativeLayout layout) {
        // Stored before keyBoard.setup() runs, so getKeyboardListenedLayout() returns it during
        // setup.
        keyboardListenedLayout = layout;
        keyBoard.setup();
    }

    protected CommentEmojiController getKeyBoard() {
        return keyBoard;
    }

    public void showKeyboard() {
        getKeyBoard().showKeyboard();
    }

    /**
     * Closes the system or emoji keyboard if one is open.
     *
     * @return whether a keyboard was open (a back press that closed it is used up)
     */
    public boolean hideKeyboard() {
        // Read before hiding, so the return value describes the keyboard as it was before this
        // call.
        boolean showing = isKeyboardShowing();
        if (showing) {
            getKeyBoard().hideKeyboard();
            getKeyBoard().onSoftKeyboardHide();
        }
        return showing;
    }

    //是否显示了键盘,包括表情键盘和系统键盘
    public boolean isKeyboardShowing() {
        return getKeyBoard().isEmojiShowing();
    }

    //只有表情键盘
    public boolean isEmojiKeyboardShowing(){
        return getKeyBoard().isKeyboardShowing();
    }

    public View getSendButton() {
        return sendButton;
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
    public EmojiconEditText getEditText() {
        return this.editText;
    }

    @Override
    public SoftKeyboardListenedRelativeLayout getKeyboardListenedLayout() {
        return this.keyboardListenedLayout;
    }

    @Override
    public View getExtraSwitcher() {
        // No extra switcher or extra view is given to the controller, although extraSwitcher is
        // inflated; it is only resized by hideExtraSwitcher and showExtraSwitcher.
        return null;
    }

    @Override
    public View getExtraView() {
        return null;
    }

    public String getInput() {
        return getEditText().getText().toString();
    }

    public boolean hasText() {
        return getEditText().isAllEmoji();
    }

    public void hideExtraSwitcher() {
        // Collapses the extra switcher's width; showExtraSwitcher restores it from the
        // emoji_switcher_size dimension.
        Dimens.collapseWidth(extraSwitcher);
        emojiSwitcher.requestLayout();
    }

    public void showExtraSwitcher() {
        Dimens.setWidth(extraSwitcher, Dimens.fromDimenRes(R.dimen.emoji_switcher_size));
        emojiSwitcher.requestLayout();
    }

    public void setOnInterceptCommentBarListener(InterceptListener listener) {
        commentBar.setOnInterceptTouchEventListener(listener);
    }

    public ImageView getExtraSwitcherView(){
        return extraSwitcher;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getKeyBoard().release();
    }

    public void setOnStateChangedListener(KeyboardStateListener keyboardListener) {
        if(keyBoard != null){
            keyBoard.addKeyboardStateListener(keyboardListener);
        }
    }

    public void setLandscape(boolean isLandscape) {
        keyBoard.setLandscape(isLandscape);
    }
}
