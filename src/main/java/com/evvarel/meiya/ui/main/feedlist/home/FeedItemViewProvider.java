/*
 * Builds or reuses list row views for feed items and for the separate parts of a good. Every
 * getter follows one pattern: a convertView whose tag is the expected holder type is reused, any
 * other view is replaced by a freshly inflated layout tagged with a new holder, and the holder is
 * then bound to the item. Good parts first turn the item into a good through goodOf and fall back
 * to getEmptyView when there is none. One image loader, the map of expanded texts, the two display
 * flags and the comment listener are shared by every row this provider makes.
 */
package com.evvarel.meiya.ui.main.feedlist.home;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.Vote;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.CommentViewHodler;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.ContentViewHodler;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.FootBarViewHodler;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.HeadViewHolder;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.OnClickToCommentListener;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.PagerViewHodler;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.RecycleViewHodler;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.view.VoteGroupLayout;

/**
 * Makes the rows of a feed list: a feed, link (banner), feature, vote or topic card, and the six
 * parts of a good (author head, image pager, text, topics, comments, foot bar). A row view handed
 * back for reuse keeps its holder as its tag. An item that is not a good (or a good's feed) gives
 * an empty part.
 */
public class FeedItemViewProvider {
    protected final Activity mActivity;
    protected final LayoutInflater mInflater;
    protected final FrescoImageLoader mImageLoader = new FrescoImageLoader();
    /** Which good texts are expanded, by row position; cleared by reset. */
    private final SparseArray<Integer> mContentStates = new SparseArray<>();
    /**
     * Read on every head bind, so rows made before setShowFollowButton(false) also lose the button
     * when they are bound again.
     */
    protected boolean mShowFollowButton = true;
    protected boolean mShowTvFromTopic = false;
    /**
     * Null until a subclass sets it; comment rows receive whatever value it holds at bind time,
     * null included.
     */
    protected OnClickToCommentListener mOnClickToCommentListener;

    public FeedItemViewProvider(Activity activity, LayoutInflater inflater) {
        mActivity = activity;
        mInflater = inflater;
    }

    /** The list shows other items now: expanded texts start folded again. */
    public void reset() {
        mContentStates.clear();
    }

    public void setShowFollowButton(boolean showFollowButton) {
        mShowFollowButton = showFollowButton;
    }

    /** The good (a Good, or a feed of a good) of a list item, else null. */
    protected static Good goodOf(Object item) {
        // A Good item returns itself; a Feed whose model is a Good returns that model; a Feed
        // whose model is a Vote, or any other object, returns null, and the good parts then show
        // an empty row.
        if (item instanceof Good) {
            return (Good) item;
        }
        if (item instanceof Feed && ((Feed) item).getModel() instanceof Good) {
            return ((Feed) item).getModel();
        }
        return null;
    }

    protected View getCardView(Feed feed, View convertView, ViewGroup parent) {
        View view = convertView;
        FeedCardHolder holder;
        // The tag check also rejects rows made for other part types, such as an empty row or a
        // head row handed back for a card position, so the cast in the else branch cannot fail.
        if (view == null || !(view.getTag() instanceof FeedCardHolder)) {
            view = mInflater.inflate(R.layout.item_feed_card, parent, false);
            holder = new FeedCardHolder(view);
            view.setTag(holder);
        } else {
            holder = (FeedCardHolder) view.getTag();
        }
        holder.bind(feed, mImageLoader);
        return view;
    }

    public View getFeedView(Feed feed, View convertView, ViewGroup parent, int currentShowUserId) {
        // Feed, banner and topic items all render as the same card.
        return getCardView(feed, convertView, parent);
    }

    public View getBannerView(Feed feed, View convertView, ViewGroup parent) {
        return getCardView(feed, convertView, parent);
    }

    public View getFeatureView(Object item, View convertView, ViewGroup parent, boolean showHead) {
        if (item instanceof Feed) {
            return getCardView((Feed) item, convertView, parent);
        }
        return getEmptyView(convertView, parent);
    }

    public View getTopicView(Feed feed, View convertView, ViewGroup parent) {
        return getCardView(feed, convertView, parent);
    }

    public View getVoteView(Feed feed, View convertView, ViewGroup parent) {
        View view = convertView;
        // The vote layout is its own row view with no holder tag, so reuse is decided by the
        // view's class.
        if (view == null || !(view instanceof VoteGroupLayout)) {
            view = new VoteGroupLayout(mActivity);
        }
        // Binding happens only when the model is a Vote; otherwise the view is returned as it was
        // made or reused.
        if (feed.getModel() instanceof Vote) {
            ((VoteGroupLayout) view).bindData((Vote) feed.getModel());
        }
        return view;
    }

