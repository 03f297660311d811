/*
 * Looks up each view that TutorialDetailHeaderPresenter declares by id in a given source and
 * stores it, cast to the field's type, in the matching field. Two of those views also get click
 * listeners that call back into the presenter. inject must run before the presenter reads any of
 * these fields, and the presenter's constructor triggers it through ButterKnife.inject with the
 * activity as source. reset undoes the field assignments by nulling them and leaves the views
 * themselves untouched.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.evvarel.meiya.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class TutorialDetailHeaderPresenter$$ViewInjector<T extends com.evvarel.meiya.ui.tutorial.detail.TutorialDetailHeaderPresenter> implements Injector<T> {
  /**
   * Each binding is a findRequiredView lookup followed by castView. The quoted text names the
   * field, and the method where one is bound, so a failed lookup or cast can report which binding
   * broke. Lookups run in a fixed order, and a missing required id stops the method at that point
   * with the earlier fields already set.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener has to be attached before the next
    // findRequiredView overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvTutorialName, "field 'tvTutorialName'");
    target.tvTutorialName = finder.castView(view, R.id.tvTutorialName, "field 'tvTutorialName'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvReadCount, "field 'tvReadCount'");
    target.tvReadCount = finder.castView(view, R.id.tvReadCount, "field 'tvReadCount'");
    view = finder.findRequiredView(source, R.id.tvReplyCount, "field 'tvReplyCount'");
    target.tvReplyCount = finder.castView(view, R.id.tvReplyCount, "field 'tvReplyCount'");
    view = finder.findRequiredView(source, R.id.ivTalent, "field 'ivTalent'");
    target.ivTalent = finder.castView(view, R.id.ivTalent, "field 'ivTalent'");
    view = finder.findRequiredView(source, R.id.tvLikeCount, "field 'tvLikeCount'");
    target.tvLikeCount = finder.castView(view, R.id.tvLikeCount, "field 'tvLikeCount'");
    // rlTrial backs both a field and a click method, hence the combined description; the listener
    // goes on the same view object that the field receives.
    view = finder.findRequiredView(source, R.id.rlTrial, "field 'rlTrial' and method 'onTrialClicked'");
    target.rlTrial = finder.castView(view, R.id.rlTrial, "field 'rlTrial'");
    // DebouncingOnClickListener drops further clicks on debounced views until the main thread
    // re-enables them, so a fast double tap triggers onTrialClicked only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // target is a final parameter, which lets the anonymous listener capture it; the call
          // reaches the package-private presenter method directly.
          target.onTrialClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ivNewTag, "field 'ivNewTag'");
    target.ivNewTag = finder.castView(view, R.id.ivNewTag, "field 'ivNewTag'");
    view = finder.findRequiredView(source, R.id.tvApplyButton, "field 'tvApplyButton'");
    target.tvApplyButton = finder.castView(view, R.id.tvApplyButton, "field 'tvApplyButton'");
    view = finder.findRequiredView(source, R.id.tvTrialSecondTitle, "field 'tvTrialSecondTitle'");
    target.tvTrialSecondTitle = finder.castView(view, R.id.tvTrialSecondTitle, "field 'tvTrialSecondTitle'");
    // This uses the same field-plus-method pattern as rlTrial: taps on this header toggle the
    // image-text section through onImageTextHeaderClicked.
    view = finder.findRequiredView(source, R.id.rlImageTextHeader, "field 'rlImageTextHeader' and method 'onImageTextHeaderClicked'");
    target.rlImageTextHeader = finder.castView(view, R.id.rlImageTextHeader, "field 'rlImageTextHeader'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImageTextHeaderClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.ivExpand, "field 'ivExpand'");
    target.ivExpand = finder.castView(view, R.id.ivExpand, "field 'ivExpand'");
    view = finder.findRequiredView(source, R.id.llImageTextContent, "field 'llImageTextContent'");
    target.llImageTextContent = finder.castView(view, R.id.llImageTextContent, "field 'llImageTextContent'");
    view = finder.findRequiredView(source, R.id.tvProductLabel, "field 'tvProductLabel'");
    target.tvProductLabel = finder.castView(view, R.id.tvProductLabel, "field 'tvProductLabel'");
    view = finder.findRequiredView(source, R.id.llProducts, "field 'llProducts'");
    target.llProducts = finder.castView(view, R.id.llProducts, "field 'llProducts'");
    view = finder.findRequiredView(source, R.id.tvDiscussUserCount, "field 'tvDiscussUserCount'");
    target.tvDiscussUserCount = finder.castView(view, R.id.tvDiscussUserCount, "field 'tvDiscussUserCount'");
    view = finder.findRequiredView(source, R.id.ivDiscussEmpty, "field 'ivDiscussEmpty'");
    target.ivDiscussEmpty = finder.castView(view, R.id.ivDiscussEmpty, "field 'ivDiscussEmpty'");
    view = finder.findRequiredView(source, R.id.tvComment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tvComment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.avatarCurrentUser, "field 'avatarCurrentUser'");
    target.avatarCurrentUser = finder.castView(view, R.id.avatarCurrentUser, "field 'avatarCurrentUser'");
    view = finder.findRequiredView(source, R.id.cvComment, "field 'cvComment'");
    target.cvComment = finder.castView(view, R.id.cvComment, "field 'cvComment'");
    view = finder.findRequiredView(source, R.id.layoutTutorialDetailBottom, "field 'layoutTutorialDetailBottom'");
    target.layoutTutorialDetailBottom = finder.castView(view, R.id.layoutTutorialDetailBottom, "field 'layoutTutorialDetailBottom'");
    view = finder.findRequiredView(source, R.id.layoutRecommend, "field 'layoutRecommend'");
    target.layoutRecommend = finder.castView(view, R.id.layoutRecommend, "field 'layoutRecommend'");
    view = finder.findRequiredView(source, R.id.gvRecommend, "field 'gvRecommend'");
    target.gvRecommend = finder.castView(view, R.id.gvRecommend, "field 'gvRecommend'");
    view = finder.findRequiredView(source, R.id.llProductsAndTrial, "field 'llProductsAndTrial'");
    target.llProductsAndTrial = finder.castView(view, R.id.llProductsAndTrial, "field 'llProductsAndTrial'");
    view = finder.findRequiredView(source, R.id.lvList, "field 'lvList'");
    target.lvList = finder.castView(view, R.id.lvList, "field 'lvList'");
    // rlFakeImageTextHeader gets only a field binding; the presenter hides it when the image-text
    // section collapses.
    view = finder.findRequiredView(source, R.id.rlFakeImageTextHeader, "field 'rlFakeImageTextHeader'");
    target.rlFakeImageTextHeader = finder.castView(view, R.id.rlFakeImageTextHeader, "field 'rlFakeImageTextHeader'");
    view = finder.findRequiredView(source, R.id.tvCategory, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.tvCategory, "field 'tvCategory'");
  }

  /**
   * Nulls every field that inject assigned, in the same order, so the presenter stops referencing
   * the views. The click listeners set on rlTrial and rlImageTextHeader stay attached to those
   * views. Presenter code that touches these fields after reset would see null.
   */
  @Override public void reset(T target) {
    target.ivAvatar = null;
    target.tvTutorialName = null;
    target.tvUserName = null;
    target.tvReadCount = null;
    target.tvReplyCount = null;
    target.ivTalent = null;
    target.tvLikeCount = null;
    target.rlTrial = null;
    target.ivNewTag = null;
    target.tvApplyButton = null;
    target.tvTrialSecondTitle = null;
    target.rlImageTextHeader = null;
    target.ivExpand = null;
    target.llImageTextContent = null;
    target.tvProductLabel = null;
    target.llProducts = null;
    target.tvDiscussUserCount = null;
    target.ivDiscussEmpty = null;
    target.tvComment = null;
    target.avatarCurrentUser = null;
    target.cvComment = null;
    target.layoutTutorialDetailBottom = null;
    target.layoutRecommend = null;
    target.gvRecommend = null;
    target.llProductsAndTrial = null;
    target.lvList = null;
    target.rlFakeImageTextHeader = null;
    target.tvCategory = null;
  }
}
