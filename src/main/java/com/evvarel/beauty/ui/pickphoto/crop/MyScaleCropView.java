/*
 * Hosts a crop view in a screen-wide square that loads a local image, picks a 4:3, 3:4 or square
 * frame from its shape, and saves the crop. Each load sets a fresh output path, resets zoom
 * tracking and installs a transform listener. That listener records the image's initial size and
 * takes the first reported scale as minScale. For non-square frames a button switches between that
 * frame and a square one, and scale changes keep zoomRatio and the button icon in step. crop()
 * works on a background thread, may pass the source through untouched, and reports to the listener
 * on the UI thread.
 */
package com.evvarel.beauty.ui.pickphoto.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bolts.Task;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.common.util.BitmapUtils;
import com.evvarel.meiya.R;

import java.io.File;
import java.util.concurrent.Callable;

public class MyScaleCropView extends RelativeLayout {

    public static final Bitmap.CompressFormat defaultCompressFormat = Bitmap.CompressFormat.PNG;

    // 是否固定比例，默认不固定，值为1则固定1:1比例
    private int aspectLocked = 0;

    // 可能允许运行时改变的参数，暂时改成固定值
    Bitmap.CompressFormat compressFormat = MyScaleCropView.defaultCompressFormat;
    /**
     * setupCropViews resets these during construction and leaves the option list holding only 1.
     */
    int compressQuality = 100;
    int[] aspectRatioOptions = new int[]{1, 2, 3};

    // 监听器
    CropListener cropListener;
    ViewGroup parentView;

    // 预览使用的view
    ImageView changeCropButton;
    CustomUCropView cropView;
    CustomOverlayView overlayView;
    CustomOverlayView gridOverlayView;
    CustomGestureCropImageView cropImageView;

    Uri sourceUri;          // 图片源
    Uri outputUri;          // 裁剪后图片
    int screenWidth;        // 屏幕宽度
    /**
     * targetAspectRatio is the frame shape chosen for the loaded image. zoomRatio is the aspect
     * currently applied to the frame, where 1 means square.
     */
    float targetAspectRatio, minScale, zoomRatio, lowestScale;  // 比例按设计要求只会有 1，0.75，1.33
    /**
     * imageWidth and imageHeight come from the file header. The initial sizes are the drawable's
     * intrinsic size, captured once per load.
     */
    int imageWidth, imageHeight, initialWidth, initialHeight;   // 图片长宽以及缩放比例1时图片的宽高
    boolean imageLoaded;    // 图片是否已经加载进来
    float currentScale;     // 当前缩放比例

    /**
     * Marks the start of the current crop and is used only for the timing log.
     */
    long cropStartTime;

    public MyScaleCropView(Context context) {
        super(context);
        initView(context);
    }

