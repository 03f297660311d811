/*
 * Builds an image gallery inside a given LinearLayout: one image view per Image, sized from that
 * image's own width and height, and a tap opens the image's URL in a zoom screen. The constructor
 * caches the URL list and the widest size allowed. refreshImages then clears the container and
 * adds the views in list order through obtainImageView. The click handler finds the image by the
 * tapped view's child index, so the container must hold only these views, in the same order as the
 * images list.
 */
package com.evvarel.beauty.ui.trials.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.beauty.common.util.GlLimits;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.pickphoto.ZoomImageActivity;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示图片的Builder
 * 主要是在一个LinearLayout的容器中不断的添加ImageView,然后把图片资源给ImageView
 */
public class ImageGalleryBuilder {

    Context context;
    LinearLayout container;
    List<Image> images;
    FrescoImageLoader imageLoader;
    /**
     * Filled once in the constructor in the same order as images, and read by the same index in
     * refreshImages.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    int maxWidth; // 图片的最大宽度

    public ImageGalleryBuilder(Context context, LinearLayout container, List<Image> images, FrescoImageLoader imageLoader) {
        this.context = context;
        this.container = container;
        this.images = images;
        this.imageLoader = imageLoader;
        for (Image image : this.images) {
            imageUrls.add(image.url);
        }
        int screenWidth = Dimens.width().toPixels();
        int margin = Dimens.fromDimenRes(R.dimen.layout_image_margin).toPixels();
        // Allowed width is the screen width less the image margin on both sides; for example, a
        // 1080 px screen with a 24 px margin gives 1032 px.
        this.maxWidth = screenWidth - 2 * margin;
    }

    public void refreshImages(){
        // Removing every child first keeps child indexes equal to list indexes for the click
        // handler.
        container.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            // Passing null always makes a new view, which obtainImageView has already added to the
            // container.
            MyDefaultImageView imageView = obtainImageView(null);
            Image image = images.get(i);
            imageView.setLayoutParams(createLayoutParams(image.width, image.height));
            imageLoader.displayWithPlaceholder(imageUrls.get(i), imageView, R.drawable.my_image_place_holder_picture_rectangle, null);
            imageView.setOnClickListener(onImageClickListener);
        }
    }

    private LinearLayout.LayoutParams createLayoutParams(int imageWidth, int imageHeight){
        // Starts at 1.5 times the image size, then caps it while keeping the aspect ratio. For
        // example, 800x600 gives 1200x900, and with a maxWidth of 1000 that becomes 1000x750. A
        // zero width never reaches the division, because 0 is not larger than maxWidth.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (imageWidth * 1.5), (int) (imageHeight * 1.5));
        if (layoutParams.width > maxWidth) {//如果图像的宽度 > 最大宽度就按比例缩放图片，并保存比例
            layoutParams.width = maxWidth;
            layoutParams.height = (int) ((float) maxWidth/imageWidth * imageHeight);
        }
        // The height check runs second and can shrink the width again, so the height fits
        // GlLimits.MAX_TEXTURE_SIZE even after the width cap.
        if (layoutParams.height > GlLimits.MAX_TEXTURE_SIZE) {
            layoutParams.height = GlLimits.MAX_TEXTURE_SIZE;
            layoutParams.width = (int) ((float)GlLimits.MAX_TEXTURE_SIZE/imageHeight * imageWidth);
        }
        //由于使用LinearLayout,不设置边距的话，所有图片就集中在一起啦
        layoutParams.setMargins(0,25, 0, 0);
        //设置居中显示
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        return layoutParams;
    }

    MyDefaultImageView obtainImageView(View container) {
        if (container != null) {//用来复用的
            return (MyDefaultImageView) container;
        }
        MyDefaultImageView myDefaultImageView = new MyDefaultImageView(context);
        myDefaultImageView.setImageResource( R.drawable.my_image_place_holder_picture_rectangle);
        ImageGalleryBuilder.this.container.addView(myDefaultImageView);
        return myDefaultImageView;
    }

    View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The tapped view's position among the container's children selects the image, so any
            // extra child in the container would shift the mapping.
            int imageIndex = ImageGalleryBuilder.this.container.indexOfChild(v);
            ZoomImageActivity.start(context, images.get(imageIndex).url, true);
            // The custom transition is applied only when the context is an Activity, since
            // overridePendingTransition is an Activity method.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.scale_enter, R.anim.hold);
            }
        }
    };
}
