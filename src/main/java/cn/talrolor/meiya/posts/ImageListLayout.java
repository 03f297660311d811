/*
 * Fills a vertical LinearLayout with one ImageView per image. Child views that already exist are
 * reused, missing ones are inflated and appended, and extra ones are hidden. The constructor only
 * prepares state; showImages does the rendering. Each view is sized at 1.5 times the image's width
 * and height, capped at the screen width minus the card padding. Tapping an image opens
 * ImageBrowseActivity with all URLs, starting at the tapped index.
 */
package cn.talrolor.meiya.posts;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.v.ImageBrowseActivity;
import cn.talrolor.meiya.image.loader.DefaultImageLoadingListener;
import cn.talrolor.meiya.image.loader.ImageLoadManager;

import in.syvatia.widget.R;

import java.util.ArrayList;

public class ImageListLayout {
    Context context;
    LayoutInflater inflater;
    LinearLayout container;

    ArrayList<Image> images;
    /**
     * Built once in the constructor, parallel to images. showImages indexes both with the same i,
     * so the two lists must stay the same length.
     */
    ArrayList<String> urls = new ArrayList<String>();

    int maxWidth;
    String baseUrl;
    DefaultImageLoadingListener loadingListener;
    LinearLayout.LayoutParams layoutParams;

    public ImageListLayout(Context context, LinearLayout container, ArrayList<Image> images) {
        this.context = context;
        this.container = container;
        this.images = images;

        for (Image image : this.images) {
            urls.add(image.url);
        }
        inflater = LayoutInflater.from(context);
        baseUrl = UrlUtil.suffix(1);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 25, 0, 0);
        loadingListener = new DefaultImageLoadingListener(ImageView.ScaleType.CENTER, ImageView.ScaleType.FIT_XY);
        // Example: a 1080 px screen with 30 px card padding gives 1080 − 2 × 30 = 1020.
        maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels -
                context.getResources().getDimension(R.dimen.card_padding) * 2);
    }

    /**
     * Example with maxWidth 1020: 400×300 becomes 600×450, which fits. 800×600 becomes 1200 wide,
     * which is too wide, so the width is set to 1020 and the height to 1020 / 800 × 600 = 765,
     * keeping the aspect ratio.
     */
    LinearLayout.LayoutParams createLayoutParams(int width, int height) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (width * 1.5), (int) (height * 1.5));
        if (layoutParams.width > maxWidth) {
            layoutParams.width = maxWidth;
            layoutParams.height = (int) ((float) maxWidth / width * height);
        }
        // setMargins takes raw pixels, so the 25 px gap above each image is not density-scaled.
        layoutParams.setMargins(0, 25, 0, 0);
        return layoutParams;
    }

    public void showImages() {
        for (int i = 0; i < images.size(); i++) {
            // getChildAt returns null past the last child, which triggers inflation. Existing
            // children are assumed to be ImageViews.
            View childView = container.getChildAt(i);
            ImageView imageView = getOrCreateImageView(childView);
            Image image = images.get(i);
            imageView.setLayoutParams(createLayoutParams(image.width, image.height));
            loadImage(imageView, urls.get(i));
            imageView.setVisibility(View.VISIBLE);
            // The tag holds the index that clickListener reads back.
            imageView.setTag(i);
            imageView.setOnClickListener(clickListener);
        }
        int imageCount = images.size();
        int childCount = container.getChildCount();
        // Surplus children are hidden, not removed, so a later call with more images reuses them;
        // the setVisibility(VISIBLE) call above shows them again.
        if (imageCount < childCount) {
            for (int i = imageCount; i < childCount; i++) {
                View childView = container.getChildAt(i);
                childView.setVisibility(View.GONE);
            }
        }
    }

    ImageView getOrCreateImageView(View childView) {
        ImageView imageView;
        if (childView != null) {
            imageView = (ImageView) childView;
        } else {
            // A child is inflated only when index i equals the child count, so addView appends it
            // at exactly index i and keeps views aligned with images.
            imageView = (ImageView) inflater.inflate(R.layout.article_card_image, container, false);
            container.addView(imageView);
        }
        return imageView;
    }

    void loadImage(ImageView imageView, String url) {
        ImageLoadManager.getInstance().displayThumbnail(url, imageView);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (Integer) view.getTag();
            ImageBrowseActivity.start(context, urls, position);
            // The custom transition can be applied only when the context is an Activity.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.scale_enter, R.anim.hold);
            }
        }
    };
}
