/*
 * Feeds a horizontal strip with one cover tile per feed of a user. Each bound tile is sized square
 * from a dimension and shows the feed's cover image or a no-image drawable. Tutorial and live-room
 * feeds get a video tag, and every tile gets a click listener carrying the adapter and that feed.
 * A null feed list shows no tiles.
 */
package com.evvarel.meiya.ui.talents;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.PageApi;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

import java.util.List;

public class TalentFeedAdapter extends RecyclerView.Adapter {

    private List<Feed> mFeedList;
    private Context mContext;
    PageApi mPageApi;

    private FrescoImageLoader mFrescoImageLoader;


    public TalentFeedAdapter(Context context, List<Feed> feeds) {
        this.mFeedList = feeds;
        this.mContext = context;
        mPageApi = new PageApi(context);//data接口

        //图片加载
        mFrescoImageLoader = new FrescoImageLoader();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_talent_feed, null);
        FeedViewHolder holder = new FeedViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedViewHolder mHolder = (FeedViewHolder) holder;
        Feed feed = mFeedList.get(position);
        // Feeds that are null or have no model are left without binding.
        if(feed!=null&&feed.getModel()!=null){

            Image coverImage =  feed.getModel().getCoverImage();

                // Width and height both take talent_feed_image_height, so every tile is square at
                // that size.
                ScreenUtils.setSize(mHolder.ivFeedCover, mContext.getResources().getDimensionPixelSize(R.dimen.talent_feed_image_height), mContext.getResources().getDimensionPixelSize(R.dimen.talent_feed_image_height));

                // Without a cover image no load is started, and the view shows the no-image
                // placeholder.
                if (coverImage != null) {

                    mFrescoImageLoader.display(coverImage.url, mHolder.ivFeedCover, R.drawable.ic_post_noimage);

                } else {

                    mHolder.ivFeedCover.setImageResource(R.drawable.ic_post_noimage);

                }
                // The video tag shows for tutorials and live rooms only; other feeds hide it
                // without keeping its space.
                if (feed.isTutorial() || feed.isLiveRoom()) { //显示标签

                    mHolder.ivVideoTag.setVisibility(View.VISIBLE);

                } else {

                    mHolder.ivVideoTag.setVisibility(View.GONE);

                }

                // A new listener is made on every bind, holding this adapter and the feed now at
                // this position.
                mHolder.ivFeedCover.setOnClickListener(new FeedCoverClickListener(this,feed));

        }
    }

    @Override
    public int getItemCount() {
        // Zero for a null list, so onBindViewHolder is never asked to read from it.
        return mFeedList == null ? 0: mFeedList.size();
    }

    /**
     * Looks up the cover and tag views once per holder so binds avoid findViewById.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder {
        FrescoWrapContentImageView ivFeedCover;
        ImageView ivVideoTag;
        public FeedViewHolder(View itemView) {
            super(itemView);
            ivFeedCover = (FrescoWrapContentImageView) itemView.findViewById(R.id.ivFeedCover);
            ivVideoTag = (ImageView) itemView.findViewById(R.id.ivVideoTag);
        }
    }

}
