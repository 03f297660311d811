package com.evvarel.meiya.ui.good.publish;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the publish page closes the topic hint popup; the touch itself goes on as usual.
 */
class ScrollerTouchListener implements View.OnTouchListener {
    private final GoodPublishTopicHelper mHelper;

    ScrollerTouchListener(GoodPublishTopicHelper helper) {
        mHelper = helper;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mHelper.dismissPopup();
        return false;
    }
}
