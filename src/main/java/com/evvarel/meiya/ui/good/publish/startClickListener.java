package com.evvarel.meiya.ui.good.publish;

import android.view.View;

import com.evvarel.meiya.ui.image.PickPhotoActivity;

/**
 * The guide's start button goes on to publishing a good, in place of the guide: the picker's photo
 * goes to the info editor, which opens the publish page with it.
 */
class startClickListener implements View.OnClickListener {
    private final GoodGuideActivity activity;

    startClickListener(GoodGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PickPhotoActivity.start(activity, 1, null, PickPhotoActivity.MODE_SQUARE);
        activity.finish();
    }
}
