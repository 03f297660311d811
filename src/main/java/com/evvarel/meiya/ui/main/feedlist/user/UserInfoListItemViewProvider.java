/*
 * Extends the feed row provider with rows for a user's profile list: deleted and post feeds, a
 * head row that also receives the profile user's id, and a detail-style foot bar. It reuses rows
 * by the same tag check as the parent and exposes setters for the parent's topic flag and comment
 * listener, which later binds read.
 */
package com.evvarel.meiya.ui.main.feedlist.user;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.FootBarGoodDetailView;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.HeadViewHolder;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.OnClickToCommentListener;
import com.evvarel.meiya.ui.main.feedlist.home.FeedItemViewProvider;

/**
 * The rows of a profile's favorites: the feed rows of the home list, plus a deleted item, a post
 * with its images, a good's author head that shows no follow button for the profile's user, and the
 * good's foot bar with the comment button.
 */
public class UserInfoListItemViewProvider extends FeedItemViewProvider {

    public UserInfoListItemViewProvider(Activity activity, LayoutInflater inflater) {
        super(activity, inflater);
    }

    /**
     * Read by head rows on their next bind, both here and in the parent.
     */
    public void setShowTvFromTopic(boolean showTvFromTopic) {
        mShowTvFromTopic = showTvFromTopic;
    }

    /**
     * The same listener goes to the parent's comment rows and to the foot bars built here; rows
     * bound before this call keep the old value until they are bound again.
     */
    public void setOnClickToCommentListener(OnClickToCommentListener listener) {
        mOnClickToCommentListener = listener;
    }

    public View getDeletedView(Feed feed, View convertView, ViewGroup parent) {
        View view = convertView;
        DeletedFeedViewHolder holder;
        // A deleted row has its own holder type, so a post or card row handed back is never bound
        // as a deleted one.
        if (view == null || !(view.getTag() instanceof DeletedFeedViewHolder)) {
            view = mInflater.inflate(R.layout.item_feed_deleted, parent, false);
            holder = new DeletedFeedViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DeletedFeedViewHolder) view.getTag();
        }
        holder.bind(feed);
        return view;
    }

    /** A post with its images in three columns across the screen. */
    public View getPostView(Feed feed, View convertView, ViewGroup parent, int currentShowUserId) {
        View view = convertView;
        PostFeedViewHolder holder;
        if (view == null || !(view.getTag() instanceof PostFeedViewHolder)) {
            view = mInflater.inflate(R.layout.item_feed_post, parent, false);
            // The column sizing is built only when a row is inflated; a reused row keeps the one
            // it was created with.
            holder = new PostFeedViewHolder(view, ScreenUtils.builder().setColumnCount(3).setSpacing(3).build());
            view.setTag(holder);
        } else {
            holder = (PostFeedViewHolder) view.getTag();
        }
        holder.bind(feed);
        return view;
    }

    /**
     * Overloads the parent's head row to also set the author id; reuse and the follow-button check
     * work the same way.
     */
    public View getHeadUserView(Object item, View convertView, ViewGroup parent, int currentShowUserId) {
        View view = convertView;
        HeadViewHolder holder;
        if (view == null || !(view.getTag() instanceof HeadViewHolder)) {
            view = mInflater.inflate(R.layout.item_feed_good_head, parent, false);
            holder = new HeadViewHolder(view, mActivity);
            view.setTag(holder);
        } else {
            holder = (HeadViewHolder) view.getTag();
        }
        if (!mShowFollowButton) {
            holder.disableFollow();
        }
        // Set on every bind and before bind runs, so a reused row never keeps the id of an earlier
        // profile.
        holder.setAuthorId(currentShowUserId);
        holder.setFromTopic(mShowTvFromTopic);
        holder.bind(item);
        return view;
    }

    public View getGoodFootBarView(Object item, View convertView, ViewGroup parent, GoodSharePresenter presenter) {
        Good good = goodOf(item);
        if (good == null) {
            return getEmptyView(convertView, parent);
        }
        View view = convertView;
        FootBarGoodDetailView holder;
        // The detail foot bar has its own layout and holder type, so its rows and the parent's
        // footer rows never take each other's views.
        if (view == null || !(view.getTag() instanceof FootBarGoodDetailView)) {
            view = mInflater.inflate(R.layout.item_feed_good_detail_footbar, parent, false);
            // As in the parent's footer, the presenter reaches only newly created holders.
            holder = new FootBarGoodDetailView(view, presenter);
            view.setTag(holder);
        } else {
            holder = (FootBarGoodDetailView) view.getTag();
        }
        // The comment listener, unlike the presenter, is applied again on every bind.
        holder.setCommentListener(mOnClickToCommentListener);
        holder.bindGood(good);
        return view;
    }
}
