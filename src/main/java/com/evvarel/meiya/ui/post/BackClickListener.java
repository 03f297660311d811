/*
 * Sends a tap on the post detail's back arrow to the activity's own back handling, as the system
 * back key would.
 */
package com.evvarel.meiya.ui.post;

import android.view.View;

/** The post detail's back arrow. */
class BackClickListener implements View.OnClickListener {
    private final PostDetailActivity activity;

    BackClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
