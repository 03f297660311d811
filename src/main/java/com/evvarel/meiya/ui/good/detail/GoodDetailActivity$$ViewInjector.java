/*
 * Binds the four views of GoodDetailActivity from its layout into the activity's fields, and
 * clears them again on reset. inject looks up each view by id with findRequiredView, so a layout
 * that lacks any of these ids fails during injection instead of leaving a null field. castView
 * then gives the view its field's type and names that field in any error.
 */
package com.evvarel.meiya.ui.good.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.ui.rv.MyRecyclerView;

public class GoodDetailActivity$$ViewInjector<T extends GoodDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    target.layoutGoodDetailButtom = (View) finder.findRequiredView(source, R.id.layoutGoodDetailButtom, "field 'layoutGoodDetailButtom'");
    target.myRvGoodDetail = (MyRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.lvList, "field 'myRvGoodDetail'"), R.id.lvList, "field 'myRvGoodDetail'");
    target.cvComment = (EmojiCommentView) finder.castView((View) finder.findRequiredView(source, R.id.cvComment, "field 'cvComment'"), R.id.cvComment, "field 'cvComment'");
    target.rlContent = (SoftKeyboardListenedRelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rlContent, "field 'rlContent'"), R.id.rlContent, "field 'rlContent'");
  }

  /**
   * Drops every view reference so the activity stops holding its views; inject must run again
   * before these fields are used.
   */
  @Override public void reset(T target) {
    target.layoutGoodDetailButtom = null;
    target.myRvGoodDetail = null;
    target.cvComment = null;
    target.rlContent = null;
  }
}
