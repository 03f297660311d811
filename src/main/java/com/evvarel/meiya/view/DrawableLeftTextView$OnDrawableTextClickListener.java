package com.evvarel.meiya.view;

import android.view.View;

import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 该Inteface 接口定义点击事件
 */
public interface DrawableLeftTextView$OnDrawableTextClickListener {
    /**
     * Implementations are handed to DrawableLeftTextView.setClickListener.
     */
    @Instrumented
    void onClick(View v);
}
