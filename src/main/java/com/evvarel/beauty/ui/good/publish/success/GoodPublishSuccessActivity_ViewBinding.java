/*
 * Fills the four button fields of a GoodPublishSuccessActivity from its layout by id and clears
 * them again in unbind. It sets no click listeners, since the activity attaches those itself in
 * initListener.
 */
package com.evvarel.beauty.ui.good.publish.success;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.meiya.R;

public class GoodPublishSuccessActivity_ViewBinding<T extends GoodPublishSuccessActivity> implements Unbinder {
  protected T target;

  public GoodPublishSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.btnSavaSnapShotView = Utils.findRequiredViewAsType(source, R.id.btnSavaSnapShotView, "field 'btnSavaSnapShotView'", Button.class);
    target.btnShareToWechatMoment = Utils.findRequiredViewAsType(source, R.id.btnShareToWechatMoment, "field 'btnShareToWechatMoment'", Button.class);
    target.btnShareToWeibo = Utils.findRequiredViewAsType(source, R.id.btnShareToWeibo, "field 'btnShareToWeibo'", Button.class);
    target.btnShareClose = Utils.findRequiredViewAsType(source, R.id.btnShareClose, "field 'btnShareClose'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSavaSnapShotView = null;
    target.btnShareToWechatMoment = null;
    target.btnShareToWeibo = null;
    target.btnShareClose = null;

    this.target = null;
  }
}
