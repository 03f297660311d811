/*
 * Spreads each list item over six consecutive rows, so one Feed or Good is drawn as up to six
 * separate views. getCount multiplies the base count by six, getItem divides a row position by six
 * to find its item, and getItemViewType uses the remainder to pick that row's type, which getView
 * dispatches to the matching FeedItemViewProvider method. Rows an item does not use are
 * VIEW_TYPE_EMPTY, so every item still takes exactly six positions. isEmpty is always false.
 */
package com.evvarel.meiya.ui.main.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.ui.main.feedlist.home.FeedItemViewProvider;

public class HomeListAdapter extends SafeCommonAdapter<WithKey>{

    /**
     * Rows per item; Good rows use every remainder 0 to 5, the most of any item kind.
     */
    private static final int ITEM_CHILD_TYPE_COUNT = 6;
    //一个feed有多个子项
    private static final int VIEW_TYPE_FEED = 0;
    private static final int VIEW_TYPE_BANNER = 1;
    private static final int VIEW_TYPE_FEATURE = 2;
    private static final int VIEW_TYPE_VOTE = 3;
    private static final int VIEW_TYPE_TOPIC = 4;
    private static final int VIEW_TYPE_HEAD_USER = 5;
    private static final int VIEW_TYPE_GOOD_PAGER = 6;
    private static final int VIEW_TYPE_GOOD_CONTENT = 7;
    private static final int VIEW_TYPE_GOOD_TOPIC = 8;
    private static final int VIEW_TYPE_GOOD_COMMENT = 9;
    private static final int VIEW_TYPE_GOOD_FOOTBAR = 10;
    private static final int VIEW_TYPE_EMPTY = 11;
    /**
     * Twelve types, 0 to 11; every value getItemViewType returns lies in that range, as Android
     * requires for getViewTypeCount.
     */
    private static final int TYPE_COUNT = VIEW_TYPE_EMPTY + 1;
    private FeedItemViewProvider mFeedItemViewProvider;
    GoodSharePresenter mGoodSharePresenter;
    Activity mActivity;

    public HomeListAdapter(Activity activity, GoodSharePresenter goodSharePresenter) {
        super(activity);

        mFeedItemViewProvider = new FeedItemViewProvider(activity, LayoutInflater.from(mContext));
        mGoodSharePresenter = goodSharePresenter;
        mActivity = activity;
    }

    /**
     * Null check only; the constructor always sets the provider.
     */
    public void resetItemViewProvider(){
        if (mFeedItemViewProvider!=null){
            mFeedItemViewProvider.reset();
        }
    }

