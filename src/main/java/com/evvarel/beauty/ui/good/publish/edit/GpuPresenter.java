/*
 * Turns one image into the editor's picture. The constructor posts a single load, which decodes
 * the file at about display size and inserts a preview ImageView beneath the tag layer.
 * showGpuFilter and the slider callback change filterIndex and intensity, and the preview's colour
 * filter is rebuilt from them. applyGpuFilter renders the same look, plus any sticker, into a JPEG
 * in the cache and passes its path to the activity. release undoes the load and frees the bitmap.
 */
package com.evvarel.beauty.ui.good.publish.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.ui.Base.widget.StickerView;
import com.evvarel.beauty.ui.good.publish.gpuimage.widget.selector.GpuFilterDialog;
import com.evvarel.meiya.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture of the image editor: shows the image at its display size under the tag layer, applies
 * the chosen colour filter (original, sepia, black and white) at the chosen intensity, and on "next"
 * writes the filtered image with its sticker to a new file and hands it to the activity.
 */
public class GpuPresenter implements GpuFilterDialog.FilterProgressListener {

    /**
     * Index 0 is the unfiltered original, 1 the sepia tone and 2 black and white; currentMatrix
     * and applyGpuFilter rely on this order.
     */
    private static final String[] FILTER_NAMES = {"原图", "怀旧", "黑白"};

    private final GoodInfoEditActivity activity;
    private final String imagePath;
    private final int displayWidth;
    private final int displayHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap source;
    private ImageView preview;
    private GpuFilterDialog dialog;
    private int filterIndex = 0;
    /**
     * Percent from 0 to 100, reset to 100 each time the filter changes.
     */
    private int intensity = 100;
    private boolean prepared;

    public GpuPresenter(GoodInfoEditActivity activity, String imagePath, int displayWidth, int displayHeight) {
        this.activity = activity;
        this.imagePath = imagePath;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        prepare();
    }

    /**
     * Loads the image, puts it under the tag layer and sizes the editor to it, once, after the
     * activity's init has set up its tag layer.
     */
    public void prepare() {
        if (prepared) {
            return;
        }
        prepared = true;
        // Posting defers the load to a later main-thread message, after the constructor's caller
        // has finished. The load is skipped if the activity is finishing by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    load();
                }
            }
        });
    }

    private void load() {
        // source stays null if the file cannot be decoded; applyGpuFilter then passes on the
        // original path.
        source = decode(imagePath, displayWidth, displayHeight);
        View tagLayer = activity.findViewById(R.id.goodInfoImageTagViewGroup);
        if (tagLayer != null && tagLayer.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) tagLayer.getParent();
            preview = new ImageView(activity);
            preview.setScaleType(ImageView.ScaleType.FIT_XY);
            preview.setImageBitmap(source);
            // Adding the preview at the tag layer's own index places it just before the tag layer,
            // so it draws beneath the tags. It is sized to the display area and stretched with
            // FIT_XY.
            parent.addView(preview, parent.indexOfChild(tagLayer), new ViewGroup.LayoutParams(displayWidth, displayHeight));
        }
        activity.initViewSize(displayWidth, displayHeight);
    }

    private static Bitmap decode(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size while half the current size still covers the target on both
        // sides. Example: 4000x3000 for 1000x750 gives 2 (2000x1500 fits), then 4 (1000x750 fits);
        // 8 would give 500 wide, so the loop stops at 4. A zero or negative target keeps the
        // sample at 1.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Switches to the next filter and shows its intensity slider. */
    public void showGpuFilter() {
        // Each call moves to the next filter, 0→1→2→0. The dialog is created once and reused.
        filterIndex = (filterIndex + 1) % FILTER_NAMES.length;
        intensity = 100;
        applyPreview();
        if (dialog == null) {
            dialog = new GpuFilterDialog(activity, this, 0);
        }
        dialog.showFilter(FILTER_NAMES[filterIndex], intensity);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        intensity = progress;
        applyPreview();
    }

    private ColorMatrix currentMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        // Example: intensity 50 gives amount 0.5.
        float amount = intensity / 100f;
        if (filterIndex == 1) {
            ColorMatrix sepia = new ColorMatrix();
            sepia.setSaturation(1 - amount);
            ColorMatrix tone = new ColorMatrix();
            // Sepia first desaturates by amount, then scales green and blue down. At 100: full
            // grey, green ×0.95, blue ×0.82. At 50: saturation 0.5, green ×0.975, blue ×0.91.
            tone.setScale(1f, 1f - 0.05f * amount, 1f - 0.18f * amount, 1f);
            sepia.postConcat(tone);
            matrix.set(sepia);
        } else if (filterIndex == 2) {
            matrix.setSaturation(1 - amount);
        }
        return matrix;
    }

    private void applyPreview() {
        if (preview != null) {
            // For the original, the colour filter is removed rather than set to an identity
            // matrix.
            preview.setColorFilter(filterIndex == 0 ? null : new ColorMatrixColorFilter(currentMatrix()));
        }
    }

    /**
     * Writes the image as shown (filter and sticker) next to the original and continues the
     * activity with the new file; without any change the original path is handed on.
     */
    public void applyGpuFilter(StickerView stickerView) {
        boolean hasSticker = stickerView != null && stickerView.hasSticker();
        // The image is unchanged if there is no filter and no sticker, or if the source failed to
        // load; then the original path is passed on.
        if (source == null || (filterIndex == 0 && !hasSticker)) {
            activity.outInfoEditPage(imagePath);
            return;
        }
        // The output is display-sized, not source-sized. The source is stretched over the whole
        // rectangle, as the preview shows it, so the sticker lands in the same coordinates.
        Bitmap out = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (filterIndex != 0) {
            paint.setColorFilter(new ColorMatrixColorFilter(currentMatrix()));
        }
        canvas.drawBitmap(source, null, new android.graphics.Rect(0, 0, displayWidth, displayHeight), paint);
        if (hasSticker) {
            stickerView.drawSticker(canvas);
        }
        // The timestamped name gives each save its own file in the app cache.
        File file = new File(activity.getCacheDir(), "edit-" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        // If the file cannot be opened, a toast is shown and the method returns without continuing
        // the activity. The finally block still recycles the bitmap and closes the stream.
        try {
            stream = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            ToastUtils.showToast("图片保存失败");
            return;
        } finally {
            out.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        activity.outInfoEditPage(file.getAbsolutePath());
    }

    public void release() {
        // Drops the posted load if release comes before it has run.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (preview != null) {
            // The preview lets go of the bitmap before it is recycled, so the ImageView no longer
            // draws it.
            preview.setImageBitmap(null);
        }
        if (source != null) {
            source.recycle();
            source = null;
        }
    }
}
