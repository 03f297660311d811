/*
 * The tapped position is looked up in the activity's related-goods adapter, and a new detail
 * screen opens only when the item there is a Good. Any other item does nothing.
 */
package com.evvarel.meiya.ui.good.detail;

import android.view.View;

import com.evvarel.meiya.library.list.ui.rv.OnRVItemClickListener;
import com.evvarel.meiya.model.Good;

/**
 * A tap on a related good opens that good's detail.
 */
class RelateGoodItemClickListener implements OnRVItemClickListener {
    private final GoodDetailActivity mActivity;

    RelateGoodItemClickListener(GoodDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Object item = mActivity.mEssenceGoodRvAdapter.getItem(position);
        if (item instanceof Good) {
            GoodDetailActivity.start((Good) item);
        }
    }
}
