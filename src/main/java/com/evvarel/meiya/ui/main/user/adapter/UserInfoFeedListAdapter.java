/*
 * Lays out a user's feed list by giving every feed six consecutive rows and choosing, for each
 * row, a view type from the feed's kind and whether its model was deleted; slots a kind does not
 * use become empty placeholder rows. getCount multiplies by six, getItem divides by six, and
 * getItemViewType dispatches on the remainder through the type helpers. getView then asks the
 * shared UserInfoListItemViewProvider for the matching view and passes along the current user id,
 * the comment listener or the share presenter where a row needs them. The remaining setters
 * forward display flags and a reset straight to that provider.
 */
package com.evvarel.meiya.ui.main.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.ui.adapters.SafeCommonAdapter;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.OnClickToCommentListener;
import com.evvarel.meiya.ui.main.feedlist.user.UserInfoListItemViewProvider;

public class UserInfoFeedListAdapter extends SafeCommonAdapter<Feed> {
    private static final int VIEW_TYPE_FEED = 0;
    private static final int VIEW_TYPE_BANNER = 1;
    //feature类型
    private static final int VIEW_TYPE_FEATURE = 2;
    //post类型
    private static final int VIEW_TYPE_POST = 3;
    //被删除了的item
    private static final int VIEW_TYPE_DELETED = 4;


    //管家头部
    private static final int VIEW_TYPE_HEAD_USER = 5;
    //商品轮播图
    private static final int VIEW_TYPE_GOOD_PAGER = 6;
    //商品内文
    private static final int VIEW_TYPE_GOOD_CONTENT = 7;
    //商品话题
    private static final int VIEW_TYPE_GOOD_TOPIC = 8;
    //商品评论列表
    private static final int VIEW_TYPE_GOOD_COMMENT = 9;
    //晒图bar
    private static final int VIEW_TYPE_GOOD_FOOTBAR = 10;
    //占位图
    private static final int VIEW_TYPE_EMPTY = 11;

    /**
     * ListView requires every type to lie below this count, so it must stay one above the highest
     * constant, 11.
     */
    private static final int TYPE_COUNT = 12;
    /**
     * Six rows fit the largest layout, a goods feed with header, pager, content, topic, comments
     * and foot bar; other kinds use fewer slots.
     */
    private static final int ITEM_CHILD_TYPE_COUNT = 6;

    private UserInfoListItemViewProvider mUserInfoListItemViewProvider;

    private OnClickToCommentListener mOnClickToCommentListener;
    /**
     * Passed to the feed, post and header rows; it stays 0 until setCurrentShowUserId is called.
     */
    private int mCurrentShowUserId = 0;

    Activity mActivity;
    GoodSharePresenter mGoodSharePresenter;

