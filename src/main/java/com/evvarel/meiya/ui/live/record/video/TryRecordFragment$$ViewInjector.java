/*
 * Binds the seven view fields of a TryRecordFragment to their views in a layout and clears them
 * again. inject looks up each view by its resource id in the given source and casts it to the
 * field's type; reset sets every field back to null so the fragment keeps no views after teardown.
 */
package com.evvarel.meiya.ui.live.record.video;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class TryRecordFragment$$ViewInjector<T extends TryRecordFragment> implements Injector<T> {

    /**
     * findRequiredView fails with the quoted field description if the id is absent from the
     * source, and castView uses the same description if the view has the wrong type, so a layout
     * missing any of these seven ids cannot be injected.
     */
    @Override
    public void inject(final Finder finder, final T target, Object source) {
        target.uavAvatar = finder.castView(finder.findRequiredView(source, R.id.uavAvatar, "field 'uavAvatar'"), R.id.uavAvatar, "field 'uavAvatar'");
        target.tvLiveUserName = finder.castView(finder.findRequiredView(source, R.id.tvLiveUserName, "field 'tvLiveUserName'"), R.id.tvLiveUserName, "field 'tvLiveUserName'");
        target.tvTimeCount = finder.castView(finder.findRequiredView(source, R.id.tvTimeCount, "field 'tvTimeCount'"), R.id.tvTimeCount, "field 'tvTimeCount'");
        target.btnCompleteRecord = finder.castView(finder.findRequiredView(source, R.id.btnCompleteRecord, "field 'btnCompleteRecord'"), R.id.btnCompleteRecord, "field 'btnCompleteRecord'");
        target.ivLiveBack = finder.castView(finder.findRequiredView(source, R.id.ivLiveBack, "field 'ivLiveBack'"), R.id.ivLiveBack, "field 'ivLiveBack'");
        target.btnFilter = finder.castView(finder.findRequiredView(source, R.id.btnFilter, "field 'btnFilter'"), R.id.btnFilter, "field 'btnFilter'");
        target.btnSwitchCamera = finder.castView(finder.findRequiredView(source, R.id.btnSwitchCamera, "field 'btnSwitchCamera'"), R.id.btnSwitchCamera, "field 'btnSwitchCamera'");
    }

    /**
     * Must mirror inject field for field; a field left out here would keep a destroyed view alive.
     */
    @Override
    public void reset(T target) {
        target.uavAvatar = null;
        target.tvLiveUserName = null;
        target.tvTimeCount = null;
        target.btnCompleteRecord = null;
        target.ivLiveBack = null;
        target.btnFilter = null;
        target.btnSwitchCamera = null;
    }
}
