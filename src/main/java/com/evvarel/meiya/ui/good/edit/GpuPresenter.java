package com.evvarel.meiya.ui.good.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvarel.meiya.view.StickerView;
import com.evvarel.meiya.R;
import com.evvarel.meiya.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The picture of the good-info editor: shows the image at its display size under the tag layer
 * (then tells the activity the size, so the tags are placed), and on "next" writes the image with
 * its sticker to a new file and continues the activity with it; without a sticker (and always in a
 * second edit) the original file is handed on.
 */
public class GpuPresenter {
    private final GoodInfoEditActivity mActivity;
    private final String mImagePath;
    private final int mDisplayWidth;
    private final int mDisplayHeight;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Bitmap mSource;
    private ImageView mPreview;
    private boolean mSecondEdit;

    public GpuPresenter(GoodInfoEditActivity activity, String imagePath, int displayWidth, int displayHeight) {
        mActivity = activity;
        mImagePath = imagePath;
        mDisplayWidth = displayWidth;
        mDisplayHeight = displayHeight;
        // After the activity's own setup, which builds the tag layer the image goes under.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mActivity.isFinishing()) {
                    load();
                }
            }
        });
    }

    /** A second edit only changes the tags: the picture itself is kept as it is. */
    public void setupSecondEdit() {
        mSecondEdit = true;
    }

    private void load() {
        mSource = decode(mImagePath, mDisplayWidth, mDisplayHeight);
        View tagLayer = mActivity.findViewById(R.id.goodInfoImageTagViewGroup);
        if (tagLayer != null && tagLayer.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) tagLayer.getParent();
            mPreview = new ImageView(mActivity);
            mPreview.setScaleType(ImageView.ScaleType.FIT_XY);
            mPreview.setImageBitmap(mSource);
            parent.addView(mPreview, parent.indexOfChild(tagLayer), new ViewGroup.LayoutParams(mDisplayWidth, mDisplayHeight));
        }
        mActivity.initViewSize(mDisplayWidth, mDisplayHeight);
    }

    private static Bitmap decode(String path, int width, int height) {
        if (path == null) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Continues the activity with the picture as shown (with its sticker). */
    public void saveAndContinue(StickerView stickerView) {
        boolean hasSticker = !mSecondEdit && stickerView != null && stickerView.hasSticker();
        if (mSource == null || !hasSticker) {
            mActivity.outInfoEditPage(mImagePath);
            return;
        }
        Bitmap out = Bitmap.createBitmap(mDisplayWidth, mDisplayHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(mSource, null, new Rect(0, 0, mDisplayWidth, mDisplayHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        stickerView.drawSticker(canvas);
        File file = new File(mActivity.getCacheDir(), "edit-" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            ToastUtils.show("图片保存失败");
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
        mActivity.outInfoEditPage(file.getAbsolutePath());
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mPreview != null) {
            mPreview.setImageBitmap(null);
        }
        if (mSource != null) {
            mSource.recycle();
            mSource = null;
        }
    }
}
