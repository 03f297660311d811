/*
 * Shows a picture from a file path so the user can crop it to a square. An optional "composition"
 * mode instead fits the whole picture inside the square on a white background. onViewCreated reads
 * the arguments, binds the views, wires the listeners and starts a Glide bitmap load into a target
 * that holds both this fragment and pvImage. mSource holds the loaded picture, and both the
 * composition toggle and the composition save need it. saveCropImage blocks on a task posted to
 * the main looper, so it has to run on a background thread. returnCropImage then passes the result
 * back on the UI thread.
 */
package com.evvarel.meiya.ui.image.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.view.ScreenUtils;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.AppConfig;
import com.evvarel.meiya.cmpts.CacheManager;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.upload.UploadManager;
import com.evvarel.meiya.library.list.base.ImageDisplayHelper;
import com.evvarel.meiya.ui.base.BaseFragment;
import com.evvarel.meiya.utils.ToastUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class SquareCropFragment extends BaseFragment {

    public static final String EXTRA_PICTURE_PATH = "picture_path";
    public static final String EXTRA_SAVE_PATH = "save_path";
    public static final String EXTRA_WITH_COMPOSITION = "with_composition";

    private static final String TAG = "SquareCropFragment";

    private String mPicturePath;
    private boolean isWithComposition;

    /**
     * Packs the arguments that initExtras reads back. withComposition decides whether the
     * composition toggle is visible.
     */
    public static Bundle createArgs(String picturePath, boolean withComposition) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PICTURE_PATH, picturePath);
        bundle.putBoolean(EXTRA_WITH_COMPOSITION, withComposition);
        return bundle;
    }

    /**
     * Shows the composition toggle by default.
     */
    public static Bundle createArgs(String picturePath) {
        return createArgs(picturePath, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_square_crop, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initExtras must run first because displayImage needs mPicturePath, and findViews must
        // run before setListeners and the visibility call touch the views.
        initExtras();
        setTitleBar();
        findViews();
        setListeners();
        displayImage();
        // INVISIBLE rather than GONE keeps the toggle's space in the layout when composition is
        // turned off.
        ivComposition.setVisibility(isWithComposition ? View.VISIBLE : View.INVISIBLE);
    }

    private void setTitleBar() {
        getBaseTitleBar().hiddenLeftTextView();
        getBaseTitleBar().setTitleText("裁剪");
        getBaseTitleBar().setDivideLineColor(getResources().getColor(R.color.bg_main));
        getBaseTitleBar().showDivideLine();
        getBaseTitleBar().setOnClickListener(new TitleBarClickListener(SquareCropFragment.this));
    }

    SquareCropPhotoView pvImage;
    LinearLayout llToolbar;
    TextView tvTip;
    Button btnBack;
    Button btnNext;
    CheckedImageView ivComposition;
    /**
     * Null until the source picture has loaded. The composition listener checks it before acting.
     */
    Bitmap mSource;

    private void findViews() {
        pvImage = (SquareCropPhotoView) findViewById(R.id.pvImage);
        llToolbar = (LinearLayout) findViewById(R.id.llToolbar);
        tvTip = (TextView) findViewById(R.id.tvTip);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnNext = (Button) findViewById(R.id.btnNext);
        ivComposition = (CheckedImageView) findViewById(R.id.ivComposition);
    }

    private void setListeners() {
        pvImage.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(SquareCropFragment.this, pvImage));

        btnNext.setOnClickListener(new NextClickListener(SquareCropFragment.this));
        btnBack.setOnClickListener(new BackClickListener(SquareCropFragment.this));
        ivComposition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // If the picture has not loaded yet, a toggle only shows a wait message and the
                // attacher is left as it is.
                if (mSource == null) {
                    ToastUtils.show("图片正在加载，请稍候...");
                } else {
                    setComposition(isChecked);
                }
            }
        });

        // The constructor already left the view unchecked, so the equality guard in setChecked
        // makes this call leave the state unchanged.
        ivComposition.setChecked(false);
        llToolbar.setOnClickListener(new ToolbarClickListener(SquareCropFragment.this));
    }

    /**
     * Composition mode locks zooming and hides the tip. Leaving the mode restores both. The call
     * does nothing while pvImage has no attacher.
     */
    final void setComposition(boolean composition) {
        CropPhotoViewAttacher attacher = pvImage.getAttacher();
        if (attacher != null) {
            if (composition) {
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
        ImageDisplayHelper.create(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight())
                .display(pvImage);

        // fitCenter with override keeps the aspect ratio and limits each side of the decoded
        // bitmap to AppConfig.IMAGE_SIZE. The bitmap is delivered to CropImageLoadListener.
        com.bumptech.glide.Glide.with(SquareCropFragment.this)
                .load(new File(mPicturePath))
                .asBitmap()
                .dontAnimate()
                .fitCenter()
                .override(AppConfig.IMAGE_SIZE, AppConfig.IMAGE_SIZE)
                .into(new CropImageLoadListener(SquareCropFragment.this, pvImage));
    }

    private void initExtras() {
        mPicturePath = getArguments().getString(EXTRA_PICTURE_PATH);
        // Defaults to true when the key is absent, which matches createArgs(path).
        isWithComposition = getArguments().getBoolean(EXTRA_WITH_COMPOSITION, true);
        Logger2.debug(TAG, "initExtras: PicturePath " + mPicturePath);
    }

    String createSavePath() {
        return CacheManager.getInstance().getCacheFile().getAbsolutePath();
    }

    /**
     * Posts ReturnCropImageTask so that the result is handled on the UI thread, even though saving
     * runs elsewhere.
     */
    void returnCropImage(final String path) {
        runOnUiThread(new ReturnCropImageTask(SquareCropFragment.this, path));
    }

    /**
     * Writes nothing if there is no crop rect or crop view. Save errors are logged and leave no
     * file, so the caller can tell the file is missing.
     */
    void saveCropImage(String path) {
        // Must run off the main thread, because captureDrawingCache waits for a task on the main
        // looper and would never get it.
        CropPhotoViewAttacher attacher = pvImage.getAttacher();
        Rect cropRect = attacher.getCropRect();

        if (cropRect != null) {
            ImageView iv = attacher.getCropImageView();
            if (iv != null) {
                // The drawing cache holds the view as shown, so cropRect is in view pixels.
                Bitmap source = captureDrawingCache(iv);

                Logger2.debug(TAG, "saveCropImage: " + cropRect);
                Bitmap result;

                // Composition mode draws the whole source picture, letterboxed, onto a white
                // bitmap the size of the crop rect, instead of cutting pixels from the view.
                if (ivComposition.isChecked()) {
                    result = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    canvas.drawColor(0xffffffff);

                    // The width serves as the side length, so the crop rect is treated as square.
                    float crop_side = cropRect.width();

                    // Fits the longer side to the square. For example, a 1000x500 source with a
                    // side of 600 gives min(0.6, 1.2) = 0.6, which yields 600x300.
                    float scale = Math.min(crop_side / mSource.getWidth(), crop_side / mSource.getHeight());
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);

                    // move the image to center
                    if (mSource.getWidth() > mSource.getHeight()) {
                        // Centers the shorter dimension. For 600x300 in a 600 square, the gap is
                        // 300, so the picture moves down by 150.
                        int height = (int) (crop_side - scale * mSource.getHeight());
                        matrix.postTranslate(0, height / 2);
                    } else {
                        int width = (int) (crop_side - scale * mSource.getWidth());
                        matrix.postTranslate(width / 2, 0);
                    }

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    canvas.drawBitmap(mSource, matrix, paint);
                } else {
                    // Without composition, the crop rect is cut directly out of the captured view
                    // pixels.
                    result = Bitmap.createBitmap(source,
                            cropRect.left,
                            cropRect.top,
                            cropRect.width(),
                            cropRect.height());
                }

                try {
                    UploadManager.init();
                    // Written as JPEG at quality 90.
                    UploadManager.saveBitmap(result, 90, new File(path), Bitmap.CompressFormat.JPEG);
                } catch (Exception e) {
                    Logger2.error(TAG, "saveCropImage: ", e);
                    // Removes any partly written file so that a missing file signals the failure.
                    new File(path).delete();
                }
            }
        }
    }

    /**
     * Builds the drawing cache on the UI thread, which also draws the view, and returns a copy.
     */
    private Bitmap captureDrawingCache(final ImageView iv) {
        // A one-element array lets the Runnable hand its result back, since captured locals must
        // be effectively final.
        final Bitmap[] copy = new Bitmap[1];
        final CountDownLatch latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    iv.buildDrawingCache();
                    Bitmap cache = iv.getDrawingCache();
                    if (cache != null) {
                        // Copies the cache because destroyDrawingCache below releases the cache
                        // bitmap.
                        copy[0] = cache.copy(Bitmap.Config.ARGB_8888, false);
                    }
                    iv.destroyDrawingCache();
                } finally {
                    // Counting down in finally means the waiting thread is released even if
                    // drawing throws.
                    latch.countDown();
                }
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns whatever copy holds, which may be null.
            Thread.currentThread().interrupt();
        }
        return copy[0];
    }
}
