/*
 * Binds the four child views of a PinkFollowButton to its package-private fields by id, and clears
 * them again in reset.
 */
package com.evvarel.meiya.ui.follow;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class PinkFollowButton$$ViewInjector<T extends PinkFollowButton> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from source, and the string names the
        // field in that error; castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.ivLeftIcon, "field 'ivLeftIcon'");
        target.ivLeftIcon = finder.castView(view, R.id.ivLeftIcon, "field 'ivLeftIcon'");
        view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
        target.tvText = finder.castView(view, R.id.tvText, "field 'tvText'");
        view = finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
        target.pbProgress = finder.castView(view, R.id.pbProgress, "field 'pbProgress'");
        view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
        target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the target's references to its views.
        target.ivLeftIcon = null;
        target.tvText = null;
        target.pbProgress = null;
        target.llContent = null;
    }
}
