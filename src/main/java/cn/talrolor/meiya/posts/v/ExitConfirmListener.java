/*
 * Closes the publish screen on tap through finish(); nothing typed is saved or sent from here.
 */
package cn.talrolor.meiya.posts.v;

import android.view.View;

/**
 * The user confirmed leaving without publishing.
 */
class ExitConfirmListener implements View.OnClickListener {
    private final PublishPostActivity activity;

    ExitConfirmListener(PublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
