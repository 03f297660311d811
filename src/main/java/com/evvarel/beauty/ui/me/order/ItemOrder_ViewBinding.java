/*
 * Wires ItemOrder's nine bound view fields to the views found by id under a source view, and
 * clears them again on unbind. The constructor does the lookup and assignment in one pass; unbind
 * sets every field back to null and can run only once.
 */
package com.evvarel.beauty.ui.me.order;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemOrder_ViewBinding<T extends ItemOrder> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  public ItemOrder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not of the given class; the
    // quoted field name is used in that failure message.
    target.mTvOrderYear = Utils.findRequiredViewAsType(source, R.id.tv_order_year, "field 'mTvOrderYear'", MyTextView.class);
    target.mTvOrderDay = Utils.findRequiredViewAsType(source, R.id.tv_order_day, "field 'mTvOrderDay'", MyTextView.class);
    target.mTvOrderMonth = Utils.findRequiredViewAsType(source, R.id.tv_order_month, "field 'mTvOrderMonth'", MyTextView.class);
    target.mLlOrderDate = Utils.findRequiredViewAsType(source, R.id.ll_order_date, "field 'mLlOrderDate'", LinearLayout.class);
    target.mTvOrderIntro = Utils.findRequiredViewAsType(source, R.id.tv_order_intro, "field 'mTvOrderIntro'", MyTextView.class);
    target.mTvOrderTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'mTvOrderTitle'", MyTextView.class);
    target.mIvOrder = Utils.findRequiredViewAsType(source, R.id.iv_order, "field 'mIvOrder'", MyDefaultImageView.class);
    target.mTvResponseCount = Utils.findRequiredViewAsType(source, R.id.tv_response_count, "field 'mTvResponseCount'", LeftAndRightTextView.class);
    target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'mTvFollowCount'", LeftAndRightTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvOrderYear = null;
    target.mTvOrderDay = null;
    target.mTvOrderMonth = null;
    target.mLlOrderDate = null;
    target.mTvOrderIntro = null;
    target.mTvOrderTitle = null;
    target.mIvOrder = null;
    target.mTvResponseCount = null;
    target.mTvFollowCount = null;

    // Dropping the reference releases the item and lets a repeated unbind be detected above.
    this.target = null;
  }
}
