/*
 * Fills TextImageFragment's three view fields from its layout and clears them again. inject must
 * run before the fields are read, and reset runs once the view is gone.
 */
package com.evvarel.meiya.ui.tour;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.evvarel.meiya.R;

public class TextImageFragment$$ViewInjector<T extends TextImageFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, naming the field, when the layout has no ivText, so a missing ID
    // shows up at inject time.
    view = finder.findRequiredView(source, R.id.ivText, "field 'ivText'");
    target.ivText = finder.castView(view, R.id.ivText, "field 'ivText'");
    view = finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tvText, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tvText, "field 'tvText'");
  }

  @Override public void reset(T target) {
    target.ivText = null;
    target.ivImage = null;
    target.tvText = null;
  }
}
