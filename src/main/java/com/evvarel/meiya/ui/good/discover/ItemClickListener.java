package com.evvarel.meiya.ui.good.discover;

import android.view.View;

import com.evvarel.meiya.library.list.ui.rv.OnRVItemClickListener;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.detail.GoodDetailActivity;

/**
 * A tap on a good of the essence list opens that good's detail screen.
 */
class ItemClickListener implements OnRVItemClickListener {
    private final GoodsFragment fragment;

    ItemClickListener(GoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        Object item = fragment.mEssenceGoodRvAdapter.getItem(position);
        if (item instanceof Good) {
            GoodDetailActivity.start((Good) item);
        }
    }
}
