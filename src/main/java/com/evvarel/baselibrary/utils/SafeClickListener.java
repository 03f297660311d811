/*
 * Throttles clicks: subclasses implement onSingleClick, which runs at most once per second. Each
 * click is passed to VdsAgent first, even one that is then dropped, and the initial -1 lets the
 * first click through.
 */
package com.evvarel.baselibrary.utils;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public abstract class SafeClickListener implements View.OnClickListener {

    private long lastClickTime = -1;

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if ((System.currentTimeMillis() - lastClickTime) >= 1000) {
            lastClickTime = System.currentTimeMillis();
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
