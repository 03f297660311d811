/*
 * Watches the feedback text and turns the title bar's right button on or off after each edit. Only
 * afterTextChanged acts.
 */
package com.evvarel.meiya.ui.feedback;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * "提交" is enabled only while the feedback has some text.
 */
final class FeedbackContentWatcher implements TextWatcher {
    private final FeedbackActivity activity;

    FeedbackContentWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first keeps the button disabled when the input is only spaces or line breaks.
        activity.getBaseTitleBar().setRightTextViewEnable(!TextUtils.isEmpty(s.toString().trim()));
    }
}
