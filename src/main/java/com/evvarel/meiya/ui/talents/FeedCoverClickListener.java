package com.evvarel.meiya.ui.talents;

import android.view.View;

import com.evvarel.meiya.model.Feed;

/**
 * A tap on a talent's feed cover opens that feed's screen.
 */
class FeedCoverClickListener implements View.OnClickListener {
    private final TalentFeedAdapter mAdapter;
    private final Feed mFeed;

    FeedCoverClickListener(TalentFeedAdapter adapter, Feed feed) {
        mAdapter = adapter;
        mFeed = feed;
    }

    @Override
    public void onClick(View v) {
        mAdapter.mPageApi.openFeed(mFeed, v.getContext());
    }
}
