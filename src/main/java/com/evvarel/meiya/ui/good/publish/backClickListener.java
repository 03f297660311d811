/*
 * Finishes the guide activity it was built with on any click, whichever view was clicked.
 */
package com.evvarel.meiya.ui.good.publish;

import android.view.View;

/**
 * The guide's back arrow closes the guide.
 */
class backClickListener implements View.OnClickListener {
    private final GoodGuideActivity activity;

    backClickListener(GoodGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
