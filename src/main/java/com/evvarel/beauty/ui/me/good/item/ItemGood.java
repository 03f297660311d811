/*
 * Draws one feed entry of the Me tab: the title, like and comment counts and a horizontal image
 * strip of a Good, plus a year header and a month and day column. bindData picks which Good to
 * show from the entry's feedable type. bindGood then fills the row and builds a fresh image
 * adapter whose clicks open that Good's detail page. The intro line is shown only when the
 * constructor's showIntro is true.
 */
package com.evvarel.beauty.ui.me.good.item;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.data.model.FeedModel;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.meiya.R;

public class ItemGood implements ItemViewDelegate<MeTabData> {


    @BindView(R.id.tv_good_year)
    MyTextView mTvGoodYear;
    @BindView(R.id.tv_good_day)
    MyTextView mTvGoodDay;
    @BindView(R.id.tv_good_month)
    MyTextView mTvGoodMonth;
    @BindView(R.id.ll_good_date)
    LinearLayout mLlGoodDate;
    @BindView(R.id.tv_good_intro)
    MyTextView mTvGoodIntro;
    @BindView(R.id.tv_good_title)
    EmojiconTextView mTvGoodTitle;
    @BindView(R.id.rlv_good)
    RecyclerView mRlvGood;
    @BindView(R.id.tv_good_like)
    MyTextView mTvGoodLike;
    @BindView(R.id.tv_good_comment)
    MyTextView mTvGoodComment;

    /**
     * Fixed per instance; GoodFragment passes false.
     */
    private final boolean showIntro;
    /**
     * Replaced with a new adapter on each bindGood call.
     */
    private BaseRecyclerAdapter adapter;
    /**
     * Created once in initView and handed to mRlvGood again on each bind; it is always horizontal
     * and not reversed.
     */
    private LinearLayoutManager layoutManager;

    public ItemGood(boolean showIntro){
        this.showIntro=showIntro;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_good_me;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
    }


    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(MeTabData item, int position) {
        String feedableType=item.feedableType;
        String contextableType=item.contextableType;
        FeedModel feedable=item.model;
        FeedModel contextable=item.contextable;

        mTvGoodIntro.setVisibility(showIntro?View.VISIBLE:View.GONE);
        // feedableType must be non-null, since equals is called on it. A "Good" entry shows its
        // own model, while "Favorite" and "Like" entries show the contextable model, and each type
        // sets its own fixed intro text. Any other type, or a model that is not a Good, leaves the
        // title, counts and images unchanged.
        if(feedableType.equals("Good")){
            mTvGoodIntro.setText("发表了日记");
            if (feedable instanceof Good){
                bindGood((Good)feedable);
            }
        }
        if(feedableType.equals("Favorite")){
            mTvGoodIntro.setText("收藏了日记");
            if(contextable instanceof Good){
                bindGood((Good)contextable);
            }
        }
        if(feedableType.equals("Like")){
            mTvGoodIntro.setText("赞了日记");
            if(contextable instanceof Good){
                bindGood((Good)contextable);
            }
        }

        // The year text is set even when it is empty, but the view is shown only for a non-empty
        // getShowYear.
        mTvGoodYear.setVisibility(TextUtils.isEmpty(item.getShowYear())? View.GONE:View.VISIBLE);
        mTvGoodYear.setText(item.getShowYear());

        // When getShowDate is false, INVISIBLE (rather than GONE) keeps the date column's space in
        // the layout.
        mLlGoodDate.setVisibility(item.getShowDate()?View.VISIBLE: View.INVISIBLE);
        mTvGoodMonth.setText(item.getMonth());
        mTvGoodDay.setText(item.getDay());
    }

    private void bindGood(Good good){
        mTvGoodTitle.setText(good.content);

        mTvGoodLike.setText(good.getLikeCount());
        mTvGoodComment.setText(good.getCommentCount());
        // The comment count is hidden at 0 or below, while the like count is always shown.
        mTvGoodComment.setVisibility(good.commentCount>0?View.VISIBLE:View.GONE);

        // good.images goes straight into the adapter, and each image is drawn by a new
        // ItemGoodImage.
        adapter=new BaseRecyclerAdapter<Image>(good.images) {


            @Override
            protected ItemViewDelegate createItemDelegate(Object viewType) {
                return new ItemGoodImage();
            }
        };
        mRlvGood.setAdapter(adapter);
        mRlvGood.setLayoutManager(layoutManager);

        // The listener captures good, so a click on any image index opens the detail page of the
        // Good bound here.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int index) {
                GoodDetailActivity.start(good.id);
            }
        });
    }

}
