package com.evvarel.meiya.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A tap on an item of a RecyclerView: the list, the item's view, its adapter position and id.
 */
public interface IOnRecyclerViewItemClickListener {
    void onRecyclerViewItemClick(RecyclerView parent, View view, int position, long id);
}
