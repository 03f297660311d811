/*
 * Lets the user pan and zoom a photo and crop it to a PNG file. The constructors inflate a
 * CustomUCropView and a toggle button, then apply fixed options: scale gestures only, a white
 * frame, a white 2×2 grid and PNG at quality 100. setImage reads the photo's bounds to pick a 4:3,
 * 3:4 or square crop ratio. It then points the image view at the photo and a fresh temp output
 * file and installs a transform listener. Zooming and the toggle then move the ratio between the
 * initial one and square. cropImage crops on a background task and posts the outcome to the UI
 * thread.
 */
package com.evvarel.meiya.view.crop;

import com.evvarel.beauty.ui.pickphoto.crop.CustomGestureCropImageView;
import com.evvarel.beauty.ui.pickphoto.crop.CustomOverlayView;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.utils.ImageUtils;
import com.evvarel.meiya.utils.ToastUtils;

import hugo.weaving.DebugLog;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 可伸缩裁剪边框的图片裁剪View
 */
public class MyScaleCropView extends RelativeLayout {

    public final static String TAG = "Crop-MyCropView";

    /**
     * 剪切图片后存储的格式
     */
    public final static String CROP_FILE_FORMAT = ".png";
    public final static Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    public final static int DEFAULT_COMPRESS_QUALITY = 100;

    @IntDef({NONE, SCALE, ROTATE, ALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface GestureTypes {
    }

    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    MyCropListener mMyCropListener;


    public MyScaleCropView(Context context) {
        super(context);
        init(context);
    }

    public MyScaleCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyScaleCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_meiya_my_crop, this, true);
        initUI(context);
        processOptions();
    }

    /**
     * Stays null until setParentView is called, and onInterceptTouchEvent skips its request while
     * it is null.
     */
    ViewGroup mViewParent;

    public void setParentView(ViewGroup parentView) {
        mViewParent = parentView;
    }

    /**
     * Reloads a non-square photo that is already shown; through initUri this resets the ratio
     * state and picks a new temp output file. Square photos and an empty view are left as they
     * are.
     */
    public void onResume() {
        if (mGestureCropImageView.getDrawable() != null
                && mInitTargetAspectRotio != 1f
                && mGestureCropImageView.getImageUri() != null) {
            initUri(mGestureCropImageView.getImageUri());
        }
    }

    public void onStop() {
        if (mGestureCropImageView != null) {
            mGestureCropImageView.cancelAllAnimations();
        }
    }

    CustomGestureCropImageView mGestureCropImageView;
    CustomOverlayView mOverlayView;
    CustomOverlayView mViewOverlayGrid;

    ImageView btnChangeCrop;
    CustomUCropView ucvCropView;

    int mScreenWidth;

