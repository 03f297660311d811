package com.evvarel.meiya.ui.main.discover;

import android.view.View;
import cn.talrolor.meiya.aa.widget.LinearListView;
import com.evvarel.meiya.model.Post;

/**
 * A tap on a post being published offers what can be done with it (by its state).
 */
class PublishingItemClickListener implements LinearListView.OnItemClickListener {
    private final PostsFragment mFragment;

    PublishingItemClickListener(PostsFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        Object item = mFragment.mPublishingAdapter.getItem(position);
        if (item instanceof Post) {
            mFragment.onItemClicked((Post) item);
        }
    }
}
