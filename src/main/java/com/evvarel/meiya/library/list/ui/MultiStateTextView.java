/*
 * A TextView whose text is picked by a state key from a map that chained when calls fill in.
 */
package com.evvarel.meiya.library.list.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;

/**
 * 多状态文本框
 */
public class MultiStateTextView extends TextView {
    /**
     * 状态与文本的对应集合
     */
    protected HashMap<Object, String> mStateToText = new HashMap<>();


    public MultiStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加一条映射
     */
    public MultiStateTextView when(Object status, String text) {
        // A repeated key replaces its earlier text; returning this allows the calls to be chained.
        mStateToText.put(status, text);
        return this;
    }

    /**
     * 根据状态设置文本,需先通过when添加映射
     */
    public void setTextByState(Object status) {
        // A state that was never passed to when looks up null, and that null is passed to setText.
        setText(mStateToText.get(status));
    }
}
