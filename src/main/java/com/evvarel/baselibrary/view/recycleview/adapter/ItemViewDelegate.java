/*
 * Defines a row's layout id, one-time view setup, and per-position data binding.
 */
package com.evvarel.baselibrary.view.recycleview.adapter;

import android.view.View;

/**
 * ViewHolder内显示逻辑代理类
 */
public interface ItemViewDelegate<T> {
    int getLayoutId();

    void initView(View view);

    void bindData(T data, int position);

    void bindView(View view);
}
