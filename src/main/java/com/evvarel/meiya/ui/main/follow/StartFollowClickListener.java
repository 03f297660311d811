package com.evvarel.meiya.ui.main.follow;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The start button of the recommended users (bound by the fragment's injector): follows the checked
 * users.
 */
class StartFollowClickListener extends DebouncingOnClickListener {
    private final FollowRecommendFragment mTarget;

    StartFollowClickListener(FollowRecommendFragment$$ViewInjector<?> injector, FollowRecommendFragment target) {
        mTarget = target;
    }

    @Override
    public void doClick(View v) {
        mTarget.onClickStartFollow();
    }
}
