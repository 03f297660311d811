package com.evvarel.meiya.library.list.ui.rv;

import android.view.View;

/**
 * 仅仅实现 RecyclerView 的 item 点击事件回调
 * 注意: 不包括 header 点击事件回调
 */

public interface OnRVItemClickListener {
    /**
     * Item 点击事件监听
     *
     * @param view     item 视图
     * @param position 位置(去除header)
     */
    void onItemClick(View view, int position);
}
