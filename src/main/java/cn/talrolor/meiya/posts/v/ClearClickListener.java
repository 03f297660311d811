/*
 * Sets the publish screen's titleEdit to an empty string on tap; the activity's titleEdit field
 * must already be assigned.
 */
package cn.talrolor.meiya.posts.v;

import android.view.View;

/**
 * Clears the title.
 */
class ClearClickListener implements View.OnClickListener {
    private final PublishPostActivity activity;

    ClearClickListener(PublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.titleEdit.setText("");
    }
}
