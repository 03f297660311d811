/*
 * Binds the five TextView fields of DiagnosisActivity to views found by id in the source, and
 * clears them again in reset. Each lookup uses findRequiredView, so a layout missing any of these
 * ids fails at inject time, with the quoted field name in the error, rather than leaving a null
 * field. castView then converts the found view to the field's type.
 */
package com.evvarel.meiya.ui.debug;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.evvarel.meiya.R;

public class DiagnosisActivity$$ViewInjector<T extends DiagnosisActivity> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvAppInfo, "field 'tvAppInfo'");
        target.tvAppInfo = finder.castView(view, R.id.tvAppInfo, "field 'tvAppInfo'");
        view = finder.findRequiredView(source, R.id.tvMemory, "field 'tvMemory'");
        target.tvMemory = finder.castView(view, R.id.tvMemory, "field 'tvMemory'");
        view = finder.findRequiredView(source, R.id.tvWebResource, "field 'tvWebResource'");
        target.tvWebResource = finder.castView(view, R.id.tvWebResource, "field 'tvWebResource'");
        view = finder.findRequiredView(source, R.id.tvNetWork, "field 'tvNetWork'");
        target.tvNetWork = finder.castView(view, R.id.tvNetWork, "field 'tvNetWork'");
        view = finder.findRequiredView(source, R.id.tvPingIP, "field 'tvPingIP'");
        target.tvPingIP = finder.castView(view, R.id.tvPingIP, "field 'tvPingIP'");
    }
    /**
     * Nulls the same five fields, so the activity holds no view references after unbinding.
     */
    @Override
    public void reset(T target) {
        target.tvAppInfo = null;
        target.tvMemory = null;
        target.tvWebResource = null;
        target.tvNetWork = null;
        target.tvPingIP = null;
    }
}
