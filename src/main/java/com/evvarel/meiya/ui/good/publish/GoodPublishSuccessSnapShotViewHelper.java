/*
 * Fills the snapshot card on the publish-success screen with one good: the avatar and name, topics
 * that cannot be clicked, like and comment counts hidden when zero, the text, and one stacked
 * frame per image. Each frame holds the picture plus a tag layer that ignores touch. The images
 * and the avatar load through Glide, each with a listener object from this package. addNewTag
 * takes an image's displayed size, scales the tag coordinates of that image in place, adds the
 * image's tags to its layer and counts the image as loaded. bindGood resets loadedCount and sets
 * totalCount, and each onImageLoaded call adds one.
 */
package com.evvarel.meiya.ui.good.publish;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.request.RequestListener;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.GoodInfo;
import com.evvarel.meiya.ui.good.detail.TopicListLayout;
import com.evvarel.meiya.ui.image.loader.ImageUrlBuilder;
import com.evvarel.baselibrary.utils.DensityUtils;
import com.evvarel.meiya.view.EmojiconTextView;
import com.evvarel.meiya.view.UserAvatarImageView;
import com.evvarel.meiya.view.UserNameTextView;
import com.evvarel.meiya.view.tag.GoodInfoImageTagViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 填充发布成功截图所需的数据
 */
public class GoodPublishSuccessSnapShotViewHelper {
    @InjectView(R.id.ivHeader)
    UserAvatarImageView ivHeader;
    @InjectView(R.id.tvName)
    UserNameTextView tvName;
    @InjectView(R.id.llImageList)
    LinearLayout llImageList;
    @InjectView(R.id.layoutTopics)
    TopicListLayout layoutTopics;
    @InjectView(R.id.tvContent)
    EmojiconTextView tvContent;
    @InjectView(R.id.tvLike)
    TextView tvLike;
    @InjectView(R.id.tvComment)
    TextView tvComment;
    private GoodPublishSuccessActivity activity;
    /**
     * Total horizontal space taken from the screen width: twice the snapshot padding plus twice
     * 15dp. E.g. a 12px padding and 15dp = 30px give 24 + 60 = 84, so on a 1080px screen each
     * image is 996px wide.
     */
    private int contentPadding;

    public GoodPublishSuccessSnapShotViewHelper(GoodPublishSuccessActivity activity) {
        this.activity = activity;
        // Views are looked up in the activity's content view, so the activity must call
        // setContentView before building this helper.
        ButterKnife.inject(this, this.activity);
        contentPadding = this.activity.getResources().getDimensionPixelSize(R.dimen.good_publish_snapview_padding);
        contentPadding = contentPadding * 2 + DensityUtils.dpToPx(this.activity, 15.0F) * 2;
    }

    private Good good;

    public final void bindGood(Good good) {
        // A null good leaves every view and counter untouched.
        if (good != null) {
            this.good = good;
            loadedCount = 0;
            // Counts one load for the avatar plus one per image, e.g. a good with a user and three
            // images expects 4.
            totalCount = (this.good.user == null ? 0 : 1) + (this.good.images == null ? 0 : this.good.images.size());

            if (this.good.user != null) {
                tvName.bindUser(this.good.user);
                loadAvatar(this.good.user.avatarUrl, ivHeader, new AvatarLoadListener(this));
            }

            layoutTopics.resetAndAddTopics(this.good.topics);
            layoutTopics.setCanClick(false);

            // Zero hides the label instead of showing "0个评论"; the same rule applies to likes
            // below.
            if (this.good.comment_count != 0) {
                tvComment.setText(this.good.comment_count + "个评论");
                tvComment.setVisibility(View.VISIBLE);
            } else {
                tvComment.setVisibility(View.GONE);
            }

            if (this.good.like_count != 0) {
                tvLike.setText(this.good.like_count + "个赞");
                tvLike.setVisibility(View.VISIBLE);
            } else {
                tvLike.setVisibility(View.GONE);
            }

            tvContent.setText(this.good.content);

            int imageWidth = ScreenUtils.getInstance().getScreenWidth() - contentPadding;
            ScreenUtils.setWidth(llImageList, imageWidth);

            // The child-count check means frames are built only on the first bind that has images;
            // binding again keeps the existing frames and starts no new image loads for them.
            if (this.good.images != null &&
                    this.good.images.size() > 0 &&
                    llImageList.getChildCount() <= 0) {

                for (int i = 0; i < this.good.images.size(); i++) {
                    FrameLayout frameLayout = new FrameLayout(llImageList.getContext());
                    GoodInfoImageTagViewGroup tagViewGroup = new GoodInfoImageTagViewGroup(llImageList.getContext());
                    ImageView imageView = new ImageView(llImageList.getContext());
                    // Each layer gets the full image width, a wrapped height and a 10dp bottom
                    // margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, DensityUtils.dpToPx(activity, 10));
                    frameLayout.setLayoutParams(layoutParams);
                    tagViewGroup.setLayoutParams(layoutParams);
                    imageView.setLayoutParams(layoutParams);

                    tagViewGroup.setCanTouch(false);
                    ScreenUtils.setWidth(frameLayout, imageWidth);
                    ScreenUtils.setWidth(imageView, imageWidth);
                    ScreenUtils.setWidth(tagViewGroup, imageWidth);

                    // The picture is added before the tag layer, so in the FrameLayout the tags
                    // draw on top of it.
                    frameLayout.addView(imageView);
                    frameLayout.addView(tagViewGroup);

                    llImageList.addView(frameLayout);

                    // i matches the image_index of this image's tags in good_infos.
                    loadImage(this.good.images.get(i).url, imageView, new ImageLoadListener(this, tagViewGroup, i, imageWidth, imageView));
                }
            }

        }
    }

