/*
 * Shows one "Me" feed entry (MeTabData) as an order row. initView binds the row's views and
 * creates the image loader once, and bindData then fills them for each position. The year appears
 * only when it is non-empty. The date block is hidden but keeps its space when getShowDate() is
 * false. The body is filled only when feedableType is "Order" and contextable is a Channel;
 * otherwise the body views keep whatever they last held.
 */
package com.evvarel.beauty.ui.me.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.meiya.R;

public class ItemOrder implements ItemViewDelegate<MeTabData> {
    @BindView(R.id.tv_order_year)
    MyTextView mTvOrderYear;
    @BindView(R.id.tv_order_day)
    MyTextView mTvOrderDay;
    @BindView(R.id.tv_order_month)
    MyTextView mTvOrderMonth;
    @BindView(R.id.ll_order_date)
    LinearLayout mLlOrderDate;
    @BindView(R.id.tv_order_intro)
    MyTextView mTvOrderIntro;
    @BindView(R.id.tv_order_title)
    MyTextView mTvOrderTitle;
    @BindView(R.id.iv_order)
    MyDefaultImageView mIvOrder;
    @BindView(R.id.tv_response_count)
    LeftAndRightTextView mTvResponseCount;
    @BindView(R.id.tv_follow_count)
    LeftAndRightTextView mTvFollowCount;
    /**
     * Created in initView, so bindData must not run before initView.
     */
    private FrescoImageLoader imageLoader;

    @Override
    public int getLayoutId() {
        return R.layout.item_order;
    }

    @Override
    public void initView(View view) {
        // Fills every @BindView field through ItemOrder_ViewBinding; until this runs those fields
        // are null and bindData would fail.
        ButterKnife.bind(this, view);
        imageLoader = new FrescoImageLoader();
    }

    @Override
    public void bindView(View view) {

    }

    @Override
    public void bindData(MeTabData meTabData, int position) {
        mTvOrderYear.setVisibility(TextUtils.isEmpty(meTabData.getShowYear()) ? View.GONE : View.VISIBLE);
        mTvOrderYear.setText(meTabData.getShowYear());
        // INVISIBLE rather than GONE keeps the date column's width, so rows with and without a
        // date stay aligned.
        mLlOrderDate.setVisibility(meTabData.getShowDate() ? View.VISIBLE : View.INVISIBLE);
        mTvOrderMonth.setText(meTabData.getMonth());
        mTvOrderDay.setText(meTabData.getDay());
        // feedableType must be non-null here, since equals is called on it.
        if (meTabData.feedableType.equals("Order")) {
            if (meTabData.contextable instanceof Channel){
                final Channel channel = (Channel) meTabData.contextable;
                mTvOrderIntro.setText("购买了课程");
                mTvOrderTitle.setText(channel.title);
                imageLoader.display(channel.getFirstImage(), mIvOrder);
                // The image is requested first and then hidden when the channel has no first
                // image, so an empty URL leaves no blank image box.
                mIvOrder.setVisibility(TextUtils.isEmpty(channel.getFirstImage()) ? View.GONE : View.VISIBLE);
                mTvResponseCount.setLeftText("购买");
                mTvResponseCount.setRightText(channel.getBuyCount());
                mTvFollowCount.setLeftText("视频");
                mTvFollowCount.setRightText(NumberUtils.formatCount(channel.totalTutorialCount));

                // Each bind sets a new listener over the previous one; the final channel captured
                // here is the one opened on click, not whatever the row shows later.
                mTvOrderTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to VdsAgent before navigating.
                        VdsAgent.onClick(this, v);
                        ChannelDetailActivity.start(mTvOrderTitle.getContext(),channel.id,channel.isPreview());
                    }
                });
            }
        }
    }
}
