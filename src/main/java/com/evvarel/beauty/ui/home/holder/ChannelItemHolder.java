/*
 * Renders one channel row in a multi-type list. initView finds the cover, title and brief views,
 * bindView attaches a single click listener, and bindData stores the bound channel, which the
 * listener reads when the row is clicked.
 */
package com.evvarel.beauty.ui.home.holder;

import android.view.View;

import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.meiya.R;

public class ChannelItemHolder implements ItemViewDelegate<Channel> {

    private FrescoImageLoader imageLoader;
    private MyDefaultImageView coverView;
    private MyTextView titleView;
    private MyTextView briefView;
    private Channel channel;

    public ChannelItemHolder(FrescoImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_channel;
    }

    @Override
    public void initView(View view) {
        coverView = (MyDefaultImageView) view.findViewById(R.id.iv_home_channelCover);
        titleView = (MyTextView) view.findViewById(R.id.tv_home_channelTitle);
        briefView = (MyTextView) view.findViewById(R.id.tv_home_channelBrief);
    }

    @Override
    public void bindView(View itemView) {
        // The listener is set once per view and reads the channel field at click time, so it
        // always acts on the most recent bindData item; a null channel makes the click do nothing.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (channel != null) {
                    ChannelDetailActivity.start(v.getContext(), channel.id, channel.isPreview());
                    StatsTracker.getInstance().trackMyCourseClick(channel.id);
                }
            }
        });
    }

    @Override
    public void bindData(Channel data, int position) {
        channel = data;
        // A null item is still stored, which disables clicks, but the views keep whatever the
        // previous item showed.
        if (data != null) {
            titleView.setText(data.title);
            briefView.setText(data.mainBrief);
            imageLoader.display(data.getFirstImage(), coverView);
        }
    }
}
