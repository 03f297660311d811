/*
 * Binds one Channel to a grid cell: cover image, title, price or free label, struck-through
 * original price, buyer avatars and buy count. A click opens ChannelDetailActivity. initView binds
 * the fields through ButterKnife, bindView sets the click listener, and bindData fills the views
 * and stores the channel that the listener reads at click time.
 */
package com.evvarel.beauty.ui.channel.list.item;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader2;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.ui.Base.widget.HorizonListCircleImageView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.meiya.R;

public class ItemChannelList implements ItemViewDelegate<Channel> {

    @BindView(R.id.iv_channelItem_cover)
    MyDefaultImageView ivChannelItemCover;
    @BindView(R.id.tv_channelItem_title)
    MyTextView tvChannelItemTitle;
    @BindView(R.id.tv_channelItem_price)
    MyTextView tvChannelItemPrice;
    @BindView(R.id.tv_channelItem_originPrice)
    MyTextView tvChannelItemOriginPrice;
    @BindView(R.id.fl_channelItem_avatarCount)
    HorizonListCircleImageView flChannelItemAvatarCount;
    @BindView(R.id.tv_channelItem_buyCount)
    MyTextView tvChannelItemBuyCount;
    private FrescoImageLoader2 imageLoader;

    /**
     * The last item passed to bindData. The listener opens whatever was bound most recently and
     * does nothing before the first bind.
     */
    private Channel channel;

    public ItemChannelList(FrescoImageLoader2 imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_channel_list;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);

    }

    @Override
    public void bindView(View view) {
        view.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if(channel != null){
                    ChannelDetailActivity.start(v.getContext(), channel.id, channel.isPreview());
                }
            }
        });
    }

    @Override
    public void bindData(Channel data, int position) {
        // A null item changes nothing, so the views keep what they showed before.
        if (data != null) {
            channel = data;
            imageLoader.display(data.getFirstImage(), ivChannelItemCover);
            tvChannelItemTitle.setText(data.title);
            // The original price appears only beside a positive price. For example, price 0 with
            // originPrice 50 shows the free label and hides the original; price 30 with
            // originPrice 0 shows price_rmb for 30 and hides the original.
            if (data.price > 0d) {
                tvChannelItemPrice.setText(MyApplication.getInstance().getString(R.string.price_rmb, NumberUtils.formatDoubleTrimmed(data.price)));
                if (data.originPrice > 0d) {
                    SpannableString spannableString = new SpannableString(MyApplication.getInstance().getString(R.string.price_rmb, NumberUtils.formatDoubleTrimmed(data.originPrice)));
                    // The span covers the whole formatted string, not just the digits.
                    spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvChannelItemOriginPrice.setText(spannableString);
                    tvChannelItemOriginPrice.setVisibility(View.VISIBLE);
                } else {
                    tvChannelItemOriginPrice.setVisibility(View.GONE);
                }
            } else {
                tvChannelItemPrice.setText(R.string.free);
                tvChannelItemOriginPrice.setVisibility(View.GONE);
            }
            flChannelItemAvatarCount.setVisibility(data.avatarUrls == null || data.avatarUrls.isEmpty() ? View.GONE : View.VISIBLE);
            flChannelItemAvatarCount.setImages(data.avatarUrls, imageLoader);
            // The text is set even when hidden, from getBuyCount rather than the raw buyCount
            // field.
            tvChannelItemBuyCount.setVisibility(data.buyCount > 0 ? View.VISIBLE : View.GONE);
            tvChannelItemBuyCount.setText(MyApplication.getInstance().getString(R.string.channel_join_count, data.getBuyCount()));

        }
    }
}
