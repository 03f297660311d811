/*
 * Connects the cover, title and tip fields of an ItemHotQuestion to views found by id under a
 * source view. A missing view or one of the wrong type makes the constructor throw, and the field
 * name string appears in that message. unbind nulls the three fields and the target; calling it a
 * second time throws IllegalStateException.
 */
package com.evvarel.beauty.ui.discover.item;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class ItemHotQuestion_ViewBinding<T extends ItemHotQuestion> implements Unbinder {
  protected T target;

  public ItemHotQuestion_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHotQuestionItemCover = Utils.findRequiredViewAsType(source, R.id.iv_hotQuestionItem_cover, "field 'ivHotQuestionItemCover'", MyDefaultImageView.class);
    target.tvHotQuestionItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_hotQuestionItem_title, "field 'tvHotQuestionItemTitle'", MyTextView.class);
    target.tvHotQuestionItemTip = Utils.findRequiredViewAsType(source, R.id.tv_hotQuestionItem_tip, "field 'tvHotQuestionItemTip'", MyTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHotQuestionItemCover = null;
    target.tvHotQuestionItemTitle = null;
    target.tvHotQuestionItemTip = null;

    this.target = null;
  }
}
