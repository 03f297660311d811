/*
 * Debounced click handler for the more-replies screen's reply button. It hands the tap to the
 * presenter's reply handling; the injector argument is accepted but not kept.
 */
package com.evvarel.meiya.ui.post.more;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** The reply button of the more-replies screen (bound by MoreReplyPresenter$$ViewInjector). */
class OnReplyClickedListener extends DebouncingOnClickListener {
    private final MoreReplyPresenter target;

    OnReplyClickedListener(MoreReplyPresenter$$ViewInjector<?> injector, MoreReplyPresenter target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onReplyClicked();
    }
}