    public MyScaleCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyScaleCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_my_crop, this, true);
        initChildViews(context);
        setupCropViews();
    }

    public void reloadImage() {
        // Reloads only images with a non-square frame that already have a drawable and source;
        // this also resets zoom state and the output path.
        if (cropImageView.getDrawable() != null && targetAspectRatio != 1 && cropImageView.getImageUri() != null) {
            loadImage(cropImageView.getImageUri());
        }
    }

    private void initChildViews(Context context) {
        cropView = (CustomUCropView) findViewById(R.id.ucvCropView);
        changeCropButton = (ImageView) findViewById(R.id.btnChangeCrop);

        cropImageView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();
        gridOverlayView = cropView.getGridOverlayView();

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        // The height is set to the screen width so the crop area is a screen-wide square. The zoom
        // math below depends on this width.
        ViewGroup.LayoutParams params = cropView.getLayoutParams();
        params.height = screenWidth;
        cropView.setLayoutParams(params);

        changeCropButton.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggleZoom();
            }
        });
    }

    private void setupCropViews() {
        // 压缩参数1：格式
        compressFormat = MyScaleCropView.defaultCompressFormat;
        // 压缩参数2：质量
        compressQuality = 100;
        // 压缩参数3：宽高比
        aspectRatioOptions = new int[]{1};

        cropImageView.setRotateEnabled(false);
        cropImageView.setMaxBitmapSize(0);                              // 设置最大加载尺寸
        cropImageView.setMaxScaleMultiplier(10);                        // 设置最大放大倍数
        cropImageView.setImageToWrapCropBoundsAnimDuration(500);        // 自动弹到裁剪框内的动画时间

        overlayView.setDimmedColor(getResources().getColor(R.color.colorBlackLighter));
        overlayView.setOvalDimmedLayer(false);
        overlayView.setFreestyleCropEnabled(false);
        gridOverlayView.setFreestyleCropEnabled(false);

        // 白色边框
        overlayView.setShowCropFrame(true);
        overlayView.setCropFrameColor(getResources().getColor(R.color.colorWhite));
        overlayView.setCropFrameStrokeWidth(3);

        // 取消显示网格线
        overlayView.setShowCropGrid(false);

        // 取消显示网格线框
        gridOverlayView.setShowCropFrame(false);

        // 显示网格线
        gridOverlayView.setShowCropGrid(true);
        // The separate grid overlay draws a two-by-two grid, while the main overlay draws only the
        // white border.
        gridOverlayView.setCropGridRowCount(2);
        gridOverlayView.setCropGridColumnCount(2);
        gridOverlayView.setCropGridColor(getResources().getColor(R.color.colorWhite));
        gridOverlayView.setCropGridStrokeWidth(1);
    }

    /**
     * 加载图片
     */
    public void setImage(Uri uri) {

        // The URI path is treated as a file path. A null URI or a missing file does nothing.
        if (uri != null && new File(uri.getPath()).exists()) {
            // 请求一样则不重复加载
            if (cropImageView.getImageUri() == null || !cropImageView.getImageUri().equals(uri)) {
                loadImage(uri);
            }
        }
    }

    protected void loadImage(Uri uri) {

        // The order matters: updateAspectRatio reads the sourceUri that prepareOutputUri sets.
        prepareOutputUri(uri);           // 准备裁剪后图片存储地址
        updateAspectRatio();             // 更新裁剪比例

        try {
            // If this fails, a toast is shown and the method returns before the size limits and
            // transform listener are set.
            cropImageView.setImageUri(sourceUri, outputUri);
        } catch (Exception e) {
            ToastUtils.showToast("图片加载无效");
            return;
        }

        cropImageView.setMaxResultImageSizeX(1920);
        cropImageView.setMaxResultImageSizeY(1920);

        setTransformListener();
    }

    /**
     * 设置输入输出图片地址
     */
    protected void prepareOutputUri(Uri uri) {

        // 设置原始图片
        sourceUri = uri;

        // 设置裁剪后图片（先定义个临时地址）
        File storageDir = Environment.getExternalStorageDirectory();  // sdcard

        // 生成文件名
        String imgName = "crop_" + System.currentTimeMillis() + "." + "png";
        // The timestamped name keeps each load's output separate, and the temp directory is
        // created if it is missing.
        File file = new File(storageDir, "MeiYa/temp/" + imgName);
        file.getParentFile().mkdirs();
        outputUri = Uri.fromFile(new File(file.getAbsolutePath()));

        // These are reset so that the next onLoadComplete and onScale calls capture the initial
        // size and minimum scale again.
        minScale = 0;
        lowestScale = 0;
        initialWidth = initialHeight = 0;
        zoomRatio = 0;
        imageLoaded = false;
    }

    /**
     * 锁定1:1裁剪比例
     */
    public void lockSquareAspect() {
        aspectLocked = 1;
    }

    /**
     * 根据原图宽高设置裁剪比例
     */
    protected void updateAspectRatio() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header for width and height, without decoding any pixels.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;

        BitmapFactory.decodeFile(sourceUri.getPath(), options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;

        if (aspectLocked == 0) {         // 比例可为1，4:3，3:4
            // Landscape gets 4:3, portrait 3:4 and square 1. For example, a 4000x3000 photo yields
            // about 1.333.
            if (imageWidth > imageHeight) {
                targetAspectRatio = 4 / 3f;
            } else if (imageWidth < imageHeight) {
                targetAspectRatio = 3 / 4f;
            } else {
                targetAspectRatio = 1;
            }
        } else {                         // 锁定时比例只有1
            targetAspectRatio = 1;
        }

        // 比例不是1时才显示切换按钮
        if (targetAspectRatio == 1) {
            // A square frame has no other frame to switch to, so the button is hidden.
            changeCropButton.setVisibility(GONE);
        } else {
            changeCropButton.setVisibility(VISIBLE);
        }

        cropImageView.setTargetAspectRatio(targetAspectRatio);
    }

    protected void setTransformListener() {
        // 渐现，并记录初始缩放比例和图片尺寸
        cropImageView.setTransformImageListener(new CustomTransformImageView.TransformImageListener() {
            @Override
            public void onLoadComplete() {

                // The fade starts before the drawable check, so the view turns visible even when
                // no drawable is present.
                cropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());

                Drawable drawable = cropImageView.getDrawable();
                if (drawable == null) {
                    return;
                }

                imageLoaded = true;

                // Captured only once per load, because prepareOutputUri sets both to zero.
                if (initialWidth == 0 && initialHeight == 0) {
                    initialWidth = drawable.getIntrinsicWidth();
                    initialHeight = drawable.getIntrinsicHeight();
                }
            }

            @Override
            public void onLoadFailure(Exception e) {
            }

            @Override
            public void onRotate(float currentAngle) {
            }

            @Override
            public void onScale(float currentScale) {

                // minScale stays 0 until the image has loaded, so the first scale reported after
                // loading becomes the minimum.
                if (minScale == 0 && imageLoaded) {
                    minScale = currentScale;
                }

                MyScaleCropView.this.currentScale = currentScale;
                onScaleChanged(currentScale);
            }
        });
    }

    protected void onScaleChanged(float currentScale) {

        if (currentScale < lowestScale) {
            lowestScale = currentScale;
        }

        float newZoom = currentScale;
        // Below minScale the zoom is held at minScale. Nothing updates while a gesture is still
        // running, and after it ends the update is skipped if minScale exceeds lowestScale.
        if (newZoom < minScale) {
            newZoom = minScale;
            // 如果小于最小比例，则不需要切换按钮状态了
            if (!cropImageView.gestureFinished) {
                return;
            }
            // 手势结束时，最小比例大于历史最低缩放比例则不处理
            if (cropImageView.gestureFinished && newZoom > lowestScale) {
                return;
            }
        }

        // A square target has no alternative frame to track.
        if (targetAspectRatio == 1) {
            return;
        }

        // Gives the frame the aspect whose short side matches the shown image. Example: landscape,
        // initialHeight 1000, scale 0.5 and screenWidth 1080 give 1080/500 = 2.16. Landscape
        // values never go below 1, and portrait values never exceed 1.
        if (targetAspectRatio > 1) {         // 横图：按高度计算，最小为1
            zoomRatio = screenWidth / (initialHeight * newZoom);
            if (zoomRatio < 1) {
                zoomRatio = 1;
            }
        } else {                            // 竖图：按宽度计算，最大为1
            zoomRatio = (initialWidth * newZoom) / screenWidth;
            if (zoomRatio > 1) {
                zoomRatio = 1;
            }
        }
        // No animation here, unlike the button toggle.
        applyZoomState(false);
    }

    private void toggleZoom() {
        if (zoomRatio != 1) {
            float newZoom = minScale;
            if (targetAspectRatio > 1) {
                // Zooms so the image's short side fills the screen width, which makes a square
                // frame fully covered. The cast avoids integer division; initialHeight 800 on a
                // 1080 screen gives 1.35 rather than 1.
                newZoom = screenWidth / (float) initialHeight;
            } else {
                newZoom = screenWidth / (float) initialWidth;
            }

            cropImageView.zoomToScale(newZoom);
            zoomRatio = 1;
        } else {
            // Going back to minScale restores the 4:3 or 3:4 frame.
            float newZoom = minScale;
            cropImageView.zoomToScale(newZoom);
            zoomRatio = targetAspectRatio;
        }

        applyZoomState(true);
    }

    private void applyZoomState(boolean animate) {
        if (zoomRatio == 1) {
            changeCropButton.setImageResource(R.mipmap.btn_scale_image_in);
        } else {
            changeCropButton.setImageResource(R.mipmap.btn_scale_image_out);
        }

        // zoomRatio doubles as the frame aspect, and the image is then moved back to cover the
        // frame.
        cropImageView.setTargetAspectRatio(zoomRatio);
        cropImageView.setImageToWrapCropBounds(true, animate);
    }

    public void setOnMyCropListener(CropListener cropListener) {
        this.cropListener = cropListener;
    }

    public boolean isReadyToCrop() {
        // Requires the image to be at or above its starting scale and fully covering the frame.
        return currentScale >= minScale && cropImageView.isImageWrapCropBounds();
    }

    public void crop() {
        cropStartTime = System.currentTimeMillis();
        // doCrop runs on a background thread, and results come back through the listener on the UI
        // thread.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                doCrop();
                return null;
            }
        });
    }

    /**
     * 真正开始截图
     */
    private void doCrop() {
        // 输入输出同一张图的话，则不需要截图，直接通知完成
        if (targetAspectRatio == 1 && imageWidth == imageHeight && currentScale == minScale && BitmapUtils.readExifRotation(sourceUri.getPath()) == 0) {
            // When the source is square, unzoomed and has no EXIF rotation, it is returned as is
            // and no new file is written.
            Logger.debug("Crop-MyCropView", "无需截图 : " + sourceUri.getPath());
            onCropFinished(sourceUri, imageWidth, imageHeight);
            return;
        }

        // 裁剪后图片路径
        String path = outputUri.getPath() + "-" + System.currentTimeMillis();
        // Adding a timestamp gives each crop its own file beside the load-time output path, so
        // repeated crops don't overwrite one another.
        File file = new File(path);
        file.getParentFile().mkdirs();
        final Uri croppedUri = Uri.fromFile(new File(file.getAbsolutePath()));

        // Both outcomes are reposted to the UI thread by onCropFinished and onCropFailed.
        cropImageView.cropAndSaveImage(compressFormat, compressQuality, croppedUri, new CropCallback() {
            @Override
            public void onSuccess(int width, int height) {
                Logger.debug("Crop-MyCropView", "截图成功 : " + croppedUri.getPath());
                onCropFinished(croppedUri, width, height);
            }

            @Override
            public void onFailure(Exception e) {
                Logger.debugWithThrowable("Crop-MyCropView", "截图失败", e);
                onCropFailed();
            }
        });
    }

    /**
     * 截图完成后把数据回调给用户
     */
    private void onCropFinished(final Uri uri, final int width, final int height) {
        // Posting to the UI thread lets listeners update views. The logged time runs from crop()
        // up to this point.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Logger.debug("Crop-MyCropView", "crop time : " + (System.currentTimeMillis() - cropStartTime) + " ms");
                Logger.debug("Crop-MyCropView", "crop bitmap : " + width + " x " + height);
                if (cropListener != null) {
                    cropListener.onCropped(uri, width, height);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void onCropFailed() {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                if (cropListener != null) {
                    cropListener.onCropFailed();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    public void cancelAnimations() {
        if (cropImageView != null) {
            cropImageView.cancelAllAnimations();
        }
    }

    // 元素超出本控件边界时，告知父布局不拦截自己 touch 事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // This is requested on every intercept pass, because a parent clears the flag whenever a
        // new gesture begins.
        if (parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }


}
