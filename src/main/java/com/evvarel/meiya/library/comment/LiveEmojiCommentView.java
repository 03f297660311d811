/*
 * A variant of EmojiCommentView that inflates its own layout with a danmu toggle, gives the emoji
 * keyboard the main color background over a transparent view background, and records the toggle's
 * checked state in danmuOn.
 */
package com.evvarel.meiya.library.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.ui.intercept.InterceptLinearLayout;
import com.evvarel.meiya.library.emoji.EmojiKeyboardView;
import com.evvarel.meiya.library.emoji.R;
import com.rockerhieu.emojicon.EmojiconEditText;

public class LiveEmojiCommentView extends EmojiCommentView {
    private ToggleButton danmuToggle;
    private boolean danmuOn = false;

    public LiveEmojiCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0);  // transparent
        danmuToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // danmuOn only follows changes made after this listener is set, and starts false.
                LiveEmojiCommentView.this.danmuOn = isChecked;
            }
        });
    }

    @Override
    protected void setView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_emoji_comment_view, this, true);
        danmuToggle = (ToggleButton) findViewById(R.id.toggleBtnDanmu);
        emojiSwitcher = (ImageView) findViewById(R.id.ivEmoji);
        editText = (EmojiconEditText) findViewById(R.id.etContent);
        sendButton = findViewById(R.id.ivSend);
        emojiKeyboardView = (EmojiKeyboardView) findViewById(R.id.kvEmojiKeyboard);
        commentBar = (InterceptLinearLayout) findViewById(R.id.llCommentBar);
        textCount = (TextView) findViewById(R.id.tv_text_count);
        emojiKeyboardView.setBackgroundResource(R.color.main);
    }

    public void setSwitchDanmuVisible(boolean visible){
        danmuToggle.setVisibility(visible ? VISIBLE : GONE);
    }

    public ToggleButton getToggleBtnDanmu(){
        return danmuToggle;
    }

    public boolean getDanmuState(){
        return danmuOn;
    }
}
