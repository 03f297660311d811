/*
 * Shows a local picture in a zoomable view with a square crop window, and saves the chosen square
 * as an image file. onViewCreated reads the picture path from the arguments, binds views, sets
 * listeners, then starts loading the image. The first layout pass defines the crop square, and the
 * load callback stores the bitmap in mSource, which the Next and composition handlers need before
 * they act. Saving runs on a worker thread that switches to the UI thread to capture the view's
 * pixels and to report the saved path or a failure toast. Back reports a cancelled result.
 */
package cn.talrolor.meiya.image.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.p.ScaleTypeImageLoadingListener;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.OnceOnGlobalLayoutListener;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ViewRect;
import cn.talrolor.meiya.image.loader.ViewSize;

import com.evvarel.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zuzhili.framework.utils.VolleyImageUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class SquareCropFragment extends BaseFragment {

    public static final String EXTRA_PICTURE_PATH = "picture_path";
    public static final String EXTRA_SAVE_PATH = "save_path";

    public static Bundle createArgs(String picturePath) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PICTURE_PATH, picturePath);
        return args;
    }

    public static final Logger logger = APP.loggerFactory.getLogger("SquareCropFragment");

    SquareCropPhotoView pvImage;
    LinearLayout llToolbar;
    TextView tvTip;
    Button btnBack;
    Button btnNext;
    CheckedImageView ivComposition;

    private String mPicturePath;
    /**
     * Stays null until the image loader delivers the bitmap; Next and the composition toggle only
     * show a toast while it is null.
     */
    Bitmap mSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.act_square_crop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initExtras();

        findViews();
        setListeners();

        displayImage();
    }

    private void findViews() {
        pvImage = (SquareCropPhotoView) findViewById(R.id.pvImage);
        llToolbar = (LinearLayout) findViewById(R.id.llToolbar);
        tvTip = (TextView) findViewById(R.id.tvTip);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnNext = (Button) findViewById(R.id.btnNext);
        ivComposition = (CheckedImageView) findViewById(R.id.ivComposition);
    }

    private void setListeners() {
        // Runs once, after the photo view has a real size, because the crop square and the toolbar
        // offset are both derived from its width and height.
        pvImage.getViewTreeObserver().addOnGlobalLayoutListener(new OnceOnGlobalLayoutListener(pvImage) {
            @Override
            public void onLayoutReady() {
                // resize toolbar
                int width = pvImage.getWidth();
                int height = pvImage.getHeight();
                logger.debug("onOnceGlobalLayout.Image: " + width + ", " + height);
                int dp68 = getResources().getDimensionPixelSize(R.dimen.dp68);
                RelativeLayout.LayoutParams landscapeParams = (RelativeLayout.LayoutParams) llToolbar.getLayoutParams();
                // This is the space left under the square crop area. For example, with a 1080x1920
                // view and a dp68 of 204 px, the result is 1920 - 1080 - 204 = 636.
                int landscapeBottomMargin = height - width - dp68;
                landscapeParams.topMargin = -landscapeBottomMargin;
                llToolbar.requestLayout();

                // crop view rectangle
                Rect crop = new Rect();
                crop.left = 0;
                crop.right = width;
                crop.top = dp68;
                crop.bottom = width + dp68;
                pvImage.setCropRect(crop);
                // Rebuilds the base matrix now that a crop rect exists, so the attacher switches
                // from the library default to its crop-based layout.
                pvImage.refreshCrop();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSource == null) {
                    ToastUtil.showToastNow("图片正在加载，请稍候...");
                } else {
                    showProgressDialog("正在保存...");
                    // Encoding and writing the file happen off the UI thread; the worker only
                    // reaches the UI thread through runOnUiThread.
                    new Thread() {
                        @Override
                        public void run() {
                            final String savePath = createSavePath();

                            // If this returns early or the write fails, no file is left and no
                            // path is returned below.
                            saveCropImage(savePath);

                            // Success is judged by the file being on disk, because saveCropImage
                            // reports nothing and deletes its output when the write throws.
                            final boolean saved = new File(savePath).exists();
                            if (saved) {
                                returnCropImage(savePath);
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                    if (!saved) {
                                        ToastUtil.showToastNow("保存失败");
                                    }
                                }
                            });
                        }
                    }.start();
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeOnResultCallback(Activity.RESULT_CANCELED, null);
            }
        });

        ivComposition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mSource == null) {
                    ToastUtil.showToastNow("图片正在加载，请稍候...");
                } else {
                    setComposition(isChecked);
                }
            }
        });
        ivComposition.setChecked(false);
    }

    /**
     * Composition mode fits the whole picture into the square, so zooming is turned off and the
     * tip is hidden. Turning it off restores both.
     */
    private void setComposition(boolean isChecked) {
        SquareCropPhotoAttacher attacher = pvImage.getAttacher();
        if (attacher != null) {
            if (isChecked) {
                attacher.enableComposition();
                attacher.setZoomable(false);
                tvTip.setVisibility(View.INVISIBLE);
            } else {
                attacher.disableComposition();
                attacher.setZoomable(true);
                tvTip.setVisibility(View.VISIBLE);
            }
        }
    }

    private void displayImage() {
        ImageLoadManager imageLoadManager = ImageLoadManager.getInstance();

        // Sizes the photo view to the full screen before loading, so the loader decodes at screen
        // dimensions.
        ViewRect.of(ViewSize.ofScreenWidth(), ViewSize.ofScreenHeight()).applyTo(pvImage);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(imageLoadManager.getThumbnailOptions())
                .showImageForEmptyUri(0)
                .build();
        imageLoadManager.display("file://" + mPicturePath, pvImage, options,
                new ScaleTypeImageLoadingListener(ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP) {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // Kept for saving in composition mode, which draws this bitmap rather than
                        // the on-screen pixels.
                        mSource = loadedImage;
                        logger.debug("onLoadingComplete: " + loadedImage.getWidth() + ", " + loadedImage.getHeight());
                        // The drawable is now set, so the crop-based base matrix is rebuilt for
                        // the real image size.
                        pvImage.refreshCrop();

                        // The frame icon follows the picture's orientation: icon_frame for
                        // portrait, and icon_frame_s for landscape or square.
                        if (loadedImage.getHeight() > loadedImage.getWidth())
                            ivComposition.setImageResource(R.drawable.icon_frame);
                        else
                            ivComposition.setImageResource(R.drawable.icon_frame_s);
                    }
                });
    }

    private void initExtras() {
        Bundle extras = getArguments();
        mPicturePath = extras.getString(EXTRA_PICTURE_PATH);
        logger.debug("initExtras: PicturePath " + mPicturePath);
    }

    String createSavePath() {
        // Names the file after the current time in milliseconds, with no extension, inside the
        // app's external directory.
        String savePath = new File(Global.FileOrDir.externalDir, "crop-" + System.currentTimeMillis()).getAbsolutePath();
        return savePath;
    }

    /**
     * Called from the save worker thread, so the result intent is built and delivered on the UI
     * thread.
     */
    void returnCropImage(final String savePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra(EXTRA_SAVE_PATH, savePath);
                invokeOnResultCallbackOK(data);
            }
        });
    }

    /**
     * Runs on the worker thread. It writes either the on-screen pixels inside the crop rect or, in
     * composition mode, the whole source fitted into the square on white. It returns without
     * writing when there is no crop rect or no image view yet.
     */
    void saveCropImage(final String savePath) {
        SquareCropPhotoAttacher attacher = pvImage.getAttacher();
        Rect crop = attacher.getCropRect();
        if (crop == null) {
            return;
        }
        final ImageView imageView = attacher.getImageView();
        if (imageView == null) {
            return;
        }
        // Captured before the branch, so it is taken in both modes even though only the
        // non-composition branch reads it.
        Bitmap cache = captureDrawingCache(imageView);
        logger.debug("saveCropImage: " + crop);
        Bitmap bitmap = null;
        if (ivComposition.isChecked()) {
            bitmap = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            float width = crop.width();
            // Fits the whole source inside the square. For a 1080 px crop and a 4000x3000 source,
            // scale = min(0.27, 0.36) = 0.27, which gives a drawn size of 1080x810.
            float scale = Math.min(width / mSource.getWidth(), width / mSource.getHeight());
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            if (mSource.getWidth() > mSource.getHeight()) {
                // Centres the shorter side. In the example, 1080 - 810 = 270, and the int cast
                // before halving gives a downward shift of 135 px.
                float offsetTop = (width - scale * mSource.getHeight());
                matrix.postTranslate(0, (int) offsetTop / 2);
            } else {
                float offsetLeft = (width - scale * mSource.getWidth());
                matrix.postTranslate((int) offsetLeft / 2, 0);
            }
            Paint p = new Paint();
            p.setAntiAlias(true);
            canvas.drawBitmap(mSource, matrix, p);
        } else {
            // The drawing cache uses view coordinates, the same space as the crop rect, so the
            // rect must lie inside the captured bitmap.
            bitmap = Bitmap.createBitmap(cache, crop.left, crop.top, crop.width(), crop.height());
        }
        try {
            VolleyImageUtils.saveBitmap(bitmap, new File(savePath), 90);
        } catch (Exception e) {
            logger.errorWithThrowable("saveCropImage: ", e);
            // Removes any partial file so the caller's exists check reports failure.
            new File(savePath).delete();
        }
    }

    /**
     * Blocks the calling worker thread until the UI thread has rendered the view into a bitmap.
     * The one-element array carries the result out of the inner Runnable.
     */
    private Bitmap captureDrawingCache(final ImageView imageView) {
        final Bitmap[] result = new Bitmap[1];
        final CountDownLatch latch = new CountDownLatch(1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    imageView.buildDrawingCache();
                    Bitmap cache = imageView.getDrawingCache();
                    if (cache != null) {
                        // Copied because destroyDrawingCache below releases the cache bitmap.
                        result[0] = cache.copy(Bitmap.Config.ARGB_8888, false);
                    }
                    imageView.destroyDrawingCache();
                } finally {
                    // Counting down in finally keeps the waiting thread from hanging if capturing
                    // throws.
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The result may then still be null if the UI task has
            // not run.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSource != null && !mSource.isRecycled()) {
            mSource.recycle();
            mSource = null;
        }
    }
}
