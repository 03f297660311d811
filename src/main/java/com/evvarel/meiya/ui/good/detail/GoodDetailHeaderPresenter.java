/*
 * Builds and fills the header of the good detail screen. The constructor binds the container, the
 * recommended-topic list and its frame, and onCreate inflates five item layouts into the
 * container. onCreate must therefore run before setGood, because bindData relies on contentHolder
 * and those views. Each setGood rebinds the header, images, comment bar, content, topics and
 * recommended topics from the Good. The update methods later rebind only the comment bar, header
 * or danmaku, and do nothing before the first bind.
 */
package com.evvarel.meiya.ui.good.detail;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.CommentViewHodler;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.ContentViewHodler;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.HeadViewHolder;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.OnClickToCommentListener;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.PagerViewHodler;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.RecycleViewHodler;
import com.evvarel.meiya.ui.good.topicables.RecommendTopicAdapter;
import com.evvarel.meiya.ui.main.feedlist.FeedListAdapter;
import com.evvarel.meiya.view.recyclerview.RecyclerViewDivider;

public class GoodDetailHeaderPresenter extends BasePresenter {

    @InjectView(R.id.viewGoodDetail) LinearLayout convertView;
    @InjectView(R.id.rvRecommendTopic) RecyclerView rvRecommendTopic;
    @InjectView(R.id.flvTopics) FrameLayout flvTopics;

    private CommentViewHodler commentHolder;
    private ContentViewHodler contentHolder;
    private LayoutInflater inflater;
    private View pagerView;
    private View headerView;
    private View contentView;
    private View recycleView;
    private HeadViewHolder headHolder;
    private PagerViewHodler pagerHolder;
    private View commentView;
    protected SparseArray<Integer> viewPositions;

    GoodDetailActivity activity;

    private Good good;

    FeedListAdapter feedAdapter;

    RecommendTopicAdapter topicAdapter;

    private GoodSharePresenter host;

    public GoodDetailHeaderPresenter(GoodDetailActivity activity, View convertView,GoodSharePresenter host) {
        ButterKnife.inject(this, convertView);
        this.activity = activity;
        this.host=host;
        // Gives contentHolder a fresh, empty position map to share, starting from initViews.
        resetPositions();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(activity);
        feedAdapter = new FeedListAdapter(activity, inflater);
        initViews();
    }

    private void initViews() {
        if (convertView == null) return;
        // Only the header is inflated against the container, so its root layout params are
        // resolved for it; the other layouts are inflated with no parent.
        headerView = inflater.inflate(R.layout.item_header, convertView, false);
        pagerView = inflater.inflate(R.layout.item_viewpager, null, false);
        recycleView = inflater.inflate(R.layout.item_recycleview, null, false);
        commentView = inflater.inflate(R.layout.item_feed_good_comment, null, false);
        contentView = inflater.inflate(R.layout.item_content, null, false);
        convertView.addView(headerView);
        convertView.addView(pagerView);
        convertView.addView(recycleView);
        convertView.addView(commentView);
        // Inserted at index 2 after the others are appended, which gives the order header, pager,
        // content, recycle view, comment.
        convertView.addView(contentView,2);
        contentHolder = new ContentViewHodler(convertView, viewPositions);
        // A white divider, as wide as the topic item padding, spaces the recommended topics
        // horizontally.
        RecyclerViewDivider divider = new RecyclerViewDivider(new ColorDrawable(activity.getResources().getColor(R.color.white)), RecyclerViewDivider.HORIZONTAL);
        divider.setWidth(activity.getResources().getDimensionPixelSize(R.dimen.item_topicables_padding));
        rvRecommendTopic.addItemDecoration(divider);
    }

    public final void setGood(Good good) {
        this.good = good;
        bindData();
    }

    private void bindData() {
        if (good == null || convertView == null) return;
        Logger2.log("showDataToView", "showDataToView");
        headHolder = new HeadViewHolder(convertView, activity);
        // The pager holder is kept across binds: the first bind calls bindGood, and later binds
        // only call bindImages on the existing holder, while the other holders are rebuilt every
        // time.
        if (pagerHolder == null) {
            pagerHolder = new PagerViewHodler(convertView, activity);
            pagerHolder.bindGood(good);
        } else {
            pagerHolder.bindImages(good);
        }
        RecycleViewHodler recycleHolder = new RecycleViewHodler(convertView, activity);
        commentHolder = new CommentViewHodler(convertView, activity);
        headHolder.bind(good);
        commentHolder.bindGood(good);
        commentHolder.setOnClickToCommentListener(commentListener);
        // This sets a flag on the passed Good itself, before contentHolder reads it.
        good.isShowAllContent = true;
        contentHolder.bindContent(good);
        recycleHolder.bindTopics(good);
        // Danmaku starts on every bind; stopPlaying stops it through the pager holder's
        // controller.
        pagerHolder.startDanmaku();
        setupTopics();
    }

    public final void updateHead(Good good) {
        if(headHolder!=null)headHolder.bind(good);
    }

    private void resetPositions() {
        if (viewPositions == null) {
            viewPositions = new SparseArray<>();
        } else {
            viewPositions.clear();
        }
    }

    /**
     * Delegates to the GoodSharePresenter given at construction.
     */
    public final void refresh(){
      host.refresh();
    }

    public final void updateComment(Good good) {
        if(commentHolder!=null)commentHolder.bindGood(good);
    }

    public final void updateAll(Good good) {
        updateComment(good);
        // resumeDanmaku receives the new Good; the header is not rebound here.
        if (pagerHolder != null) pagerHolder.resumeDanmaku(good);
    }

    public final void stopPlaying() {
        if(pagerHolder!=null&&pagerHolder.getDanmakuController()!=null)pagerHolder.getDanmakuController().stop();
    }

    private void setupTopics() {
        topicAdapter = new RecommendTopicAdapter(activity);
        // A new adapter is created on every bind, with a click listener that holds this presenter.
        topicAdapter.setDataSource(good.recommendTopics);
        topicAdapter.setOnItemClickListener(new RecommendItemClickListener(this));
        rvRecommendTopic.setAdapter(topicAdapter);
        // Example: a null or empty list hides the topic frame (GONE), while one or more topics
        // make it VISIBLE.
        boolean topicNotEmpty = good.recommendTopics != null && !good.recommendTopics.isEmpty();
        int topicVisibility = topicNotEmpty ? View.VISIBLE : View.GONE;
        setTopicVisibility(topicVisibility);
    }

    private void setTopicVisibility(int topicVisibility) {
        flvTopics.setVisibility(topicVisibility);
    }

    /**
     * Read only in bindData, so set it before setGood; a later change reaches the comment bar only
     * at the next bind.
     */
    OnClickToCommentListener commentListener;

    public final void setCommentListener(OnClickToCommentListener listener) {
        this.commentListener = listener;
    }
}
