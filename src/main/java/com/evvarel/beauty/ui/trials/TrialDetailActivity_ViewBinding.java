/*
 * Butter Knife binding for TrialDetailActivity: the constructor finds six required views in the
 * source view by id, casts each to its declared type and stores it on the activity's fields;
 * unbind sets those fields to null and drops the target reference.
 */
package com.evvarel.beauty.ui.trials;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.commons.ui.intercept.InterceptRelativeLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;

public class TrialDetailActivity_ViewBinding<T extends TrialDetailActivity> implements Unbinder {
  protected T target;

  public TrialDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.myToolBarTrailDetail = Utils.findRequiredViewAsType(source, R.id.myToolBar_trail_detail, "field 'myToolBarTrailDetail'", MyToolBar.class);
    target.myRecyclerViewTrailDetail = Utils.findRequiredViewAsType(source, R.id.myRecyclerView_trailDetail, "field 'myRecyclerViewTrailDetail'", MyPtrWithRecyclerView.class);
    target.ivTrialFloatSell = Utils.findRequiredViewAsType(source, R.id.iv_trialFloatSell, "field 'ivTrialFloatSell'", MyDefaultImageView.class);
    target.commentViewTrial = Utils.findRequiredViewAsType(source, R.id.commentView_trial, "field 'commentViewTrial'", EmojiCommentView.class);
    target.softRlTrial = Utils.findRequiredViewAsType(source, R.id.soft_rl_trial, "field 'softRlTrial'", SoftKeyboardListenedRelativeLayout.class);
    target.rlIntercept = Utils.findRequiredViewAsType(source, R.id.rl_intercept, "field 'rlIntercept'", InterceptRelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myToolBarTrailDetail = null;
    target.myRecyclerViewTrailDetail = null;
    target.ivTrialFloatSell = null;
    target.commentViewTrial = null;
    target.softRlTrial = null;
    target.rlIntercept = null;

    // Clearing target last is what lets a repeated unbind be detected.
    this.target = null;
  }
}
