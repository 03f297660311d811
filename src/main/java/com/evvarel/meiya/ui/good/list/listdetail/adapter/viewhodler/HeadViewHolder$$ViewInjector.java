/*
 * Looks up the avatar, name, follow button, header layout and from-topic text of HeadViewHolder by
 * resource ID inside source and assigns them to its fields; reset clears all of them again.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class HeadViewHolder$$ViewInjector<T extends HeadViewHolder> implements Injector<T> {
  /**
   * findRequiredView throws, naming the field, when an ID is missing, so every header layout given
   * to HeadViewHolder must contain all five IDs.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.uavAvatar, "field 'uavAvatar'");
    target.uavAvatar = finder.castView(view, R.id.uavAvatar, "field 'uavAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.btnFollow, "field 'btnFollow'");
    target.btnFollow = finder.castView(view, R.id.btnFollow, "field 'btnFollow'");
    view = finder.findRequiredView(source, R.id.rlHeader, "field 'rlHeader'");
    target.rlHeader = finder.castView(view, R.id.rlHeader, "field 'rlHeader'");
    view = finder.findRequiredView(source, R.id.tvFromTopic, "field 'tvFromTopic'");
    target.tvFromTopic = finder.castView(view, R.id.tvFromTopic, "field 'tvFromTopic'");
  }

  /**
   * Nulls all five bound fields.
   */
  @Override public void reset(T target) {
    target.uavAvatar = null;
    target.tvName = null;
    target.btnFollow = null;
    target.rlHeader = null;
    target.tvFromTopic = null;
  }
}
