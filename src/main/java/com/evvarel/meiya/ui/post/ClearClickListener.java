/*
 * Empties the publish screen's title field on tap, and text watchers on that field see the change
 * like any other edit.
 */
package com.evvarel.meiya.ui.post;

import android.view.View;

/** The cross beside the title empties it. */
class ClearClickListener implements View.OnClickListener {
    private final PublishPostActivity activity;

    ClearClickListener(PublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.etTitle.setText("");
    }
}
