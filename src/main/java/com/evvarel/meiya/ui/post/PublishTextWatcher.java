/*
 * Recomputes the publish screen's controls after any edit. Both fields are read each time, not
 * only the one that changed.
 */
package com.evvarel.meiya.ui.post;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** "发表" is enabled once title and body both hold text; the clear cross shows with a title. */
class PublishTextWatcher implements TextWatcher {
    private final PublishPostActivity activity;

    PublishTextWatcher(PublishPostActivity activity) {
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
        // Both lengths are read from the activity, so one watcher can serve title and body alike;
        // the Editable passed in is not used.
        boolean hasTitle = activity.etTitle.getText().length() > 0;
        boolean hasContent = activity.etContent.getText().length() > 0;
        activity.ivClear.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        // The publish button is enabled only when both title and body are non-empty; if either is
        // empty, it is disabled.
        activity.getBaseTitleBar().setRightTextViewEnable(hasTitle && hasContent);
    }
}
