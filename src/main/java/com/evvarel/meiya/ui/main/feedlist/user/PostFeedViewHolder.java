/*
 * Holds a post row's views, injected in the constructor, and fills them from a Feed whose model
 * must be a Post. The constructor sizes the three image slots to an imageSize square and creates
 * one FrescoImageLoader that every bind reuses. bind sets the title and counts, then loadImages
 * fills up to three slots and updateTagIcon chooses an icon from the label. A row with no images
 * or no known label collapses that part to zero size instead of hiding it.
 */
package com.evvarel.meiya.ui.main.feedlist.user;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.model.Post;
import com.evvarel.meiya.ui.image.loader.fresco.FrescoImageLoader;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoWrapContentImageView;

import java.util.List;

public class PostFeedViewHolder {

    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvReadCount)
    TextView tvReadCount;
    @InjectView(R.id.tvReplyCount)
    TextView tvReplyCount;
    @InjectView(R.id.llImages)
    LinearLayout llImages;
    @InjectView(R.id.ivFirstImage)
    FrescoWrapContentImageView ivFirstImage;
    @InjectView(R.id.ivSecondImage)
    FrescoWrapContentImageView ivSecondImage;
    @InjectView(R.id.ivThirdImage)
    FrescoWrapContentImageView ivThirdImage;
    @InjectView(R.id.ivTag)
    ImageView ivTag;

    /**
     * Side length in pixels for each image slot, and also the height of the image strip.
     */
    int imageSize;
    Feed feed;
    private long index;

    public PostFeedViewHolder(View contentView, int imageSize) {
        ButterKnife.inject(this, contentView);
        this.imageSize = imageSize;
        resizeImage(ivFirstImage);
        resizeImage(ivSecondImage);
        resizeImage(ivThirdImage);
        imageLoader = new FrescoImageLoader();
    }
    public final void setIndex(int index){
        this.index = index;
    }

    private FrescoImageLoader imageLoader;

    private void resizeImage (ImageView iv){
        // The cast assumes each image view sits directly in a LinearLayout. The params object is
        // edited in place, with no setLayoutParams call.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)iv.getLayoutParams();
        params.width = imageSize;
        params.height = imageSize;
    }

    public final void bind(Feed feed) {
        this.feed = feed;
        // The cast is unchecked: a feed whose model is not a Post throws ClassCastException here.
        Post model = (Post) feed.getModel();

        //title
        tvTitle.setText(model.title);
        tvReadCount.setText(model.viewCount());

        //reply
        if(model.commentCount == 0){
            tvReplyCount.setText("评论");
        }else {
            tvReplyCount.setText(model.commentCount());
        }

        //photos
        loadImages(model);

        updateTagIcon(model.label);
    }

    private void updateTagIcon(String label) {
        // A width of 0 takes the icon's space away while leaving it VISIBLE. The same happens
        // below for any label outside the four known strings.
        if(TextUtils.isEmpty(label)){
            ivTag.getLayoutParams().width = 0;
        }else {
            ivTag.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if(label.equals("置顶")){
                ivTag.setImageResource(R.drawable.ic_top);
            }else if(label.equals("精华")){
                ivTag.setImageResource(R.drawable.ic_post_essence);
            }else if(label.equals("官方")){
                ivTag.setImageResource(R.drawable.ic_post_offical);
            }else if(label.equals("热门")){
                ivTag.setImageResource(R.drawable.ic_post_hot);
            }else {
                ivTag.getLayoutParams().width = 0;
            }
        }
    }

    private void loadImages(Post model) {
        // Thumbnails are used when non-empty; otherwise the full images list is used, and that
        // list may itself be null or empty.
        List<Image> images = null;
        if(model.thumbs != null && !model.thumbs.isEmpty()){
            images = model.thumbs;
        }else{
            images = model.images;
        }
        if(images != null && !images.isEmpty()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llImages.getLayoutParams();
            params.height = imageSize;

            // This local hides the imageSize field: here it is the image count, while
            // params.height above used the field's pixel size.
            int imageSize = images.size();
            FrescoWrapContentImageView[] imageViews = new FrescoWrapContentImageView[]{ivFirstImage, ivSecondImage, ivThirdImage};

            int i = 0;
            // With two images, slots 0 and 1 load and the next loop sets slot 2 INVISIBLE, which
            // keeps its space in the strip. With five images, all three slots load and the rest
            // are ignored.
            for (i = 0; i < imageSize && i < 3; i++) {
                imageViews[i].setVisibility(View.VISIBLE);
                imageLoader.loadImage(images.get(i).url, imageViews[i]);
            }
            for (; i < 3; i++) {
                imageViews[i].setVisibility(View.INVISIBLE);
            }
        }else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llImages.getLayoutParams();
            // A height of 0 collapses the strip, and the slots keep whatever visibility an earlier
            // bind left.
            params.height = 0;
        }
    }


}
