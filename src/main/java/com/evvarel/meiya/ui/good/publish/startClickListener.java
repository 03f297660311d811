package com.evvarel.meiya.ui.good.publish;

import android.content.Intent;
import android.view.View;

/**
 * The guide's start button goes on to publishing a good, in place of the guide.
 */
class startClickListener implements View.OnClickListener {
    private final GoodGuideActivity activity;

    startClickListener(GoodGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GoodPublishActivity.class));
        activity.finish();
    }
}
