/*
 * Loads images into the app's Fresco-backed image view and fetches decoded bitmaps. Display
 * methods first rewrite the URL through ImageUrlHelper to add a sized thumbnail query, then set
 * the view's hierarchy (fade time, placeholder, scale type). They finish with load or loadResized,
 * which build a Fresco request and attach a controller that reuses the view's old one. For
 * bitmaps, loadBitmap picks a subscriber by a GIF check and fetchDecoded runs the request; the
 * subscriber copies the bitmap out and reports through BitmapCallback. The closeReferences flag is
 * shared by every subscriber this instance creates.
 */
package com.evvarel.beauty.component.image.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.beauty.component.image.ImageUrlHelper;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.R;

import java.io.File;

/**
 * Loads images into {@link MyDefaultImageView} through Fresco.
 */
@Deprecated
public class FrescoImageLoader {

    /**
     * Read inside the subscribers when their result arrives, so a change affects any subscriber
     * whose callback has not run yet. When false, neither the result reference nor its clone is
     * closed after the callback.
     */
    private boolean closeReferences = true;

    public static Uri toUri(String imageUrl) {
        File file = new File(imageUrl);
        return file.exists() ? Uri.parse("file://" + imageUrl) : Uri.parse(imageUrl);
    }

    //暂停抓取图片
    public static void pauseFetching() {
        // Acts on Fresco's shared pipeline, so pausing here affects every load; pair each pause
        // with resumeFetching.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.pause();
    }

    //恢复抓取图片
    public static void resumeFetching() {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.resume();
    }

    /**
     * Its constructor reads the debug preferences once, when this loader is created.
     */
    ImageUrlHelper urlHelper = new ImageUrlHelper();

    public void display(String uri, MyDefaultImageView imageView) {
        displayWithPostprocessor(uri, imageView, null,null);
    }

    public void displayWithPostprocessor(final String uri, final MyDefaultImageView imageView, final ControllerListener controllerListener, final Postprocessor postprocessor) {
        // The URL is sized from the view's layout or measured size, with the WebP/interlace option
        // allowed.
        String url = urlHelper.resolveUrl(uri, imageView);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setFadeDuration(100);
        hierarchy.setPlaceholderImage(R.drawable.my_image_place_holder_picture_rectangle, ScalingUtils.ScaleType.FIT_CENTER);
        imageView.setHierarchy(hierarchy);

        load(url, imageView, controllerListener,postprocessor);
    }

    //使用预设的宽高显示图片
    public void displayImage(MyDefaultImageView view, Image image) {
        // Uses Dimens.width() in pixels as the target width; fitImageToView derives the height
        // from it.
        int width = Dimens.width().toPixels();
        fitImageToView(view, image, width);
    }

    public void displayImageWithOffset(MyDefaultImageView view, Image image, int offset) {
        // Same as displayImage, with offset pixels taken off the target width.
        int width = Dimens.width().toPixels() - offset;
        fitImageToView(view, image, width);
    }

    public void displayImageScaled(MyDefaultImageView view, Image image, int scale) {
        // Divides the target width by scale using integer division, so scale must not be 0.
        int width = Dimens.width().toPixels() / scale;
        fitImageToView(view, image, width);
    }

    public void fitImageToView(MyDefaultImageView view, Image image, int width) {
        // Known image sizes give a height that keeps the image's ratio, e.g. a 1000x500 image at
        // width 1080 gets 500*1080/1000 = 540.
        if (image != null && image.width > 0 && image.height > 0) {
            int height = image.height * width / image.width;

            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Margins are applied after the height is computed: width shrinks by the left and
            // right margins while height grows by the top and bottom margins. For example, 16px
            // margins all round turn 1080x540 into 1048x572.
            if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                width = width - ((ViewGroup.MarginLayoutParams) params).leftMargin - ((ViewGroup.MarginLayoutParams) params).rightMargin;
                height = height + ((ViewGroup.MarginLayoutParams) params).topMargin + ((ViewGroup.MarginLayoutParams) params).bottomMargin;
            }
            Dimens.setSize(view, width, height);
        } else {
            // Missing or non-positive image sizes fall back to an aspect ratio of 2.0, width twice
            // the height.
            view.setAspectRatio(2.0f);
        }

