/*
 * Binds GoodTagEditActivity's seven view fields to views found by id under a source view, and
 * clears them on unbind, following ButterKnife's Unbinder contract. The constructor fills every
 * field before the activity's init can use them. unbind nulls each field and then the target, so a
 * second unbind throws IllegalStateException instead of running twice.
 */
package com.evvarel.beauty.ui.good.publish.edit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvarel.meiya.R;

public class GoodTagEditActivity_ViewBinding<T extends GoodTagEditActivity> implements Unbinder {
  protected T target;

  public GoodTagEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view is not of the given type. The quoted
    // field name is placed in that failure's message.
    target.etGoodBrand = Utils.findRequiredViewAsType(source, R.id.etGoodBrand, "field 'etGoodBrand'", EditText.class);
    target.etGoodPrice = Utils.findRequiredViewAsType(source, R.id.etGoodPrice, "field 'etGoodPrice'", EditText.class);
    target.etGoodPlace = Utils.findRequiredViewAsType(source, R.id.etGoodPlace, "field 'etGoodPlace'", EditText.class);
    target.etGoodOther = Utils.findRequiredViewAsType(source, R.id.etGoodOther, "field 'etGoodOther'", EditText.class);
    target.btnGoodTagCompleted = Utils.findRequiredViewAsType(source, R.id.btnGoodTagCompleted, "field 'btnGoodTagCompleted'", Button.class);
    target.btnGoodTagCancle = Utils.findRequiredViewAsType(source, R.id.btnGoodTagCancle, "field 'btnGoodTagCancle'", TextView.class);
    target.llGoodTagEditRoot = Utils.findRequiredViewAsType(source, R.id.llGoodTagEditRoot, "field 'llGoodTagEditRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after a first unbind, which is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etGoodBrand = null;
    target.etGoodPrice = null;
    target.etGoodPlace = null;
    target.etGoodOther = null;
    target.btnGoodTagCompleted = null;
    target.btnGoodTagCancle = null;
    target.llGoodTagEditRoot = null;

    this.target = null;
  }
}
