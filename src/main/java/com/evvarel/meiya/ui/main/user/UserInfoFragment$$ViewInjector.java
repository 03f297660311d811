/*
 * Binds the view fields of UserInfoFragment to views looked up by id under a source object, and
 * clears them again. inject and reset cover the same eight fields, so every field that inject sets
 * is nulled by reset.
 */
package com.evvarel.meiya.ui.main.user;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class UserInfoFragment$$ViewInjector<T extends com.evvarel.meiya.ui.main.user.UserInfoFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field description when the id
   * is absent from the layout. castView then converts the result to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.rlPinkTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.rlPinkTitleBar, "field 'rlPinkTitleBar'"), R.id.rlPinkTitleBar, "field 'rlPinkTitleBar'");
    target.ivPinkBack = finder.castView((View) finder.findRequiredView(source, R.id.ivPinkBack, "field 'ivPinkBack'"), R.id.ivPinkBack, "field 'ivPinkBack'");
    target.ivPinkSettings = finder.castView((View) finder.findRequiredView(source, R.id.ivPinkSettings, "field 'ivPinkSettings'"), R.id.ivPinkSettings, "field 'ivPinkSettings'");
    target.tvPinkTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvPinkTitle, "field 'tvPinkTitle'"), R.id.tvPinkTitle, "field 'tvPinkTitle'");
    target.ivTitleTalentV = finder.castView((View) finder.findRequiredView(source, R.id.ivTitleTalentV, "field 'ivTitleTalentV'"), R.id.ivTitleTalentV, "field 'ivTitleTalentV'");
    target.ivUserReportPink = finder.castView((View) finder.findRequiredView(source, R.id.ivUserReportPink, "field 'ivUserReportPink'"), R.id.ivUserReportPink, "field 'ivUserReportPink'");
    // The list field ptrList is filled from the id lvList, so the field name and the layout id
    // differ here.
    target.ptrList = finder.castView((View) finder.findRequiredView(source, R.id.lvList, "field 'ptrList'"), R.id.lvList, "field 'ptrList'");
    target.rlContent = finder.castView((View) finder.findRequiredView(source, R.id.rlContent, "field 'rlContent'"), R.id.rlContent, "field 'rlContent'");
  }

  /**
   * UserInfoFragment calls ButterKnife.reset from onDestroyView, so after that point these fields
   * are null.
   */
  @Override public void reset(T target) {
    target.rlPinkTitleBar = null;
    target.ivPinkBack = null;
    target.ivPinkSettings = null;
    target.tvPinkTitle = null;
    target.ivTitleTalentV = null;
    target.ivUserReportPink = null;
    target.ptrList = null;
    target.rlContent = null;
  }
}
