/*
 * Fills the recommend holder's cover image and title fields from the views with ids
 * iv_itemTutorial_recommendCover and tv_itemTutorial_recommendTitle, and unbind clears them.
 * findRequiredViewAsType fails at bind time if a view is missing or is not the expected type, and
 * unbind throws IllegalStateException if called twice.
 */
package com.evvarel.beauty.ui.tutorial.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemTutorialRecommendAdapter$ItemTutorialRecommendViewHolder_ViewBinding<T extends ItemTutorialRecommendAdapter.ItemTutorialRecommendViewHolder> implements Unbinder {
  protected T target;

  public ItemTutorialRecommendAdapter$ItemTutorialRecommendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivItemTutorialRecommendCover = Utils.findRequiredViewAsType(source, R.id.iv_itemTutorial_recommendCover, "field 'ivItemTutorialRecommendCover'", MyDefaultImageView.class);
    target.tvItemTutorialRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_itemTutorial_recommendTitle, "field 'tvItemTutorialRecommendTitle'", MyTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivItemTutorialRecommendCover = null;
    target.tvItemTutorialRecommendTitle = null;

    // Dropping target marks the bindings as cleared for the check above.
    this.target = null;
  }
}
