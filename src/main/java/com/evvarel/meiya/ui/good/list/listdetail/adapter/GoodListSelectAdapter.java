/*
 * Flattens a list of items into a ListView where each item spans six consecutive rows: header,
 * image pager, content, recycler row, comments and foot bar. A position maps to its item by
 * dividing by six and to its row kind by the remainder. getView hands each row to a
 * FeedListAdapter built with this activity. The type passed to the constructor decides how an item
 * is read as a Good.
 */
package com.evvarel.meiya.ui.good.list.listdetail.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.ui.main.feedlist.FeedListAdapter;

public class GoodListSelectAdapter<T> extends SafeCommonAdapter<T> {

    /**
     * Row kinds. Their values must stay 0 to 5 to match position % ITEM_TYPE.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_VIEWPAGER = 1;
    private final int TYPE_CONTENT = 2;
    private final int TYPE_RECYCLEVIEW = 3;
    private final int TYPE_COMMENT = 4;
    private final int TYPE_FOOTBAR = 5;

    private int mType;

    Activity mActivity;
    LayoutInflater inflater;
    FeedListAdapter mListItemViewProvider;
    GoodSharePresenter mGoodSharePresenter;

    /**
     * Rows per item; also the number of view types reported to the ListView.
     */
    public static final int ITEM_TYPE = 6;

    public GoodListSelectAdapter(Activity activity, int type, GoodSharePresenter goodSharePresenter) {
        super(activity);
        this.mActivity = activity;
        this.inflater = LayoutInflater.from(mContext);
        this.mType = type;

        this.mGoodSharePresenter = goodSharePresenter;
        mListItemViewProvider = new FeedListAdapter(mActivity, inflater);
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE;
    }

    @Override
    public T getItem(int position) {
        // Position 14 maps to item 14 / 6 = 2.
        return super.getItem(position / ITEM_TYPE);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 14 gives 14 % 6 = 2, the content row.
        return position % ITEM_TYPE;
    }

    @Override
    public int getCount() {
        // Three items give 18 rows.
        return super.getCount() * ITEM_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                convertView = mListItemViewProvider.getHeaderView(getGood(position), convertView, parent);
                break;
            case TYPE_VIEWPAGER:
                convertView = mListItemViewProvider.getViewPagerView(getGood(position), convertView, parent);
                break;
            case TYPE_CONTENT:
                // Only the content row also receives the flattened position.
                convertView = mListItemViewProvider.getContentView(getGood(position), position, convertView, parent);
                break;
            case TYPE_RECYCLEVIEW:
                convertView = mListItemViewProvider.getRecyclerView(getGood(position), convertView, parent);
                break;
            case TYPE_COMMENT:
                convertView = mListItemViewProvider.getCommentView(getGood(position), convertView, parent);
                break;
            case TYPE_FOOTBAR:
                convertView = mListItemViewProvider.getFootBarView(getGood(position),
                        convertView,
                        parent,
                        mGoodSharePresenter);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Types 1 to 3 treat the item as a Good itself. Type 4 treats it as a Feed and takes its model
     * as the Good. Any other type gives null.
     */
    private Good getGood(int position) {
        Good good = null;
        switch (mType) {
            case 1:
                good = (Good) getItem(position);
                break;
            case 2:
                good = (Good) getItem(position);
                break;
            case 3:
                good = (Good) getItem(position);
                break;
            case 4:
                good = (Good) (((Feed) getItem(position)).getModel());
                break;
        }
        return good;
    }
}
