/*
 * Binds the video presenter's view fields to the views in a layout and routes three of those
 * views' clicks to presenter methods. inject looks up each id in the source through the Finder,
 * casts it to the field's declared type and stores it on the target. For btnVideoStart,
 * btnVideoSwitch and tvQualitySelected it also attaches a debounced listener that calls the
 * matching presenter method. reset clears the same field set afterwards, so the ids listed in both
 * methods must stay matched with the presenter's @InjectView fields.
 */
package com.evvarel.meiya.ui.tutorial.detail.video;

import android.view.View;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;

public class VideoViewPresenter$$ViewInjector<T extends com.evvarel.meiya.ui.tutorial.detail.video.VideoViewPresenter> implements ButterKnife.Injector<T>{
  /**
   * Each findRequiredView call fails with an error that quotes the given description if the id is
   * absent from source, so the whole binding stops at the first missing view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vvVideoView, "field 'vvVideoView'");
    target.vvVideoView = finder.castView(view, R.id.vvVideoView, "field 'vvVideoView'");
    view = finder.findRequiredView(source, R.id.ivVideoCover, "field 'ivVideoCover'");
    target.ivVideoCover = finder.castView(view, R.id.ivVideoCover, "field 'ivVideoCover'");
    // This view supplies both a field and a click handler, so the same found view object gets the
    // listener right after its cast.
    view = finder.findRequiredView(source, R.id.btnVideoStart, "field 'btnVideoStart' and method 'onVideoStartClicked'");
    target.btnVideoStart = finder.castView(view, R.id.btnVideoStart, "field 'btnVideoStart'");
    // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a quick
    // double tap calls onVideoStartClicked once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVideoStartClicked();
        }
      });
    // R.id.btnVideoPause is stored in the field ivVideoPause, while R.id.lib_btnVideoPause further
    // down goes into btnVideoPause; renaming either side means changing both this file and the
    // presenter.
    view = finder.findRequiredView(source, R.id.btnVideoPause, "field 'ivVideoPause'");
    target.ivVideoPause = finder.castView(view, R.id.btnVideoPause, "field 'ivVideoPause'");
    view = finder.findRequiredView(source, R.id.btnVideoSwitch, "field 'btnVideoSwitch' and method 'onVideoSwitchClicked'");
    target.btnVideoSwitch = finder.castView(view, R.id.btnVideoSwitch, "field 'btnVideoSwitch'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVideoSwitchClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mcMediaController, "field 'mcMediaController'");
    target.mcMediaController = finder.castView(view, R.id.mcMediaController, "field 'mcMediaController'");
    view = finder.findRequiredView(source, R.id.pbVideo, "field 'pbVideo'");
    target.pbVideo = finder.castView(view, R.id.pbVideo, "field 'pbVideo'");
    view = finder.findRequiredView(source, R.id.rlVideo, "field 'rlVideo'");
    target.rlVideo = finder.castView(view, R.id.rlVideo, "field 'rlVideo'");
    view = finder.findRequiredView(source, R.id.tvTrafficStats, "field 'tvTrafficStats'");
    target.tvTrafficStats = finder.castView(view, R.id.tvTrafficStats, "field 'tvTrafficStats'");
    view = finder.findRequiredView(source, R.id.rlContent, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rlContent, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.tvQualitySelected, "field 'tvQualitySelected' and method 'onQualitySelectedClicked'");
    target.tvQualitySelected = finder.castView(view, R.id.tvQualitySelected, "field 'tvQualitySelected'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onQualitySelectedClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.llVideoGestureShowView, "field 'llVideoGestureShowView'");
    target.llVideoGestureShowView = finder.castView(view, R.id.llVideoGestureShowView, "field 'llVideoGestureShowView'");
    view = finder.findRequiredView(source, R.id.ivVideoGestureView, "field 'ivVideoGestureView'");
    target.ivVideoGestureView = finder.castView(view, R.id.ivVideoGestureView, "field 'ivVideoGestureView'");
    view = finder.findRequiredView(source, R.id.tvVideoGestureText, "field 'tvVideoGestureText'");
    target.tvVideoGestureText = finder.castView(view, R.id.tvVideoGestureText, "field 'tvVideoGestureText'");
    view = finder.findRequiredView(source, R.id.lib_btnVideoPause, "field 'btnVideoPause'");
    target.btnVideoPause = finder.castView(view, R.id.lib_btnVideoPause, "field 'btnVideoPause'");
    view = finder.findRequiredView(source, R.id.gvRecommendInVideoView, "field 'gvRecommendInVideoView'");
    target.gvRecommendInVideoView = finder.castView(view, R.id.gvRecommendInVideoView, "field 'gvRecommendInVideoView'");
    // playShadow is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.playShadow, "field 'playShadow'");
    target.playShadow = view;
  }

  /**
   * Nulls exactly the fields inject set and nothing more; the click listeners stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.vvVideoView = null;
    target.ivVideoCover = null;
    target.btnVideoStart = null;
    target.ivVideoPause = null;
    target.btnVideoSwitch = null;
    target.mcMediaController = null;
    target.pbVideo = null;
    target.rlVideo = null;
    target.tvTrafficStats = null;
    target.rlContent = null;
    target.tvQualitySelected = null;
    target.llVideoGestureShowView = null;
    target.ivVideoGestureView = null;
    target.tvVideoGestureText = null;
    target.btnVideoPause = null;
    target.gvRecommendInVideoView = null;
    target.playShadow = null;
  }
}
