/*
 * Connects UserInfoFragment1's four view fields to views found by id in the fragment's inflated
 * layout, and nulls them on reset. Some field names differ from their ids; for example, ivOrder
 * comes from iv_user_order.
 */
package com.evvarel.meiya.ui.main.user.header.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class UserInfoFragment1$$ViewInjector<T extends UserInfoFragment1> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlMyUserHeader1, "field 'rlMyUserHeader1'");
    target.rlMyUserHeader1 = finder.castView(view, R.id.rlMyUserHeader1, "field 'rlMyUserHeader1'");
    // The error description names the field (ivOrder), not the resource id, so a missing view is
    // reported by its field name.
    view = finder.findRequiredView(source, R.id.iv_user_order, "field 'ivOrder'");
    target.ivOrder = finder.castView(view, R.id.iv_user_order, "field 'ivOrder'");
    view = finder.findRequiredView(source, R.id.ll_tips_order, "field 'llOrder'");
    target.llOrder = finder.castView(view, R.id.ll_tips_order, "field 'llOrder'");
    view = finder.findRequiredView(source, R.id.tv_tips_order, "field 'tvOrder'");
    target.tvOrder = finder.castView(view, R.id.tv_tips_order, "field 'tvOrder'");
  }

  @Override
  public void reset(T target) {
    target.rlMyUserHeader1 = null;
    target.ivOrder = null;
    target.llOrder = null;
    target.tvOrder = null;
  }
}
