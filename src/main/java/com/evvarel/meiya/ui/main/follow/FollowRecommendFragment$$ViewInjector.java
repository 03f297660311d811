/*
 * Binds the recommend fragment's list view and start-follow button from the given source into the
 * target's fields, puts a click listener on that button, and clears both fields again in reset.
 */
package com.evvarel.meiya.ui.main.follow;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class FollowRecommendFragment$$ViewInjector<T extends FollowRecommendFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lvList, "field 'lvList'");
        target.lvList = finder.castView(view, R.id.lvList, "field 'lvList'");
        view = finder.findRequiredView(source, R.id.btnStartFollow, "field 'btnStartFollow' and method 'onClickStartFollow'");
        target.btnStartFollow = finder.castView(view, R.id.btnStartFollow, "field 'btnStartFollow'");
        // view still holds the button found just above, so the listener goes on the same view that
        // was cast into btnStartFollow.
        view.setOnClickListener(new StartFollowClickListener(this, target));
    }

    @Override
    public void reset(T target) {
        target.lvList = null;
        target.btnStartFollow = null;
    }
}
