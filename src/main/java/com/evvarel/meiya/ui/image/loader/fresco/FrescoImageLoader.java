package com.evvarel.meiya.ui.image.loader.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.model.Image;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the program's images with Fresco; init must run once at start. Sizes given to the load
 * methods resize the decoded image; a placeholder shows while loading. release closes the bitmap
 * requests this loader started.
 */
public class FrescoImageLoader {
    private static boolean sInitialized;

    private final Map<String, int[]> mImageSizes = new HashMap<>();
    private final List<DataSource<?>> mDataSources = new ArrayList<>();

    public synchronized void init(Context context) {
        if (!sInitialized) {
            Fresco.initialize(context.getApplicationContext());
            sInitialized = true;
        }
    }

    /** Initializes Fresco with the running application. */
    public void init() {
        init(APP.getInstance());
    }

    private static Uri toUri(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    private void show(Uri uri, SimpleDraweeView view, int width, int height) {
        if (uri == null) {
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }

    /**
     * Shows the image at the url in the view; an empty url clears it.
     */
    public void display(String url, SimpleDraweeView view) {
        int[] size = url == null ? null : mImageSizes.get(url);
        show(toUri(url), view, size == null ? 0 : size[0], size == null ? 0 : size[1]);
    }

    public void display(String url, SimpleDraweeView view, int placeholderResId) {
        setPlaceholder(view, placeholderResId);
        display(url, view);
    }

    public void display(String url, SimpleDraweeView view, int width, int height, int placeholderResId) {
        setPlaceholder(view, placeholderResId);
        show(toUri(url), view, width, height);
    }

    private static void setPlaceholder(SimpleDraweeView view, int placeholderResId) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (hierarchy != null && placeholderResId != 0) {
            hierarchy.setPlaceholderImage(placeholderResId);
        }
    }

    public void displayImage(String url, SimpleDraweeView view) {
        display(url, view);
    }

    public void displayImage(String url, SimpleDraweeView view, int width, int height) {
        show(toUri(url), view, width, height);
    }

    public void load(String url, SimpleDraweeView view) {
        display(url, view);
    }

    public void load(String url, SimpleDraweeView view, int width, int height) {
        show(toUri(url), view, width, height);
    }

    public void loadImage(String url, SimpleDraweeView view) {
        display(url, view);
    }

    public void loadImage(String url, SimpleDraweeView view, int width, int height) {
        show(toUri(url), view, width, height);
    }

    /** Shows a picture of a good or post, at its own size when it has one. */
    public void display(Image image, SimpleDraweeView view) {
        if (image == null) {
            show(null, view, 0, 0);
        } else {
            show(toUri(image.url), view, image.width, image.height);
        }
    }

    public void loadImage(Image image, SimpleDraweeView view) {
        display(image, view);
    }

    /** Shows a small version of the image, resized to the view's laid-out size when it has one. */
    public void loadThumbnail(String url, SimpleDraweeView view) {
        show(toUri(url), view, view.getWidth(), view.getHeight());
    }

    /** Remembers the size an image is shown at, for later display calls with that url. */
    public void setImageSize(String url, int width, int height) {
        if (url != null) {
            mImageSizes.put(url, new int[]{width, height});
        }
    }

    /** Fetches the image at the uri as a bitmap (resized when a size is given) and hands it to the callback on the main thread. */
    public void load(Context context, Uri uri, int width, int height, final FrescoGetBitmapCallback callback) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        mDataSources.add(dataSource);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    callback.getBitmapSuccess(bitmap);
                } else {
                    callback.getBitmapFailed();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                callback.getBitmapFailed();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /** Same as load(context, uri, width, height, callback). */
    public void fetchImage(Context context, Uri uri, int width, int height, FrescoGetBitmapCallback callback) {
        load(context, uri, width, height, callback);
    }

    /** Drops the bitmap requests still running, before a new one. */
    public void reset() {
        release();
    }

    /** Closes the bitmap requests started by this loader. */
    public void release() {
        for (DataSource<?> source : mDataSources) {
            source.close();
        }
        mDataSources.clear();
    }
}
