/*
 * Binds WelcomeActivity's three view fields from a source view in the constructor and clears them
 * in unbind. findRequiredViewAsType looks up each id and casts the view to the field type. unbind
 * works once; a second call throws IllegalStateException.
 */
package com.evvarel.beauty.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.meiya.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  public WelcomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivActivityPage = Utils.findRequiredViewAsType(source, R.id.iv_activity_page, "field 'ivActivityPage'", MyDefaultImageView.class);
    target.ivSkip = Utils.findRequiredViewAsType(source, R.id.ivSkip, "field 'ivSkip'", ImageView.class);
    target.flActivityPage = Utils.findRequiredViewAsType(source, R.id.fl_activity_page, "field 'flActivityPage'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivActivityPage = null;
    target.ivSkip = null;
    target.flActivityPage = null;

    // Clearing target marks the binding as cleared, which the null check above relies on.
    this.target = null;
  }
}
