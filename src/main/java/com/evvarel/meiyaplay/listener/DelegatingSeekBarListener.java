/*
 * Forwards each SeekBar change event to a replaceable delegate, so the listener attached to the
 * SeekBar can stay fixed while the receiver changes. Each event is dropped when no delegate is
 * set.
 */
package com.evvarel.meiyaplay.listener;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DelegatingSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private OnSeekBarChangeListener delegate;

    /**
     * Passing null stops forwarding, and later events then do nothing.
     */
    public void setDelegate(OnSeekBarChangeListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (delegate != null) {
            delegate.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (delegate != null) {
            delegate.onStartTrackingTouch(seekBar);
        }
    }

    @Override @Instrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The stop event is reported to VdsAgent before the delegate runs, even when no delegate
        // is set.
        VdsAgent.onStopTrackingTouch(this, seekBar);
        if (delegate != null) {
            delegate.onStopTrackingTouch(seekBar);
        }
    }
}