    private void initUI(Context context) {
        ucvCropView = (CustomUCropView) findViewById(R.id.ucvCropView);
        btnChangeCrop = (ImageView) findViewById(R.id.btnChangeCrop);

        mGestureCropImageView = ucvCropView.getCropImageView();
        mOverlayView = ucvCropView.getOverlayView();
        mViewOverlayGrid = ucvCropView.getGridOverlayView();

        // The crop view's height is forced to the screen width in pixels, the same width the ratio
        // arithmetic below divides by.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams cropParams = ucvCropView.getLayoutParams();
        cropParams.height = mScreenWidth;
        ucvCropView.setLayoutParams(cropParams);

        btnChangeCrop.setOnClickListener(new AspectToggleClickListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (null != mViewParent) {
            // Runs on every intercept check, so a scrolling parent cannot take over a pinch or
            // drag that starts inside this view.
            mViewParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }


    private void processOptions() {
        setCompressOptions();
        setTransformImageOptions();
        setFreestyleOptions();
    }

    private void setCompressOptions() {
        mCompressFormat = DEFAULT_COMPRESS_FORMAT;
        mCompressQuality = DEFAULT_COMPRESS_QUALITY;

        // Field initializers run before the constructor calls init. This line therefore replaces
        // the declared default of SCALE, ROTATE and ALL with SCALE alone.
        mAllowedGestures = new int[]{SCALE};
    }

    private void setTransformImageOptions() {
        mGestureCropImageView.setRotateEnabled(false);

        mGestureCropImageView.setMaxBitmapSize(0);
        mGestureCropImageView.setMaxScaleMultiplier(10.f);
        mGestureCropImageView.setImageToWrapCropBoundsAnimDuration(500);
        mOverlayView.setDimmedColor(getResources().getColor(R.color.text_light_black_3));
        mOverlayView.setOvalDimmedLayer(false);
    }

    private void setFreestyleOptions() {
        mOverlayView.setFreestyleCropEnabled(false);
        mViewOverlayGrid.setFreestyleCropEnabled(false);

        mOverlayView.setShowCropFrame(true);
        mOverlayView.setCropFrameColor(getResources().getColor(R.color.white));
        mOverlayView.setCropFrameStrokeWidth(3);

        // Frame and grid come from separate overlays: the first draws only the frame, the second
        // only a 2×2 grid, which CustomUCropView leaves invisible.
        mOverlayView.setShowCropGrid(false);
        mViewOverlayGrid.setShowCropFrame(false);
        mViewOverlayGrid.setShowCropGrid(true);
        mViewOverlayGrid.setCropGridRowCount(2);
        mViewOverlayGrid.setCropGridColumnCount(2);
        mViewOverlayGrid.setCropGridColor(getResources().getColor(R.color.white));
        mViewOverlayGrid.setCropGridStrokeWidth(1);
    }

    ////////////////////////////// 剪切准备部分

    Uri mUri;
    Uri mUriCrop;
    int mSourceWidth;
    int mSourceHeight;
    float mInitScale;
    /**
     * Smallest scale seen by resetOverlayViewWhenScale; initData resets it and the fields below to
     * 0 on every load.
     */
    float mLastMinScale;
    int mInitGestureWidth;
    int mInitGestureHeight;
    float mCurrentAspectRatio;
    /**
     * 4/3 for landscape sources, 3/4 for portrait, 1 for square, chosen in initImageData.
     */
    float mInitTargetAspectRotio;
    /**
     * 当前手势缩放比例
     */
    float mCurrentScale;
    boolean isLoadCompleted;

    public void setImage(Uri uri) {
        // Returns quietly on a null Uri, a path with no file, or the Uri already loaded, so
        // picking the same photo again keeps the current crop.
        if (null == uri || !new File(uri.getPath()).exists()) {
            return;
        }
        if (null != mGestureCropImageView.getImageUri() && mGestureCropImageView.getImageUri().equals(uri)) {
            return;
        }
        initUri(uri);
    }

    protected void initUri(Uri uri) {
        // initData must come first because initImageData decodes mUri. If setImageUri throws, a
        // toast appears and neither the 1920 size limit nor the transform listener is set for that
        // load.
        initData(uri);
        initImageData();
        try {
            mGestureCropImageView.setImageUri(mUri, mUriCrop);
        } catch (Exception e) {
            ToastUtils.showToast("图片加载无效");
            return;
        }
        mGestureCropImageView.setMaxResultImageSizeX(1920);
        mGestureCropImageView.setMaxResultImageSizeY(1920);
        listenGestureView();
    }

    protected void initData(Uri uri) {
        mUri = uri;
        File fileRoot = Environment.getExternalStorageDirectory();
        //临时，保存剪裁后的图片
        String name = "crop_" + +System.currentTimeMillis() + CROP_FILE_FORMAT;
        File fileImage = new File(fileRoot, "MeiYa/temp/" + name);
        // Creates the MeiYa/temp folder on external storage, under which the name
        // crop_<millis>.png is used.
        fileImage.getParentFile().mkdirs();
        mUriCrop = Uri.fromFile(new File(fileImage.getAbsolutePath()));

        mInitScale = 0;
        mLastMinScale = 0;
        mInitGestureWidth = 0;
        mInitGestureHeight = 0;
        mCurrentAspectRatio = 0f;
        isLoadCompleted = false;
    }

    protected void initImageData() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are decoded, not the pixels. 4000×3000 gives 4/3 and 3000×4000 gives
        // 3/4. Equal sides give 1 and hide the toggle, as does a file that fails to decode, since
        // both sizes then come back as -1.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(mUri.getPath(), options);
        mSourceWidth = options.outWidth;
        mSourceHeight = options.outHeight;

        if (mSourceWidth > mSourceHeight) {
            mInitTargetAspectRotio = 4f / 3;
        } else if (mSourceWidth < mSourceHeight) {
            mInitTargetAspectRotio = 3f / 4;
        } else {
            mInitTargetAspectRotio = 1f;
        }

        if (mInitTargetAspectRotio == 1f) {
            btnChangeCrop.setVisibility(View.GONE);
        } else {
            btnChangeCrop.setVisibility(View.VISIBLE);
        }

        mGestureCropImageView.setTargetAspectRatio(mInitTargetAspectRotio);
    }

    protected void listenGestureView() {
        mGestureCropImageView.setTransformImageListener(new TransformImageListener(this));
    }

    protected void resetOverlayViewWhenScale(float scale) {
        // Scales below mInitScale are raised to it. The ratio is then left unchanged while a
        // gesture runs, or after it ends while mInitScale still exceeds the smallest recorded
        // scale.
        if (scale < mLastMinScale) {
            mLastMinScale = scale;
        }

        if (scale < mInitScale) {
            scale = mInitScale;

            if (!mGestureCropImageView.gestureFinished || (mGestureCropImageView.gestureFinished && scale > mLastMinScale)) {
                return;
            }
        }

        if (mInitTargetAspectRotio != 1f) {
            if (mInitTargetAspectRotio > 1f) {
                // With screen width 1080 and mInitGestureHeight 810, this gives 1.33 at scale 1
                // and 1.11 at scale 1.2. From about 1.33 on it is clamped to 1, so zooming in
                // narrows the crop toward square; the change is applied without animation.
                mCurrentAspectRatio = mScreenWidth / (mInitGestureHeight * scale);
                if (mCurrentAspectRatio < 1) {
                    mCurrentAspectRatio = 1f;
                }
            } else {
                // Portrait mirror: with mInitGestureWidth 810, scale 1 gives 810/1080 = 0.75 and
                // scale 1.2 gives 0.9, capped at 1.
                mCurrentAspectRatio = (mInitGestureWidth * scale) / mScreenWidth;
                if (mCurrentAspectRatio > 1) {
                    mCurrentAspectRatio = 1f;
                }
            }
            changeImageToWrapCropBounds(false);
        }
    }

    /**
     * 裁剪的时候点击扩张切换方式
     */
    final void changeAspectRadio() {
        // Any ratio other than 1, including the 0 left by initData, counts as not square, so the
        // first tap after a load goes to square.
        if (mCurrentAspectRatio != 1f) {
            float scale;

            if (mInitTargetAspectRotio > 1f) {
                // For example, 1080/810 = 1.33 with mInitGestureHeight 810, the same scale at
                // which resetOverlayViewWhenScale's formula reaches 1.
                scale = (float) mScreenWidth / mInitGestureHeight;
            } else {
                scale = (float) mScreenWidth / mInitGestureWidth;
            }

            mGestureCropImageView.zoomInImage(scale);

            mCurrentAspectRatio = 1f;
        } else {
            // Returns to the initial zoom and the initial ratio.
            mGestureCropImageView.zoomInImage(mInitScale);

            mCurrentAspectRatio = mInitTargetAspectRotio;
        }

        changeImageToWrapCropBounds(true);
    }

    private void changeImageToWrapCropBounds(boolean animate) {
        // The button icon follows the mode, one drawable for square and another for the initial
        // ratio. The image view then takes the ratio and is moved to cover the new crop bounds.
        if (mCurrentAspectRatio == 1) {
            btnChangeCrop.setImageResource(R.drawable.btn_scale_image_in);
        } else {
            btnChangeCrop.setImageResource(R.drawable.btn_scale_image_out);
        }

        mGestureCropImageView.setTargetAspectRatio(mCurrentAspectRatio);
        mGestureCropImageView.setImageToWrapCropBounds(true, animate);
    }

    ////////////////////////////// 剪切部分

    /**
     * 前台剪切-外部监听者
     */
    public void setOnMyCropListener(MyCropListener listener) {
        mMyCropListener = listener;
    }

    /**
     * 获取剪切后保存的图片文件格式
     */
    Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;

    /**
     * 剪切后保存的图片质量
     */
    int mCompressQuality = DEFAULT_COMPRESS_QUALITY;

    /**
     * 监测手势功能
     */
    int[] mAllowedGestures = new int[]{SCALE, ROTATE, ALL};

    /**
     * Cropping is allowed only when the image is not zoomed below its initial scale and fully
     * covers the crop bounds.
     */
    public boolean canCropImage() {
        return mCurrentScale >= mInitScale && mGestureCropImageView.isImageWrapCropBounds();
    }

    /**
     * 剪切开始时间
     */
    long cropStartTime;

    @DebugLog
    public void cropImage() {
        // The start time is recorded before the work moves to a bolts background thread; CropTask
        // receives this view.
        cropStartTime = System.currentTimeMillis();
        bolts.Task.callInBackground(new CropTask(this));
    }

    @DebugLog
    final void cropImageInBackground() {
        // A square source at its initial scale with no stored rotation needs no crop. The original
        // Uri goes out with the screen width as both sizes, and no file is written.
        if (mInitTargetAspectRotio == 1f && mCurrentScale == mInitScale
                && ImageUtils.getImageRotation(mUri.getPath()) == 0) {
            Logger2.debug(TAG, "无需剪图 : " + mUri.getPath());
            int imageSize = ScreenUtils.getInstance().getScreenWidth();

            bitmapCropCompleted(mUri, imageSize, imageSize);
        } else {
            // A millisecond suffix gives each crop attempt its own file, e.g. crop_<t>.png-<t2>;
            // CropSaveCallback receives that same Uri.
            String path = mUriCrop.getPath() + "-" + System.currentTimeMillis();
            File fileUri = new File(path);
            fileUri.getParentFile().mkdirs();
            Uri uri = Uri.fromFile(new File(fileUri.getAbsolutePath()));
            // 监听UCrop保存结果
            mGestureCropImageView.cropAndSaveImage(mCompressFormat, mCompressQuality, uri, new CropSaveCallback(this, uri));
        }
    }

    @DebugLog
    final void bitmapCropCompleted(Uri uri, int cropWidth, int cropHeight) {
        // Both outcomes run on bolts' UI thread executor, whichever thread finished the crop.
        bolts.Task.call(new CropCompletedTask(this, cropWidth, cropHeight, uri), bolts.Task.UI_THREAD_EXECUTOR);
    }

    final void bitmapCropFailed() {
        bolts.Task.call(new CropFailedTask(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

}
