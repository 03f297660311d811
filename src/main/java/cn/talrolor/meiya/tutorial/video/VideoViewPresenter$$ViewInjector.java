/*
 * Binds views in the activity layout to the presenter's package-private fields when
 * ButterKnife.inject runs in the presenter's constructor. It also attaches click handlers to the
 * start button and the orientation-switch button. Each view is looked up as a required view by its
 * numeric resource id and cast to the field's type; the string names the field for error messages.
 * reset() clears the same eight fields.
 */
package cn.talrolor.meiya.tutorial.video;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VideoViewPresenter$$ViewInjector<T extends VideoViewPresenter> implements ButterKnife.Injector<T> {
    /**
     * target is final so that the anonymous click listeners can capture it and call its methods
     * later.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131493038, "field 'vvVideoView'");
        target.vvVideoView = finder.castView(view, 2131493038, "field 'vvVideoView'");
        view = finder.findRequiredView(source, 2131493039, "field 'ivVideoCover'");
        target.ivVideoCover = finder.castView(view, 2131493039, "field 'ivVideoCover'");
        // The same view supplies both a field and a click handler. DebouncingOnClickListener
        // suppresses a burst of repeated clicks, so a quick double tap reaches onVideoStartClicked
        // once.
        view = finder.findRequiredView(source, 2131493041, "field 'btnVideoStart' and method 'onVideoStartClicked'");
        target.btnVideoStart = finder.castView(view, 2131493041, "field 'btnVideoStart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onVideoStartClicked();
            }
        });
        view = finder.findRequiredView(source, 2131493448, "field 'btnVideoSwitch' and method 'onVideoSwitchClicked'");
        target.btnVideoSwitch = finder.castView(view, 2131493448, "field 'btnVideoSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onVideoSwitchClicked();
            }
        });
        view = finder.findRequiredView(source, 2131493042, "field 'mcMediaController'");
        target.mcMediaController = finder.castView(view, 2131493042, "field 'mcMediaController'");
        view = finder.findRequiredView(source, 2131493043, "field 'pbVideo'");
        target.pbVideo = finder.castView(view, 2131493043, "field 'pbVideo'");
        view = finder.findRequiredView(source, 2131493037, "field 'rlVideo'");
        target.rlVideo = finder.castView(view, 2131493037, "field 'rlVideo'");
        view = finder.findRequiredView(source, 2131493040, "field 'tvTrafficStats'");
        target.tvTrafficStats = finder.castView(view, 2131493040, "field 'tvTrafficStats'");
    }

    /**
     * Only the fields are cleared; the click listeners set in inject stay on their views.
     */
    @Override public void reset(T target) {
        target.vvVideoView = null;
        target.ivVideoCover = null;
        target.btnVideoStart = null;
        target.btnVideoSwitch = null;
        target.mcMediaController = null;
        target.pbVideo = null;
        target.rlVideo = null;
        target.tvTrafficStats = null;
    }
}
