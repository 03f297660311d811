/*
 * Forwards seek bar callbacks to a delegate that can be set or swapped at any time; while no
 * delegate is set, the events are dropped.
 */
package com.evvarel.flexvideoview.base;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class OnSeekBarChangeListenerWrapper implements SeekBar.OnSeekBarChangeListener {
    private SeekBar.OnSeekBarChangeListener mDelegate;

    public OnSeekBarChangeListenerWrapper(){

    }

    /**
     * Passing null detaches the current delegate.
     */
    public void setDelegate(SeekBar.OnSeekBarChangeListener delegate) {
        this.mDelegate = delegate;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mDelegate != null) {
            mDelegate.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (mDelegate != null) {
            mDelegate.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The stop event goes to the GrowingIO agent before it is forwarded, so it is recorded
        // even when no delegate is set.
        VdsAgent.onStopTrackingTouch(this, seekBar);
        if (mDelegate != null) {
            mDelegate.onStopTrackingTouch(seekBar);
        }
    }
}