    /**
     * 添加标签到layout中
     *
     * @param viewGroup 标签容器
     * @param index     对应 good.images.index, 可以根据这个值从 good.good_infos 中找出 需要显示的 标签
     * @param imgWidth  图片加载完成后的宽度
     * @param imgHeight 图片加载完成后的高度
     */
    final void addNewTag(GoodInfoImageTagViewGroup viewGroup, int index, int imgWidth, int imgHeight) {
        Log.d("SnapShotViewHelper", "addNewTag: index = " + index);
        Log.d("SnapShotViewHelper", "addNewTag: imgWidth = " + imgWidth);
        Log.d("SnapShotViewHelper", "addNewTag: newHeight = " + imgHeight);

        // A zero height is treated as a square image of the displayed width, e.g. 996 x 0 becomes
        // 996 x 996.
        if (imgHeight == 0) {
            imgHeight = imgWidth;
        }

        ScreenUtils.setHeight(viewGroup, imgHeight);
        // 因为 标签被保存的x, y 与所在图片在原始图片大小下有关,
        // 此处需要把x,y 根据展示的图片大小做缩放

        scaleBrandCoordinates(index, imgWidth, imgHeight);

        // Runs after the scaling above, so the tags are placed with coordinates in displayed
        // pixels.
        viewGroup.addTagList(getTagsForImage(index));

        // Counted only here, once the tags of this image are in place.
        onImageLoaded();
    }

    /**
     * 根据index,找出对应标签
     *
     * @param index 与good.images 中index对应
     * @return 标签列表
     */
    private List<GoodInfo> getTagsForImage(int index) {
        // Tags whose image_index matches are kept in good_infos order; no match gives an empty
        // list.
        List<GoodInfo> result = new ArrayList<>();
        // 将通一个index的标签筛选出来
        for (GoodInfo gInfo : good.good_infos) {
            if (gInfo.image_index == index) {
                result.add(gInfo);
            }
        }

        return result;
    }

    /**
     * 根据实际显示的宽度大小，缩放 gInfo.brandCoordinate.x,y
     *
     * <p/>
     * <p/>
     * 缩放公式为 scaledValue = orignalValue / oldLen * newLen
     * <p/>
     * <pre>
     *   如：如果original的大小为 100x200, 坐标点为30,100
     *      而展示的大小为 200x400
     *      按照 x,y偏移量来说 30*(200/100) = 60
     *          100*(400/200) = 200
     *          ==> 展示的图片的偏移量为 (60,200)
     * </pre>
     *
     * @param imgIndex   图片在 good.images 中的下标
     * @param showWidth  展示图片的宽度
     * @param showHeight 展示图片的高度
     */
    private void scaleBrandCoordinates(int imgIndex, int showWidth, int showHeight) {

        for (GoodInfo gInfo : good.good_infos) {
            if (gInfo.image_index == imgIndex) {
                // Values are scaled in place, so calling this twice for one image scales them
                // twice; GoodPublishSuccessActivity copies x1 and y1 back before saving.
                gInfo.brandCoordinate.x = gInfo.brandCoordinate.x / good.images.get(imgIndex).width * showWidth;
                gInfo.brandCoordinate.y = gInfo.brandCoordinate.y / good.images.get(imgIndex).height * showHeight;

                // Clamps only the upper side, e.g. a scaled x of 1010 on a 996px image becomes
                // 996.
                if (gInfo.brandCoordinate.x > showWidth) {
                    gInfo.brandCoordinate.x = showWidth;
                }

                if (gInfo.brandCoordinate.y > showHeight) {
                    gInfo.brandCoordinate.y = showHeight;
                }
            }
        }

    }

    private int loadedCount;
    private int totalCount;

    /**
     * 图片加载完成回调
     */
    final void onImageLoaded() {
        // Only increments; bindGood resets it to 0 for each good.
        loadedCount++;
    }

    private void loadImage(String url, ImageView imageView, RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> requestListener) {
        ImageUrlBuilder urlBuilder = new ImageUrlBuilder();
        // The raw url is rewritten by ImageUrlBuilder for this target view before Glide sees it.
        url = urlBuilder.buildUrl(url, imageView);
        // No fade-in, the same placeholder while loading and on error, and DiskCacheStrategy.ALL
        // keeps both the source and the resized result on disk; the listener receives the outcome.
        com.bumptech.glide.Glide.with(activity)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.my_image_place_holder_picture)
                .error(R.drawable.my_image_place_holder_picture)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(requestListener)
                .into(imageView);
    }

    private void loadAvatar(String url, ImageView ivAvatar, RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> requestListener) {
        ImageUrlBuilder urlBuilder = new ImageUrlBuilder();
        url = urlBuilder.buildUrl(url, ivAvatar);
        // The circle crop draws its bitmaps from the application-wide Glide pool, giving a round
        // avatar, with the avatar placeholder shown while loading and on error.
        BitmapPool mBitmapPool = com.bumptech.glide.Glide.get(APP.getInstance()).getBitmapPool();
        com.bumptech.glide.Glide.with(activity)
                .load(url)
                .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(mBitmapPool))
                .placeholder(R.drawable.my_image_place_holder_avatar)
                .error(R.drawable.my_image_place_holder_avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(requestListener)
                .into(ivAvatar);
    }
}
