/*
 * Connects ItemTutorial's view fields to the views of an inflated row and later clears them. The
 * constructor looks up each view by id and assigns it directly to the target's package-visible
 * fields. unbind sets all of them back to null and drops the target. It may be called only once
 * per binding.
 */
package com.evvarel.beauty.ui.me.video.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemTutorial_ViewBinding<T extends ItemTutorial> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws an exception carrying the quoted field description when the id is missing
   * from source or the view is of another class. The row layout must therefore contain all eleven
   * ids, each with a matching view type.
   */
  public ItemTutorial_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTutorialYear = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_year, "field 'mTvTutorialYear'", MyTextView.class);
    target.mTvTutorialDay = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_day, "field 'mTvTutorialDay'", MyTextView.class);
    target.mTvTutorialMonth = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_month, "field 'mTvTutorialMonth'", MyTextView.class);
    target.mLlTutorialDate = Utils.findRequiredViewAsType(source, R.id.ll_tutorial_date, "field 'mLlTutorialDate'", LinearLayout.class);
    target.mTvTutorialIntro = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_intro, "field 'mTvTutorialIntro'", MyTextView.class);
    target.mTvTutorialTitle = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_title, "field 'mTvTutorialTitle'", MyTextView.class);
    target.mIvTutorial = Utils.findRequiredViewAsType(source, R.id.iv_tutorial, "field 'mIvTutorial'", MyDefaultImageView.class);
    target.mIvTutorialPlay = Utils.findRequiredViewAsType(source, R.id.iv_tutorial_play, "field 'mIvTutorialPlay'", MyImageView.class);
    target.mFlTutorial = Utils.findRequiredViewAsType(source, R.id.fl_tutorial, "field 'mFlTutorial'", FrameLayout.class);
    target.mTvTutorialLike = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_like, "field 'mTvTutorialLike'", MyTextView.class);
    target.mTvTutorialComment = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_comment, "field 'mTvTutorialComment'", MyTextView.class);
  }

  /**
   * A second call finds target null and throws IllegalStateException. Nulling the fields leaves
   * the item holding no reference to the row's views.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTutorialYear = null;
    target.mTvTutorialDay = null;
    target.mTvTutorialMonth = null;
    target.mLlTutorialDate = null;
    target.mTvTutorialIntro = null;
    target.mTvTutorialTitle = null;
    target.mIvTutorial = null;
    target.mIvTutorialPlay = null;
    target.mFlTutorial = null;
    target.mTvTutorialLike = null;
    target.mTvTutorialComment = null;

    this.target = null;
  }
}