    @Override
    public View getView(int position, View target, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // The Feed casts in the branches below are reached only for types that getFeedItemType
        // gives to Feed items.
        if (viewType == VIEW_TYPE_FEED) {
            return mFeedItemViewProvider.getFeedView((Feed) getItem(position), target, parent, -1);
        } else if (viewType == VIEW_TYPE_BANNER) {
            return mFeedItemViewProvider.getBannerView((Feed) getItem(position), target, parent);
        } else if (viewType == VIEW_TYPE_FEATURE) {
            return mFeedItemViewProvider.getFeatureView(getItem(position), target, parent, true);
        } else if (viewType == VIEW_TYPE_VOTE) {
            return mFeedItemViewProvider.getVoteView((Feed) getItem(position), target, parent);
        } else if (viewType == VIEW_TYPE_TOPIC) {
            return mFeedItemViewProvider.getTopicView((Feed) getItem(position), target, parent);
        } else if (viewType == VIEW_TYPE_HEAD_USER) {
            return mFeedItemViewProvider.getHeadUserView(getItem(position), target, parent);
        } else if (viewType == VIEW_TYPE_GOOD_PAGER) {
            return mFeedItemViewProvider.getGoodPagerView(getItem(position), target, parent);
        } else if (viewType == VIEW_TYPE_GOOD_CONTENT) {
            // Only the content row also receives its row position.
            return mFeedItemViewProvider.getGoodContentView(getItem(position), position, target, parent);
        } else if (viewType == VIEW_TYPE_GOOD_TOPIC) {
            return mFeedItemViewProvider.getGoodTopicView(getItem(position), target, parent);
        } else if (viewType == VIEW_TYPE_GOOD_COMMENT) {
            return mFeedItemViewProvider.getGoodCommentView(getItem(position), target, parent);
        } else if (viewType == VIEW_TYPE_GOOD_FOOTBAR) {
            return mFeedItemViewProvider.getGoodFooterView(getItem(position), target, parent, mGoodSharePresenter);
        } else {
            return mFeedItemViewProvider.getEmptyView(target, parent);
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public WithKey getItem(int position) {
        // 每个数据项占 ITEM_CHILD_TYPE_COUNT 行
        return super.getItem(position / ITEM_CHILD_TYPE_COUNT);
    }

    @Override
    public int getCount() {
        // Example: four items give 24 rows.
        return super.getCount() * ITEM_CHILD_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: row 13 has remainder 1, a pager row for a Good or a feed row for a plain Feed.
        int feedPosition = position % ITEM_CHILD_TYPE_COUNT;
        WithKey withKey = getItem(position);
        // Items that are neither Feed nor Good, and unused remainders, stay empty.
        int viewType = VIEW_TYPE_EMPTY;
        if (withKey instanceof Feed) {
            Feed feed = (Feed) withKey;
            viewType = getFeedItemType(feedPosition, viewType, feed);
        } else if (withKey instanceof Good) {
            viewType = getGoodItemType(feedPosition, viewType);
        }
        return viewType;
    }

    private int getFeedItemType(int feedPosition, int viewType, Feed feed) {
        // Checks run in order, so the first true kind wins; link, feature, vote and topic feeds
        // use only row 0, leaving rows 1 to 5 empty.
        if (feed.isLink()) {
            if (feedPosition == 0) {
                viewType = VIEW_TYPE_BANNER;
            }
        } else if (feed.isGood()) {
            // Good-type feeds reuse the six-row Good layout.
            viewType = getGoodItemType(feedPosition, viewType);
        } else if (feed.isFeature()){
            if (feedPosition == 0) {
                viewType = VIEW_TYPE_FEATURE;
            }
        } else if (feed.isVote()){
            if (feedPosition == 0) {
                viewType = VIEW_TYPE_VOTE;
            }
        } else if (feed.isRecommendationTopic()){
            if (feedPosition == 0) {
                viewType = VIEW_TYPE_TOPIC;
            }
        } else {
            // Plain feeds use rows 0 and 1; rows 2 to 5 stay empty.
            if (feedPosition == 0) {
                viewType = VIEW_TYPE_HEAD_USER;
            } else if (feedPosition == 1) {
                viewType = VIEW_TYPE_FEED;
            }
        }
        return viewType;
    }

    private int getGoodItemType(int feedPosition, int viewType) {
        // Remainders outside 0 to 5 keep the passed-in type, which callers set to empty.
        switch (feedPosition) {
            case 0:
                viewType = VIEW_TYPE_HEAD_USER;
                break;
            case 1:
                viewType = VIEW_TYPE_GOOD_PAGER;
                break;
            case 2:
                viewType = VIEW_TYPE_GOOD_CONTENT;
                break;
            case 3:
                viewType = VIEW_TYPE_GOOD_TOPIC;
                break;
            case 4:
                viewType = VIEW_TYPE_GOOD_COMMENT;
                break;
            case 5:
                viewType = VIEW_TYPE_GOOD_FOOTBAR;
                break;
        }
        return viewType;
    }

    @Override
    public boolean isEmpty() {
        // Always false, even with no items, so AdapterView never switches to an attached empty
        // view.
        return false;
    }

    public void setShowFollowButton(boolean showFollowButton) {
        // Forwards to the provider; the null check never fails since the constructor sets it.
        if (mFeedItemViewProvider!=null){
            mFeedItemViewProvider.setShowFollowButton(showFollowButton);
        }
    }
}
