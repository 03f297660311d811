/*
 * Binds the number and tip text views of UserInfoTabView to views found by id under a source, and
 * nulls them again on reset. A missing id makes findRequiredView fail with the quoted field
 * description.
 */
package com.evvarel.meiya.ui.main.user;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class UserInfoTabView$$ViewInjector<T extends com.evvarel.meiya.ui.main.user.UserInfoTabView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvNumber = finder.castView((View) finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'"), R.id.tvNumber, "field 'tvNumber'");
    target.tvTip = finder.castView((View) finder.findRequiredView(source, R.id.tvTip, "field 'tvTip'"), R.id.tvTip, "field 'tvTip'");
  }

  @Override public void reset(T target) {
    target.tvNumber = null;
    target.tvTip = null;
  }
}
