/*
 * Fills the row delegate's cover image and two text fields from views found by id in the row view,
 * and clears them on unbind.
 */
package com.evvarel.beauty.ui.question.list.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemQuestionList_ViewBinding<T extends ItemQuestionList> implements Unbinder {
  protected T target;

  public ItemQuestionList_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view is not of the
    // expected type.
    target.ivQuestionItemCover = Utils.findRequiredViewAsType(source, R.id.iv_questionItem_cover, "field 'ivQuestionItemCover'", MyDefaultImageView.class);
    target.tvQuestionItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_questionItem_title, "field 'tvQuestionItemTitle'", MyTextView.class);
    target.tvQuestionItemTip = Utils.findRequiredViewAsType(source, R.id.tv_questionItem_tip, "field 'tvQuestionItemTip'", MyTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind clears target last, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivQuestionItemCover = null;
    target.tvQuestionItemTitle = null;
    target.tvQuestionItemTip = null;

    this.target = null;
  }
}