    public UserInfoFeedListAdapter(Activity context, GoodSharePresenter presenter)
    {
        super(context);
        mActivity = context;
        mUserInfoListItemViewProvider = new UserInfoListItemViewProvider(context, LayoutInflater.from(mContext));
        mGoodSharePresenter = presenter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;

        int viewType = getItemViewType(position);
        // getItem(position) resolves to the feed owning this row's block of six, so each branch
        // receives that same feed.
        if (viewType == VIEW_TYPE_DELETED)
        {
            //适配删除item
            view = mUserInfoListItemViewProvider.getDeletedView(getItem(position), convertView, parent);
        }
        else if (viewType == VIEW_TYPE_FEED)
        {
            //首页feed
            view = mUserInfoListItemViewProvider.getFeedView(getItem(position), convertView, parent, mCurrentShowUserId);
        }
        else if (viewType == VIEW_TYPE_POST)
        {
            //帖子
            view = mUserInfoListItemViewProvider.getPostView(getItem(position), convertView, parent, mCurrentShowUserId);
        }
        else if (viewType == VIEW_TYPE_FEATURE)
        {//feature类型,头部
            view = mUserInfoListItemViewProvider.getFeatureView(getItem(position), convertView, parent, false);
        }
        else if (viewType == VIEW_TYPE_HEAD_USER)
        {
            //管家
            view = mUserInfoListItemViewProvider.getHeadUserView(getItem(position), convertView, parent, mCurrentShowUserId);
        }
        /**
         * 商品部分
         */
        else if (viewType == VIEW_TYPE_GOOD_PAGER)
        {
            view = mUserInfoListItemViewProvider.getGoodPagerView(getItem(position), convertView, parent);
        }
        else if (viewType == VIEW_TYPE_GOOD_CONTENT)
        {
            // The content row is the only one that also receives its row position.
            view = mUserInfoListItemViewProvider.getGoodContentView(getItem(position), position, convertView, parent);
        }
        else if (viewType == VIEW_TYPE_GOOD_TOPIC)
        {
            view = mUserInfoListItemViewProvider.getGoodTopicView(getItem(position), convertView, parent);
        }
        else if (viewType == VIEW_TYPE_GOOD_COMMENT)
        {
            // The listener is pushed into the provider just before building a comment row, so the
            // latest one given to setOnClickToCommentListener is used.
            mUserInfoListItemViewProvider.setOnClickToCommentListener(mOnClickToCommentListener);
            view = mUserInfoListItemViewProvider.getGoodCommentView(getItem(position), convertView, parent);
        }
        else if (viewType == VIEW_TYPE_GOOD_FOOTBAR)
        {
            view = mUserInfoListItemViewProvider.getGoodFootBarView(getItem(position), convertView, parent, mGoodSharePresenter);
        }
        /**
         * 商品部分结束
         */
        else
        {
            if (viewType == VIEW_TYPE_BANNER)
            {
                view = mUserInfoListItemViewProvider.getBannerView(getItem(position), convertView, parent);
            }
            else//VIEW_TYPE_EMPTY
            {
                view = mUserInfoListItemViewProvider.getEmptyView(convertView, parent);
            }
        }
        return view;
    }

    public void setCurrentShowUserId(int userId)
    {
        mCurrentShowUserId = userId;
    }


    @Override
    public int getViewTypeCount()
    {
        return TYPE_COUNT;
    }

    @Override
    public Feed getItem(int position)
    {
        // Row 13 maps to the feed at index 2, because 13 / 6 is 2.
        return super.getItem(position / ITEM_CHILD_TYPE_COUNT);
    }

    @Override
    public int getCount()
    {
        return super.getCount() * ITEM_CHILD_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position)
    {
        int type = VIEW_TYPE_EMPTY;
        // The slot within the feed's block; row 13 is slot 1, since 13 % 6 is 1.
        int index = position % ITEM_CHILD_TYPE_COUNT;
        Feed feedInfo = getItem(position);
        // instanceof is false only for a null feed, and such a row stays an empty placeholder.
        if (feedInfo instanceof Feed)
        {
            Feed feed = feedInfo;
            if (feed.isModelDeleted())
            {
                type = getDeleteItemType(index, type, feed);
            }
            else
            {
                type = getFeedItemType(index, type, feed);
            }
        }

        return type;

    }

    /**
     * 部分被删除的feed也有顶部留存的元素
     */
    private int getDeleteItemType(int index, int defaultValue, Feed feedInfo)
    {
        //删除的Item
        int type = defaultValue;
        // A deleted link or feature keeps only the deleted marker in slot 0; every other slot is
        // empty.
        if (feedInfo.isLink() || feedInfo.isFeature())
        {
            if (index == 0)
            {
                type = VIEW_TYPE_DELETED;
            }
        }
        else if (feedInfo.isGood())
        {
            type = getDeletedGoodItemType(index, type);
        }
        else {
            // Other deleted feeds keep the user header in slot 0 and the deleted marker in slot 1.
            if (index == 0)//管家，顶部留存
            {
                type = VIEW_TYPE_HEAD_USER;
            }
            else if (index == 1)
            {
                type = VIEW_TYPE_DELETED;
            }
        }
        return type;
    }

