/*
 * Item click listener for the hot goods list; it reads the tapped row back from the activity's
 * adapter.
 */
package com.evvarel.meiya.ui.good.list;

import android.view.View;

import com.evvarel.meiya.library.list.ui.rv.OnRVItemClickListener;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.detail.GoodDetailActivity;

/**
 * A tap on a good of the list opens the good's detail.
 */
class HotGoodItemClickListener implements OnRVItemClickListener {
    private final HotGoodListActivity mActivity;

    HotGoodItemClickListener(HotGoodListActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Object item = mActivity.mEssenceGoodRvAdapter.getItem(position);
        // A row that is not a Good is ignored, and so is a null item, since instanceof is false
        // for null.
        if (item instanceof Good) {
            GoodDetailActivity.start((Good) item);
        }
    }
}
