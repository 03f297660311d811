/*
 * Toggles one user in the adapter's set of checked ids and redraws the list.
 */
package com.evvarel.meiya.ui.main.follow;

import android.view.View;
import com.evvarel.meiya.model.User;

/**
 * A tap on a recommended user's row checks or unchecks the user.
 */
class RecommendItemClickListener implements View.OnClickListener {
    private final RecommendUserAdapter mAdapter;
    private final User mUser;

    RecommendItemClickListener(RecommendUserAdapter adapter, User user) {
        mAdapter = adapter;
        mUser = user;
    }

    @Override
    public void onClick(View v) {
        // A stored value above zero counts as checked; the id itself is stored as the value, so
        // checking user 42 maps 42 to 42.
        if (mAdapter.mRecommendCheckedIds.get(mUser.id) > 0) {
            mAdapter.mRecommendCheckedIds.delete(mUser.id);
        } else {
            mAdapter.mRecommendCheckedIds.put(mUser.id, mUser.id);
        }
        mAdapter.notifyDataSetChanged();
    }
}
