/*
 * Renders one channel row of a list and opens the channel's detail screen when the row is tapped.
 * getLayoutId names the row layout, initView looks up the child views, bindView attaches the click
 * listener, and bindData fills the views from one Channel and stores it. The click handler reads
 * the channel stored by the latest bindData, so bindData must have run before a tap. Preview
 * channels get a notice overlay, a notice badge and a start-time line. Other channels get a
 * transparent overlay, a "new" badge when flagged, and a join count shown only when it is above
 * zero.
 */
package com.evvarel.beauty.ui.channel.purchased;

import android.support.v7.content.res.AppCompatResources;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.meiya.R;

public class ChannelItemHolder implements ItemViewDelegate<Channel> {
    MyDefaultImageView coverImage;
    MyTextView videoCountText;
    LinearLayout videoLayout;
    MyImageView tipImage;
    MyTextView noticeText;
    LinearLayout tipLayout;
    MyTextView nameText;
    MyTextView joinText;
    /**
     * Supplied by the owner; the activity passes its one loader to every holder it creates.
     */
    private FrescoImageLoader imageLoader;

    public ChannelItemHolder(FrescoImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_channel;
    }

    @Override
    public void initView(View view) {
        coverImage = (MyDefaultImageView) view.findViewById(R.id.iv_channel);
        videoCountText = (MyTextView) view.findViewById(R.id.tv_channel_videoCount);
        videoLayout = (LinearLayout) view.findViewById(R.id.ll_channel_video);
        tipImage = (MyImageView) view.findViewById(R.id.iv_channel_tip);
        noticeText = (MyTextView) view.findViewById(R.id.tv_channel_notice);
        tipLayout = (LinearLayout) view.findViewById(R.id.ll_channel_tip);
        nameText = (MyTextView) view.findViewById(R.id.tv_channel_name);
        joinText = (MyTextView) view.findViewById(R.id.tv_channel_join);
    }

    @Override
    public void bindView(View view) {
        // The listener reads the channel field when the click happens, not when it is attached, so
        // a holder rebound to another item opens the latest item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics SDK before the screen's own handling.
                VdsAgent.onClick(this, v);
                ChannelDetailActivity.start(v.getContext(), channel.id, channel.isPreview());

                // Opening a non-preview channel flagged new clears the flag on the model and hides
                // the badge at once, so a later bind from the same object shows no badge; preview
                // rows keep their notice badge.
                if (!channel.isPreview() && channel.isNew()) {
                    channel.isNew = 0;
                    tipImage.setVisibility(View.GONE);
                }
                StatsTracker.getInstance().trackHomeChannelEntrance();
            }
        });
    }

    /**
     * Set by bindData and null until the first bind, so a tap before any bind would fail on
     * channel.id.
     */
    private Channel channel;

    @Override
    public void bindData(Channel channel, int position) {
        this.channel = channel;
        imageLoader.display(channel.getFirstImage(), coverImage);
        videoCountText.setText(NumberUtils.formatCount(channel.totalTutorialCount));
        // Both tip views are hidden on every bind, so a badge left by an earlier item does not
        // carry over; only the branches below show them again.
        tipLayout.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
        nameText.setText(channel.title);
        if (channel.isPreview()) {
            coverImage.getHierarchy().setOverlayImage(AppCompatResources.getDrawable(MyApplication.getInstance(), R.drawable.over_channel_notice));
            tipLayout.setVisibility(View.VISIBLE);
            tipImage.setImageResource(R.mipmap.ic_home_channel_notice);
            noticeText.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder(MyApplication.getInstance().getString(R.string.channel_notice_time, TimeUtils.formatScheduleTime(channel.startTime)));
            joinText.setText(sb.toString());
            joinText.setVisibility(View.VISIBLE);
        } else {
            // Swapping in a transparent overlay removes any notice overlay left by an earlier
            // preview item on the same cover.
            coverImage.getHierarchy().setOverlayImage(AppCompatResources.getDrawable(MyApplication.getInstance(), R.drawable.transparent));
            if (channel.isNew()) {
                tipLayout.setVisibility(View.VISIBLE);
                tipImage.setImageResource(R.mipmap.ic_home_channel_new);
            }

            // For example, buyCount 0 hides the join line and buyCount 12 shows it. The text is
            // set in both cases.
            joinText.setVisibility(channel.buyCount > 0 ? View.VISIBLE : View.GONE);
            joinText.setText(MyApplication.getInstance().getString(R.string.channel_joining_count, String.valueOf(channel.buyCount)));
        }
    }
}
