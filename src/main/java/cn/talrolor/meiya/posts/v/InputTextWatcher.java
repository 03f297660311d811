package cn.talrolor.meiya.posts.v;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * "发表" is enabled once both title and content hold text; the clear button shows while the title
 * holds text.
 */
class InputTextWatcher implements TextWatcher {
    private final PublishPostActivity activity;

    InputTextWatcher(PublishPostActivity activity) {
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
        boolean hasTitle = activity.titleEdit.getText().length() > 0;
        boolean hasContent = activity.contentEdit.getText().length() > 0;
        activity.getTitleBar().setRightTextViewEnable(hasTitle && hasContent);
        activity.clearButton.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
    }
}
