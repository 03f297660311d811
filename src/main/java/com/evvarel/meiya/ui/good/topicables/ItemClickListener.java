/*
 * Opens the detail page of the tapped good, reading the item from the activity's goods adapter at
 * the tapped position.
 */
package com.evvarel.meiya.ui.good.topicables;

import android.view.View;

import com.evvarel.meiya.library.list.ui.rv.OnRVItemClickListener;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.detail.GoodDetailActivity;

/**
 * A tap on a good of the topic opens the good's detail.
 */
class ItemClickListener implements OnRVItemClickListener {
    private final TopicablesActivity mActivity;

    ItemClickListener(TopicablesActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        Object item = mActivity.mTopicablesGoodRvAdapter.getItem(position);
        // Any item that is not a Good, null included, is ignored.
        if (item instanceof Good) {
            GoodDetailActivity.start((Good) item);
        }
    }
}
