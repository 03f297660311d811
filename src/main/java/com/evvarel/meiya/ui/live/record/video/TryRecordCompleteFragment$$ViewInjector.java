/*
 * Binds the eight views of TryRecordCompleteFragment from a source view into its package-private
 * fields, and clears them again. ButterKnife calls inject when ButterKnife.inject is given the
 * fragment and its root view.
 */
package com.evvarel.meiya.ui.live.record.video;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class TryRecordCompleteFragment$$ViewInjector<T extends com.evvarel.meiya.ui.live.record.video.TryRecordCompleteFragment> implements Injector<T> {
  /**
   * Each view is looked up by id and cast to its field's type. findRequiredView throws if an id is
   * missing from the layout, so a layout without one of these views fails here rather than later
   * with a null field.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivHeaderBackground, "field 'ivHeaderBackground'");
    target.ivHeaderBackground = finder.castView(view, R.id.ivHeaderBackground, "field 'ivHeaderBackground'");
    view = finder.findRequiredView(source, R.id.uavAvatar, "field 'uavAvatar'");
    target.uavAvatar = finder.castView(view, R.id.uavAvatar, "field 'uavAvatar'");
    view = finder.findRequiredView(source, R.id.tvLiveUserName, "field 'tvLiveUserName'");
    target.tvLiveUserName = finder.castView(view, R.id.tvLiveUserName, "field 'tvLiveUserName'");
    view = finder.findRequiredView(source, R.id.btnTryRecord, "field 'btnTryRecord'");
    target.btnTryRecord = finder.castView(view, R.id.btnTryRecord, "field 'btnTryRecord'");
    view = finder.findRequiredView(source, R.id.btnCompleteRecord, "field 'btnCompleteRecord'");
    target.btnCompleteRecord = finder.castView(view, R.id.btnCompleteRecord, "field 'btnCompleteRecord'");
    view = finder.findRequiredView(source, R.id.ivLiveBack, "field 'ivLiveBack'");
    target.ivLiveBack = finder.castView(view, R.id.ivLiveBack, "field 'ivLiveBack'");
    view = finder.findRequiredView(source, R.id.btnFilter, "field 'btnFilter'");
    target.btnFilter = finder.castView(view, R.id.btnFilter, "field 'btnFilter'");
    view = finder.findRequiredView(source, R.id.btnSwitchCamera, "field 'btnSwitchCamera'");
    target.btnSwitchCamera = finder.castView(view, R.id.btnSwitchCamera, "field 'btnSwitchCamera'");
  }

  /**
   * Nulling the fields lets the old views be collected once the fragment's view is gone. Any use
   * of a field after this meets null.
   */
  @Override public void reset(T target) {
    target.ivHeaderBackground = null;
    target.uavAvatar = null;
    target.tvLiveUserName = null;
    target.btnTryRecord = null;
    target.btnCompleteRecord = null;
    target.ivLiveBack = null;
    target.btnFilter = null;
    target.btnSwitchCamera = null;
  }
}
