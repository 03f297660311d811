/*
 * Hooks the content input's text changes so the activity sends its save-draft event after each
 * edit.
 */
package com.evvarel.meiya.ui.good.publish;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every change of the text is sent as the publish page's draft.
 */
class ContentTextWatcher implements TextWatcher {
    private final GoodPublishContentInputActivity mActivity;

    ContentTextWatcher(GoodPublishContentInputActivity activity) {
        mActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, so the event fires once per edit with the text already
        // changed, while the two earlier callbacks stay empty.
        mActivity.sendSaveDraftEvent();
    }
}
