/*
 * On each load of recommended users, resets the adapter's checked set and redraws the list.
 */
package com.evvarel.meiya.ui.main.follow;

import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.ui.LoadListener;

/**
 * Each time the recommended users arrive, all of them start checked.
 */
class ListLoadListener implements LoadListener {
    private final FollowRecommendFragment mFragment;

    ListLoadListener(FollowRecommendFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onLoadMore(DataManager dataManager) {
        // The checks are reset before notifying, so the redrawn rows show the new state.
        mFragment.mRecommendUserAdapter.initCheckedTalentArray();
        mFragment.mRecommendUserAdapter.notifyDataSetChanged();
    }
}
