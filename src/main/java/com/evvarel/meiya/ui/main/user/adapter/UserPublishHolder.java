/*
 * Holds one row of a three-column grid of a user's published feeds and binds each feed into the
 * column chosen by its index. The constructor looks up three image views with their post-tag and
 * feed-tag icons, and sizes each image to a square of the given side. bindFeed picks the column as
 * index modulo 3, shows or hides the post tag, resolves a cover URL, loads it or a no-image
 * drawable, and sets a click handler. Posts open their detail screen, and goods go to the listener
 * set through setOnGoodsItemListener.
 */
package com.evvarel.meiya.ui.main.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.model.Post;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;
import com.evvarel.meiya.ui.post.PostDetailActivity;
import com.evvarel.meiya.utils.StringUtils;

import java.util.List;

public final class UserPublishHolder {
    FrescoImageLoader mFrescoImageLoader;

    private final int mLeftIndex = 0 ;
    private final int mMiddleIndex = 1;
    private final int mRightIndex = 2;

    public FrescoWrapContentImageView mLeftImage, mMiddleImage, mRightImage; //展示 图片
    public ImageView mLeftPostTag, mMiddlePostTag, mRightPostTag;//帖子标签ivPostTag 图片
    public ImageView mLeftFeedTag, mMiddleFeedTag, mRightFeedTag; //feed标签 图片

    public Context mContext;

    /**
     * itemImageLength is used for both width and height, so every cell image is square.
     */
    public UserPublishHolder(Context context, int itemImageLength, View convertView) {
        mContext = context;
        mFrescoImageLoader = new FrescoImageLoader();
        mLeftImage = (FrescoWrapContentImageView) convertView.findViewById(R.id.ivLeft);
        mMiddleImage = (FrescoWrapContentImageView) convertView.findViewById(R.id.ivMiddle);
        mRightImage = (FrescoWrapContentImageView) convertView.findViewById(R.id.ivRight);
        //上帖子的标签
        mLeftPostTag = (ImageView) convertView.findViewById(R.id.ivPostTagLeft);
        mMiddlePostTag = (ImageView) convertView.findViewById(R.id.ivPostTagMiddle);
        mRightPostTag = (ImageView) convertView.findViewById(R.id.ivPostTagRight);
        //把长宽绑定到 布局上
        ScreenUtils.setViewSize(mLeftImage, itemImageLength, itemImageLength);
        ScreenUtils.setViewSize(mMiddleImage, itemImageLength, itemImageLength);
        ScreenUtils.setViewSize(mRightImage, itemImageLength, itemImageLength);

        //feed标签
        mLeftFeedTag = (ImageView) convertView.findViewById(R.id.ivFeedTagLeft);
        mMiddleFeedTag = (ImageView) convertView.findViewById(R.id.ivFeedTagMiddle);
        mRightFeedTag = (ImageView) convertView.findViewById(R.id.ivFeedTagRight);

    }


    public final void bindFeed(int index, Feed info) {
        SimpleDraweeView imageView = getImageView(index);
        ImageView ivPostTag =  getPostTagView(index);

        String imageUrl = "";
        if (info == null) {
            //这里不能隐藏,需要占留空位置
            if (imageView != null) {
                // Only the image's visibility changes for a null feed; its tag icon and click
                // listener are left as the previous binding set them.
                imageView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }

            if (info.isPost()) { // 是帖子
                ivPostTag.setVisibility(View.VISIBLE);
                // For posts the cover image is tried first, and the first thumbnail is used only
                // when that yields an empty URL.
                imageUrl = info.getCoverImage() == null ? "" : info.getCoverImage().url;

                // fall back to the post's first thumbnail
                if (StringUtils.isEmpty(imageUrl)) {
                    // The cast relies on isPost meaning the model is a Post.
                    Post model = (Post) info.getModel();
                    List<Image> images = model.thumbs;
                    if (images != null && images.size() > 0) {
                        imageUrl = images.get(0).url;
                    }
                }
            } else {
                // GONE rather than INVISIBLE is used here because the tag icon needs no reserved
                // space.
                ivPostTag.setVisibility(View.GONE);
                imageUrl = info.getCoverImage() == null ? "" : info.getCoverImage().url;
            }


            // An empty URL shows the local no-image drawable instead of calling the loader.
            if (StringUtils.isEmpty(imageUrl)) {
                ((FrescoWrapContentImageView)imageView).setImageResource(R.drawable.ic_post_noimage);



            } else {
                // getImageView(index) returns the same view held in imageView, since both use the
                // same column.
                mFrescoImageLoader.loadThumbnail(imageUrl, getImageView(index));
            }

            bindClickListener(index, info, imageView);
        }
    }

    /**
     * Index 7 gives column 1, the middle cell; a negative index gives a negative remainder that
     * matches no column.
     */
    private static int getColumn(int index) {
        return index % 3;
    }


    /**
     * Read only when a goods cell is clicked, so setting it after binding still takes effect.
     */
    OnGoodsItemListener mOnGoodsItemListener;

    public final void setOnGoodsItemListener(OnGoodsItemListener onGoodsItemListener) {
        mOnGoodsItemListener = onGoodsItemListener;
    }


    private void bindClickListener(final int index, final Feed feed, View view) {
        // The old handler is cleared first because the row is recycled; a feed that is neither
        // goods nor post ends up with no click handler.
        view.setOnClickListener(null);

        if (feed.isGood()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnGoodsItemListener != null)
                        mOnGoodsItemListener.onItemClick(index, (Good) feed.getModel());
                }
            });
        }

        if (feed.isPost()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.start(mContext, (Post) feed.getModel());
                }
            });
        }
    }


    /**
     * Returns null for a column outside 0 to 2, which only a negative index produces.
     */
    private SimpleDraweeView getImageView(int index) {
        FrescoWrapContentImageView imageView = null;
        switch (getColumn(index)) {
            case 0:
                imageView = mLeftImage;
                break;
            case 1:
                imageView = mMiddleImage;
                break;
            case 2:
                imageView = mRightImage;
                break;
        }
        return imageView;
    }

    private ImageView getPostTagView(int index)
    {
        ImageView imageView = null;
        switch (getColumn(index)) {
            case 0:
                imageView = mLeftPostTag;
                break;
            case 1:
                imageView = mMiddlePostTag;
                break;
            case 2:
                imageView = mRightPostTag;
                break;
        }
        return imageView;
    }

    public interface OnGoodsItemListener {
        void onItemClick(int position, Good good);
    }
}