    public View getHeadUserView(Object item, View convertView, ViewGroup parent) {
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
        // Unlike the good parts, the head takes the raw item rather than the result of goodOf, so
        // it is bound for items that are not goods too.
        holder.setFromTopic(mShowTvFromTopic);
        holder.bind(item);
        return view;
    }

    public View getGoodPagerView(Object item, View convertView, ViewGroup parent) {
        Good good = goodOf(item);
        if (good == null) {
            return getEmptyView(convertView, parent);
        }
        View view = convertView;
        PagerViewHodler holder;
        if (view == null || !(view.getTag() instanceof PagerViewHodler)) {
            view = mInflater.inflate(R.layout.item_feed_good_pager, parent, false);
            holder = new PagerViewHodler(view, mActivity);
            view.setTag(holder);
        } else {
            holder = (PagerViewHodler) view.getTag();
        }
        holder.bindGood(good);
        return view;
    }

    public View getGoodContentView(Object item, int position, View convertView, ViewGroup parent) {
        Good good = goodOf(item);
        if (good == null) {
            return getEmptyView(convertView, parent);
        }
        View view = convertView;
        ContentViewHodler holder;
        if (view == null || !(view.getTag() instanceof ContentViewHodler)) {
            view = mInflater.inflate(R.layout.item_feed_good_content, parent, false);
            // Every content holder gets the same array, so a position's expanded state survives
            // when its row view is recycled to another holder and back.
            holder = new ContentViewHodler(view, mContentStates);
            view.setTag(holder);
        } else {
            holder = (ContentViewHodler) view.getTag();
        }
        holder.bindContent(good, position);
        return view;
    }

    public View getGoodTopicView(Object item, View convertView, ViewGroup parent) {
        Good good = goodOf(item);
        if (good == null) {
            return getEmptyView(convertView, parent);
        }
        View view = convertView;
        RecycleViewHodler holder;
        if (view == null || !(view.getTag() instanceof RecycleViewHodler)) {
            view = mInflater.inflate(R.layout.item_feed_good_topic, parent, false);
            holder = new RecycleViewHodler(view, mActivity);
            view.setTag(holder);
        } else {
            holder = (RecycleViewHodler) view.getTag();
        }
        holder.bindTopics(good);
        return view;
    }

    public View getGoodCommentView(Object item, View convertView, ViewGroup parent) {
        Good good = goodOf(item);
        if (good == null) {
            return getEmptyView(convertView, parent);
        }
        View view = convertView;
        CommentViewHodler holder;
        if (view == null || !(view.getTag() instanceof CommentViewHodler)) {
            view = mInflater.inflate(R.layout.item_feed_good_comment, parent, false);
            holder = new CommentViewHodler(view, mActivity);
            view.setTag(holder);
        } else {
            holder = (CommentViewHodler) view.getTag();
        }
        // The listener is set again on every bind, so a listener set later through a subclass
        // reaches reused rows too.
        holder.setOnClickToCommentListener(mOnClickToCommentListener);
        holder.bindGood(good);
        return view;
    }

    public View getGoodFooterView(Object item, View convertView, ViewGroup parent, GoodSharePresenter presenter) {
        Good good = goodOf(item);
        if (good == null) {
            return getEmptyView(convertView, parent);
        }
        View view = convertView;
        FootBarViewHodler holder;
        if (view == null || !(view.getTag() instanceof FootBarViewHodler)) {
            view = mInflater.inflate(R.layout.item_feed_good_footbar, parent, false);
            // The presenter reaches only newly made holders; a reused footer row keeps the
            // presenter it was created with, even when a different one is passed.
            holder = new FootBarViewHodler(view, presenter);
            view.setTag(holder);
        } else {
            holder = (FootBarViewHodler) view.getTag();
        }
        holder.bindGood(good);
        return view;
    }

    /** A row that shows nothing (a part the item does not have). */
    public View getEmptyView(View convertView, ViewGroup parent) {
        // Reuse needs a plain View with no tag, which is exactly what this method builds; a tagged
        // holder row or a subclass such as the vote layout is never reused as an empty row.
        if (convertView != null && convertView.getTag() == null && convertView.getClass() == View.class) {
            return convertView;
        }
        View view = new View(mActivity);
        // Zero height with list-view layout params makes the row take no space while still being a
        // valid list row.
        view.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }
}
