package com.evvarel.meiya.ui.post.more;

import android.view.MotionEvent;

import com.evvarel.commons.ui.intercept.InterceptListener;

/** A touch on the list while a keyboard is open only closes the keyboard. */
class ListInterceptTouchListener implements InterceptListener {
    private final MoreReplyPresenter presenter;

    ListInterceptTouchListener(MoreReplyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean shouldIntercept(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN && presenter.cvComment.hideKeyboard();
    }
}