    /**
     * Links show a banner and features a feature view, each only in slot 0; posts and plain feeds
     * use a header in slot 0 and their content in slot 1. A post at feed index 3 covers rows 18 to
     * 23: row 18 is the header, row 19 the post, rows 20 to 23 empty.
     */
    private int getFeedItemType(int index, int defaultValue, Feed feedInfo)
    {
        int type = defaultValue;
        if (feedInfo.isLink())//link
        {
            if (index == 0)
            {
                type = VIEW_TYPE_BANNER;
            }
        }
        else if (feedInfo.isGood())
        {
            type = getGoodItemType(index, type);
        }
        else
        {
            if (feedInfo.isFeature())//feature
            {
                if (index == 0)
                {
                    type = VIEW_TYPE_FEATURE;
                }
            }
            else if (feedInfo.isPost())//帖子
            {
                if (index == 0)
                {
                    type = VIEW_TYPE_HEAD_USER;
                }
                else if (index == 1)
                {
                    type = VIEW_TYPE_POST;
                }
            }
            else
            {
                if (index == 0)//管家
                {
                    type = VIEW_TYPE_HEAD_USER;
                }
                else if (index == 1)
                {
                    type = VIEW_TYPE_FEED;
                }
            }
        }

        return type;
    }

    /**
     *对应商品详情页面的类型
     */
    private int getGoodItemType(int index, int defaultValue)
    {
        int type = defaultValue;

        // There is no default case because the slot is always between 0 and 5 for a non-negative
        // position, and each slot has its own detail piece.
        switch (index)
        {
            case 0:type = VIEW_TYPE_HEAD_USER;  //头部
                   break;
            case 1:type = VIEW_TYPE_GOOD_PAGER;//轮播图
                   break;
            case 2:type = VIEW_TYPE_GOOD_CONTENT;//详细内文
                   break;
            case 3:type = VIEW_TYPE_GOOD_TOPIC;//相关话题
                   break;
            case 4:type = VIEW_TYPE_GOOD_COMMENT;//相关评论
                   break;
            case 5:type = VIEW_TYPE_GOOD_FOOTBAR;//底部bar
        }
        return type;
    }


    /**
     * 删除类型的商品的
     */
    private int getDeletedGoodItemType(int index, int defaultValue)
    {
        int type = defaultValue;

        // A deleted goods feed keeps its header and foot bar around the deleted marker; slots 2 to
        // 4 are empty so the block still spans six rows.
        switch (index)
        {
            case 0://顶部显示头部
                type = VIEW_TYPE_HEAD_USER;
                break;
            case 1:type = VIEW_TYPE_DELETED;
                   break;
            case 2:
            case 3:
            case 4://显示空
                type = VIEW_TYPE_EMPTY;
                break;
            case 5://底部bar
                type = VIEW_TYPE_GOOD_FOOTBAR;
                break;
        }
        return type;
    }

    @Override
    public boolean isEmpty()
    {
        // Always reporting non-empty stops an AdapterView from swapping in its empty view, even
        // when there are no feeds.
        return false;
    }

    public void setShowFollowButton(boolean isShowFollowButton)
    {
        if (mUserInfoListItemViewProvider != null)
        {
            mUserInfoListItemViewProvider.setShowFollowButton(isShowFollowButton);
        }
    }

    /**
     * Forwards a reset to the provider, which builds every row for this adapter.
     */
    public void resetItemViewProvider()
    {
        if (mUserInfoListItemViewProvider != null)
        {
            mUserInfoListItemViewProvider.reset();
        }
    }

    public void setShowTvFromTopic(boolean isShowTvFromTopic)
    {
        if (mUserInfoListItemViewProvider != null)
        {
            mUserInfoListItemViewProvider.setShowTvFromTopic(isShowTvFromTopic);
        }
    }

    public void setOnClickToCommentListener(OnClickToCommentListener onClickToCommentListener)
    {
        mOnClickToCommentListener = onClickToCommentListener;
    }



}