        // Loading is skipped for a null image or an empty URL, but the view has still been sized
        // or given an aspect ratio.
        if (image != null && !TextUtils.isEmpty(image.url)) {
            display(image.url, view);
        }
    }


    public void displaySized(String uri, MyDefaultImageView imageView, final int width, final int height) {
        // The URL is resolved from the view's current size. The width and height passed in only
        // size the decode, and only when the view's layout params lack positive sizes.
        String url = urlHelper.resolveUrl(uri, imageView);

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setFadeDuration(100);
        hierarchy.setPlaceholderImage(R.drawable.my_image_place_holder_picture_rectangle, ScalingUtils.ScaleType.FIT_CENTER);
        imageView.setHierarchy(hierarchy);

        loadResized(url, imageView, width, height, null);
    }

    public void displayImageAuto(final Image image, MyDefaultImageView imageView) {
        // A null image shows nothing; an image with a zero width or height is loaded through plain
        // display.
        if (image != null) {
            if (image.width != 0 && image.height != 0) {
                int width = Dimens.width().toPixels();
                // The target width comes from Dimens.width(), and the height is derived through
                // Dimens from the image's width and height.
                int height = Dimens.width().divide(image.width).multiply(image.height).toPixels();
                displayWrapContent(image.url, imageView, width, height, R.drawable.my_image_place_holder_picture_rectangle);
            } else {
                display(image.url, imageView);
            }
        }
    }

    //按给定宽高设置尺寸后加载，高度上限为 4000
    public void displayWrapContent(String uri, MyDefaultImageView imageView, int width, int height, int placeholderId) {
        // A width or height of 0 falls back to display, which sizes from the view instead.
        if (width != 0 && height != 0) {
            // Tall targets are capped at 4000 and keep their ratio, e.g. 1080x6000 becomes
            // (int)(1080/6000*4000) = 720 by 4000.
            if (height > 4000) {
                width = (int) (1.0F * width / height * 4000);
                height = 4000;
            }
            Dimens.setSize(imageView, width, height);
            // The URL is resolved from the capped size directly rather than from the view.
            String url = urlHelper.resolveUrlForSize(uri, width, height);

            Logger.debug("displayPictureWrapContent", "fresco_url = " + url + "\n");

            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            hierarchy.setFadeDuration(100);
            // CENTER_CROP fills the set size when the decoded image's ratio differs from it.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            hierarchy.setPlaceholderImage(placeholderId, ScalingUtils.ScaleType.FIT_CENTER);
            imageView.setHierarchy(hierarchy);
            loadResized(url, imageView, width, height, null);
        } else {
            display(uri, imageView);
        }
    }

    private void load(String url, MyDefaultImageView imageView, ControllerListener controllerListener, Postprocessor postprocessor) {
        Uri uri = toUri(url);

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(postprocessor);

        // Resize is requested only when both layout param sizes are positive; match_parent and
        // wrap_content are negative and leave the request without resize options.
        int width = imageView.getLayoutParams().width;
        int height = imageView.getLayoutParams().height;
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }

        ImageRequest request = builder.build();

        // Passing the old controller lets Fresco reuse it instead of building one from scratch.
        // Tap-to-retry lets the user retry a failed load, and animated images start playing on
        // their own.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setControllerListener(controllerListener)
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController());
        imageView.setController(controllerBuilder.build());
    }

    //ControllerListener会监听图片什么时候加载完成
    private void loadResized(String url, MyDefaultImageView imageView, int w, int h, ControllerListener controllerListener) {
        Uri uri = toUri(url);

        // Positive layout param sizes override the w and h passed in, so the caller's size is used
        // only for match_parent, wrap_content or unset params.
        int width = imageView.getLayoutParams().width;
        int height = imageView.getLayoutParams().height;
        if (width > 0 && height > 0) {
            w = width;
            h = height;
        }

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(w, h))
                .build();

        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController());

        imageView.setController(controllerBuilder.build());
    }

    public void prefetch(Context context, String url) {
        // Fetches the URL as given, without the thumbnail rewrite, into the disk cache only;
        // nothing is decoded or shown.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.prefetchToDiskCache(imageRequest, context);
    }

    public File getCachedFile(String url) {
        File localFile = null;
        // The key is built from the URL exactly as passed, so it matches only an entry fetched
        // with the same URL, including any thumbnail query.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), null);
        if (cacheKey != null) {
            // The main disk cache is checked before the small-image cache; null is returned when
            // neither holds the key.
            if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
                localFile = ((FileBinaryResource) resource).getFile();
            } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
                BinaryResource resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
                localFile = ((FileBinaryResource) resource).getFile();
            }
        }
        return localFile;
    }

    public void displayWithPlaceholder(String url, MyDefaultImageView imageView, int placeholderId, ControllerListener controllerListener) {
        // Resolved without the WebP/interlace option, and the placeholder keeps its default scale
        // type.
        String fresco_url = urlHelper.resolveUrlNoWebp(url, imageView);

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setFadeDuration(100);
        hierarchy.setPlaceholderImage(placeholderId);
        load(fresco_url,  imageView, controllerListener,null);
    }

    public void displayAvatar(String url, MyDefaultImageView imageView) {
        displayAvatarWithListener(url, imageView, null);
    }

    public void displayAvatarWithListener(String url, MyDefaultImageView imageView, ControllerListener controllerListener) {
        // Avatars go through displayWithPlaceholder with the avatar placeholder, a 100 ms fade and
        // no WebP option.
        displayWithPlaceholder(url, imageView, R.drawable.my_image_place_holder_avatar, controllerListener);
    }

    public void displayAvatarFade(String url, MyDefaultImageView imageView, ControllerListener controllerListener) {
        String fresco_url = urlHelper.resolveUrlNoWebp(url, imageView);

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // A fade duration of 0 swaps the placeholder for the image with no fade.
        hierarchy.setFadeDuration(0);
        hierarchy.setPlaceholderImage(R.drawable.my_image_place_holder_avatar, ScalingUtils.ScaleType.FIT_CENTER);
        load(fresco_url,  imageView, controllerListener,null);
    }

    public void displayPicture(String url, MyDefaultImageView imageView, ControllerListener controllerListener) {
        // Same as displayWithPostprocessor without a postprocessor, but with no fade.
        String fresco_url = urlHelper.resolveUrl(url, imageView);

        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setFadeDuration(0);
        hierarchy.setPlaceholderImage(R.drawable.my_image_place_holder_picture_rectangle, ScalingUtils.ScaleType.FIT_CENTER);
        imageView.setHierarchy(hierarchy);

        load(fresco_url,  imageView, controllerListener,null);
    }

    public void setCloseReferences(boolean closeReferences) {
        this.closeReferences = closeReferences;
    }

    public void loadBitmap(Context context, final Uri uri, int width, int height, final BitmapCallback callback){
        ImageUrlHelper helper = new ImageUrlHelper();
        DataSubscriber subscriber = null;
        // An empty path fails at once through the callback, without starting a fetch.
        if (!TextUtils.isEmpty(uri.getPath())) {
            // GIF files, detected by reading the local file header, go to the preview subscriber,
            // which takes the preview frame. Remote or unreadable paths test as not GIF and use
            // the bitmap subscriber.
            subscriber = !helper.isGifUri(uri) ? createBitmapSubscriber(callback) : createPreviewSubscriber(callback);
        } else {
            callback.onFailure();
            return;
        }
        fetchDecoded(context, uri, width, height, subscriber);
    }

    public DataSubscriber createBitmapSubscriber(final BitmapCallback callback) {

        return new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
                // Only the final result is used.
                if (dataSource == null || !dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    // The clone keeps the bitmap alive while it is copied; both references are
                    // closed afterwards when closeReferences is true.
                    CloseableReference<CloseableBitmap> closeableReferenceClone = imageReference.clone();
                    try {
                        CloseableBitmap closeableBitmap = closeableReferenceClone.get();
                        Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();

                        // A null or recycled bitmap calls neither onSuccess nor onFailure.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The callback gets the bitmap returned by
                            // FrescoImageLoader2.copyBitmap, not Fresco's own bitmap.
                            Bitmap ret = FrescoImageLoader2.copyBitmap(bitmap);
                            callback.onSuccess(ret);
                        }
                    } finally {
                        if (closeReferences) {
                            CloseableReference.closeSafely(imageReference);
                            CloseableReference.closeSafely(closeableReferenceClone);
                        }
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource dataSource) {
                callback.onFailure();
            }
        };
    }

    public void fetchDecoded(Context context, Uri uri, int width, int height, final DataSubscriber subscriber) {

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Preview frame decoding is turned on so animated images carry the preview bitmap that
        // createPreviewSubscriber reads.
        ImageDecodeOptions imageDecodeOptions = ImageDecodeOptions.newBuilder()
                .setDecodePreviewFrame(true)
                .build();
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);

        // Resize is applied only when both sizes are positive; 0 or less leaves the request
        // without resizing.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }

        ImageRequest imageRequest = builder.setImageDecodeOptions(imageDecodeOptions).build();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                imagePipeline.fetchDecodedImage(imageRequest, context);

        // Results are delivered on the UI thread, directly when already on it, so callbacks may
        // touch views.
        dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
    }

    public DataSubscriber createPreviewSubscriber(final BitmapCallback callback) {

        return new BaseDataSubscriber<CloseableReference<CloseableAnimatedImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableAnimatedImage>> dataSource) {

                if (dataSource == null || !dataSource.isFinished()) {
                    return;
                }

                CloseableReference<CloseableAnimatedImage> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    CloseableReference closeableReferenceClone = imageReference.clone();
                    try {
                        CloseableAnimatedImage closeableAnimatedImage = (CloseableAnimatedImage) closeableReferenceClone.get();

                        // Reads the preview bitmap that fetchDecoded asks the decoder to produce
                        // for animated images.
                        Bitmap bitmap = closeableAnimatedImage.getImageResult().getPreviewBitmap().get();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            Bitmap ret = FrescoImageLoader2.copyBitmap(bitmap);
                            callback.onSuccess(ret);
                        }
                    } finally {
                        if (closeReferences) {
                            CloseableReference.closeSafely(imageReference);
                            CloseableReference.closeSafely(closeableReferenceClone);
                        }
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource dataSource) {
                callback.onFailure();
            }
        };
    }
}
