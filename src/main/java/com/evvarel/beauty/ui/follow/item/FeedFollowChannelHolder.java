/*
 * Renders one followed-feed row that carries a channel: the avatar and tip line, then the
 * channel's title, first image, buy count and tutorial count. initView finds the child views,
 * bindView sets one row click listener, and bindData fills the views for each entity. The channel
 * from the last bindData call is kept in a field that the listener reads. A tap therefore opens
 * the detail screen of the channel currently shown, passing its id and preview flag.
 */
package com.evvarel.beauty.ui.follow.item;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.LeftAndRightTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.component.image.ImageLoader;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.FeedFollow;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.meiya.R;

public class FeedFollowChannelHolder implements ItemViewDelegate<FeedFollow> {
    private ImageLoader imageLoader;

    public FeedFollowChannelHolder(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    private UserAvatarCircleImageView avatar;
    private MyTextView userNameAndTip;
    private MyTextView titleView;
    private MyDefaultImageView imageView;
    private LeftAndRightTextView buyCountView;
    private LeftAndRightTextView tutorialCountView;

    @Override
    public int getLayoutId() {
        return R.layout.item_feed_follow_channel;
    }

    @Override
    public void initView(View contentView) {
        avatar = (UserAvatarCircleImageView) contentView.findViewById(R.id.iv_itemFeedFollow_channelAvatar);
        userNameAndTip = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_channelUserNameAndTip);
        titleView = (MyTextView) contentView.findViewById(R.id.tv_itemFeedFollow_channelTitle);
        imageView = (MyDefaultImageView) contentView.findViewById(R.id.iv_itemFeedFollow_channelImage);
        buyCountView = (LeftAndRightTextView) contentView.findViewById(R.id.tv_itemFeedFollow_channelBuyCount);
        tutorialCountView = (LeftAndRightTextView) contentView.findViewById(R.id.tv_itemFeedFollow_channelTutorialCount);
    }

    @Override
    public void bindView(View itemView) {
        // Set once, before any data is bound; the click reads the channel field at tap time, so
        // rebinding the row to another entity needs no new listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With no channel bound, the tap does nothing.
                if (channel != null)
                    ChannelDetailActivity.start(itemView.getContext(), channel.id, channel.isPreview());
            }
        });
    }

    /**
     * Last bound channel, or null when the entity has none; read by the click listener.
     */
    private Channel channel;

    @Override
    public void bindData(FeedFollow entity, int position) {
        avatar.loadAvatarWithController(entity.user, imageLoader);
        userNameAndTip.setText(entity.getUserNameAndTip());
        channel = entity.getChannel();
        if (channel != null) {
            titleView.setText(channel.getTitle());
            imageLoader.display(channel.getFirstImage(), imageView);
            buyCountView.setRightText(channel.getBuyCount());
            // totalTutorialCount is turned into text with String.valueOf, so 12 shows as 12, while
            // the buy count is passed exactly as getBuyCount returns it.
            tutorialCountView.setRightText(String.valueOf(channel.totalTutorialCount));
        }
    }

}
