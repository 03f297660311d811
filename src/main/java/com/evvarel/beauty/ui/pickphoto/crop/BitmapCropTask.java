/*
 * Crops the part of a bitmap that lies under the crop frame, off the main thread, and writes it to
 * an output URI. The background step checks the bitmap and image rectangle, shrinks the bitmap if
 * the crop would exceed the size limits, and rotates it when an angle is set. It then cuts out the
 * frame region using the view-to-bitmap scale and compresses the result into the output stream.
 * Each step replaces the shared bitmap field, and onPostExecute turns the CropResult into a
 * success or failure callback.
 */
package com.evvarel.beauty.ui.pickphoto.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;

import com.evvarel.baselibrary.log.Logger;

import java.io.OutputStream;

/**
 * Crops part of image that fills the crop bounds.
 * <p/>
 * 先判断下是否需要压缩，然后裁剪图片最后同步保存本地
 */
public class BitmapCropTask extends AsyncTask<Void, Void, CropResult> {
    private final Context context;

    /**
     * Replaced by each processing step, which recycles the previous bitmap only when it produced a
     * different object.
     */
    private Bitmap bitmap;
    private final Uri outputUri;
    private final CropCallback callback;

    /**
     * Both rectangles are in view coordinates. Dividing a distance between them by currentScale
     * gives bitmap pixels.
     */
    private final RectF cropRect;
    private final RectF imageRect;
    private final int maxWidth;
    private final int maxHeight;

    private final Bitmap.CompressFormat compressFormat;
    private final int compressQuality;

    /**
     * View pixels per bitmap pixel. scaleBitmap divides it by its own factor so that the crop math
     * still fits the smaller bitmap.
     */
    private float currentScale, rotationAngle;
    private final Matrix rotateMatrix = new Matrix();

    public BitmapCropTask(Context context, Bitmap viewBitmap, RectF cropRect, RectF currentImageRect,
                          float currentScale, float currentAngle,
                          int maxResultImageSizeX, int maxResultImageSizeY,
                          Bitmap.CompressFormat compressFormat, int compressQuality,
                          Uri outputUri, CropCallback callback) {

        this.context = context;
        this.bitmap = viewBitmap;
        this.cropRect = cropRect;
        this.imageRect = currentImageRect;
        this.currentScale = currentScale;
        this.rotationAngle = currentAngle;
        this.maxWidth = maxResultImageSizeX;
        this.maxHeight = maxResultImageSizeY;

        this.compressFormat = compressFormat;
        this.compressQuality = compressQuality;
        this.outputUri = outputUri;
        this.callback = callback;
    }

    @Override
    protected CropResult doInBackground(Void... params) {

        CropResult cropResult = new CropResult();

        // bitmap 不存在或者被回收则直接返回
        if (bitmap == null || bitmap.isRecycled()) {
            cropResult.error = new NullPointerException("ViewBitmap is null or already recycled");
            return cropResult;
        }
        // 当前图片显示在view中的位置不存在则直接返回
        if (imageRect.isEmpty()) {
            cropResult.error = new NullPointerException("CurrentImageRect is empty");
            return cropResult;
        }

        // 根据最大宽度，最大高度以及裁剪框宽高判断是否需要压缩
        if (maxWidth > 0 && maxHeight > 0) {                // 有限制最大尺寸
            // Downscaling runs only when both limits are positive. A zero or negative limit on
            // either axis skips it.
            scaleBitmap();
        }

        // 图片是否旋转了
        if (rotationAngle != 0) {
            rotateBitmap();
        }

        // Cropping comes last so its offsets use the currentScale that scaleBitmap may have
        // changed.
        cropBitmap(cropResult);
        if (cropResult.error != null) {
            return cropResult;
        }

        OutputStream outputStream = null;
        try {
            // A failure while opening the stream or compressing is stored as the result error, and
            // the stream is closed in every case.
            outputStream = context.getContentResolver().openOutputStream(outputUri);
            bitmap.compress(compressFormat, compressQuality, outputStream);
            // Only the written file and the recorded dimensions are handed back, so the bitmap is
            // released here.
            bitmap.recycle();
            bitmap = null;
        } catch (Exception e) {
            cropResult.error = e;
            return cropResult;
        } finally {
            com.yalantis.ucrop.util.BitmapLoadUtils.close(outputStream);
        }

        return cropResult;
    }

