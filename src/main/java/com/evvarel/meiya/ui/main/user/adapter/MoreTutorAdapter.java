/*
 * Expands a list of feeds into a list view with twice as many rows, and builds every row through
 * one shared FeedItemViewProvider. getCount doubles the backing count, getItem divides the row
 * position by two to find the feed, and getItemViewType uses the remainder to pick the row kind,
 * so these three must keep the same rows-per-feed factor.
 */
package com.evvarel.meiya.ui.main.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.ui.main.feedlist.home.FeedItemViewProvider;

/**
 * Every feed takes two rows: the user header first, then the feed content.
 */
public class MoreTutorAdapter extends SafeCommonAdapter<Feed>
{
    private static final int VIEW_TYPE_FEED = 0;
    private static final int VIEW_TYPE_HEAD_USER = 1;
    private static final int VIEW_TYPE_EMPTY = 2;

    private static final int TYPE_COUNT = 3;
    /**
     * Rows per feed, shared by getCount, getItem and getItemViewType; changing it in one place
     * alone would pair rows with the wrong feeds.
     */
    private static final int ITEM_CHILD_TYPE_COUNT = 2;

    private FeedItemViewProvider mFeedItemViewProvider;

    public MoreTutorAdapter(Activity context)
    {
        super(context);
        mFeedItemViewProvider = new FeedItemViewProvider(context, LayoutInflater.from(mContext));
    }

    @Override
    public int getCount()
    {
        return super.getCount() * ITEM_CHILD_TYPE_COUNT;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_FEED)
        {
            view = mFeedItemViewProvider.getFeedView(getItem(position), convertView, parent, -1);
        }
        else if (viewType == VIEW_TYPE_HEAD_USER)
        {
            view = mFeedItemViewProvider.getHeadUserView(getItem(position), convertView, parent);
        }
        else//VIEW_TYPE_EMPTY
        {
            view = mFeedItemViewProvider.getEmptyView(convertView, parent);
        }

        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        // ListView recycles convertViews per type, so this must cover every type constant, and
        // each type returned must lie in 0 to 2.
        return TYPE_COUNT;
    }

    @Override
    public Feed getItem(int position)
    {
        // Both rows of a feed resolve to it, for example rows 4 and 5 both return the feed at
        // index 2.
        return super.getItem(position / ITEM_CHILD_TYPE_COUNT);
    }

    @Override
    public int getItemViewType(int position)
    {
        int type = VIEW_TYPE_EMPTY;
        type = getFeedItemType(position % ITEM_CHILD_TYPE_COUNT, type);
        return type;
    }

    /**
     * Maps the row's slot within its feed to a type: slot 0 is the header, slot 1 the feed
     * content, and any other slot keeps the caller's default.
     */
    private int getFeedItemType(int index, int defaultValue)
    {
        int type = defaultValue;

        if (index == 0)
        {
            type = VIEW_TYPE_HEAD_USER;
        }
        else if (index == 1)
        {
            type = VIEW_TYPE_FEED;
        }

        return type;
    }
}
