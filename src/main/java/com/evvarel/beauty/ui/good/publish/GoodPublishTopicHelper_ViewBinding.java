/*
 * Fills the view fields of a GoodPublishTopicHelper by looking up five IDs in the source view,
 * each required and cast to the field's type. unbind clears those fields and the stored target,
 * and throws IllegalStateException if it is called again after that.
 */
package com.evvarel.beauty.ui.good.publish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.beauty.ui.Base.widget.TagGroup;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;

public class GoodPublishTopicHelper_ViewBinding<T extends GoodPublishTopicHelper> implements Unbinder {
  protected T target;

  public GoodPublishTopicHelper_ViewBinding(T target, View source) {
    this.target = target;

    // A missing ID or a view of the wrong type makes the lookup fail here, so the helper never
    // holds a null or mistyped view.
    target.rlGoodPublishRoot = Utils.findRequiredViewAsType(source, R.id.rlGoodPublishRoot, "field 'rlGoodPublishRoot'", SoftKeyboardListenedRelativeLayout.class);
    target.scrollerViewPublish = Utils.findRequiredViewAsType(source, R.id.scrollerViewPublish, "field 'scrollerViewPublish'", ScrollView.class);
    target.llTopicLayout = Utils.findRequiredViewAsType(source, R.id.llTopicLayout, "field 'llTopicLayout'", LinearLayout.class);
    target.tagTopicGroup = Utils.findRequiredViewAsType(source, R.id.tagTopicGroup, "field 'tagTopicGroup'", TagGroup.class);
    target.tagRecommendTopicGroup = Utils.findRequiredViewAsType(source, R.id.tagRecommendTopicGroup, "field 'tagRecommendTopicGroup'", TagGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlGoodPublishRoot = null;
    target.scrollerViewPublish = null;
    target.llTopicLayout = null;
    target.tagTopicGroup = null;
    target.tagRecommendTopicGroup = null;

    // Clearing the target is what makes a second unbind call throw.
    this.target = null;
  }
}