    /**
     * 根据最大宽度，最大高度以及裁剪框宽高进行压缩
     */
    private void scaleBitmap() {

        // 按最大宽高压缩
        float widthScale = cropRect.width() / currentScale;
        float heightScale = cropRect.height() / currentScale;

        // Works out the frame size in bitmap pixels. Example: a 1080-wide frame at scale 0.5
        // covers 2160 pixels. With a 1920 limit, scale becomes 1920/2160 ≈ 0.889 and currentScale
        // becomes 0.5625, so the frame then maps to 1920 pixels.
        if (widthScale > maxWidth || heightScale > maxHeight) {
            // Taking the smaller ratio keeps both sides within their limits while keeping the
            // aspect ratio.
            float scale = Math.min(maxWidth / widthScale, maxHeight / heightScale);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), false);
            if (bitmap != scaledBitmap) {
                bitmap.recycle();
            }
            bitmap = scaledBitmap;

            currentScale /= scale;
        }
    }

    /**
     * 旋转图片
     */
    private void rotateBitmap() {
        rotateMatrix.reset();
        // Rotates about the centre. The new bitmap is sized to the rotated bounds, so a 90-degree
        // turn swaps width and height.
        rotateMatrix.setRotate(rotationAngle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                rotateMatrix, true);
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }
        bitmap = rotatedBitmap;
    }

    /**
     * 裁剪图片
     * 只截取裁剪框内显示的那一段，并不是直接图片整体提交
     */
    private void cropBitmap(CropResult cropResult) {

        // 裁剪开始x，y点
        int cropOffsetX = Math.round((cropRect.left - imageRect.left) / currentScale);
        // Measures the frame's offset from the image's top-left corner, in bitmap pixels. Example:
        // frame left 100, image left 40 and scale 0.5 give an x offset of 120.
        int cropOffsetY = Math.round((cropRect.top - imageRect.top) / currentScale);

        // 裁剪宽高
        int cropWidth = Math.round(cropRect.width() / currentScale);
        int cropHeight = Math.round(cropRect.height() / currentScale);

        // 判断是否合法：不能出界
        if (cropOffsetY < 0)  cropOffsetY = 0;
        // Negative offsets become zero and sizes are trimmed to what the bitmap still holds. For
        // example, offset 120 and width 2000 on a 2000-wide bitmap trim the width to 1880.
        if (cropOffsetX < 0)  cropOffsetX = 0;
        if (bitmap.getHeight() < (cropOffsetY + cropHeight))  cropHeight = bitmap.getHeight() - cropOffsetY;
        if (bitmap.getWidth() < (cropOffsetX + cropWidth))  cropWidth = bitmap.getWidth() - cropOffsetX;

        // 裁剪后bitmap尺寸
        cropResult.cropWidth = cropWidth;
        // These dimensions are recorded before the check, so the result carries them even when the
        // crop is rejected.
        cropResult.cropHeight = cropHeight;

        // 判断不合理裁剪
        if (cropOffsetX < 0 || cropOffsetY < 0 || cropWidth <= 0 || cropHeight <= 0) {
            Logger.info("CustomBitmapCropTask", "crop: left = " + cropOffsetX + " top = " + cropOffsetY + " width = " + cropWidth + " height = " + cropHeight);
            cropResult.error = new IllegalArgumentException("left < 0 || top < 0 || width <= 0 || height <= 0");
            return;
        }
        // This becomes the bitmap that the save step compresses.
        bitmap = Bitmap.createBitmap(bitmap, cropOffsetX, cropOffsetY, cropWidth, cropHeight);
    }

    @Override
    protected void onPostExecute(CropResult result) {
        // Runs on the main thread. Without a callback the result is dropped, and on success only
        // the cropped size is passed on.
        if (callback != null) {
            if (result != null && result.error == null) {
                callback.onSuccess(result.cropWidth, result.cropHeight);
            } else {
                callback.onFailure(result.error);
            }
        }
    }
}
