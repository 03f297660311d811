/*
 * Builds an off-screen square view that holds one image, draws that view into a bitmap and writes
 * the bitmap to a PNG under a temp directory. loadImage starts an asynchronous load through the
 * given ImageLoader. Either callback fills the image view and then calls renderAndSave, which lays
 * the view out at the fixed size, renders it and reports the saved path to the listener. The
 * target path is fixed in the constructor, so repeated loads on one instance write to the same
 * file.
 */
package com.evvarel.beauty.common.merge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.evvarel.baselibrary.utils.DensityUtils;
import com.evvarel.baselibrary.view.MyImageView;
import com.evvarel.beauty.common.util.BitmapUtils;
import com.evvarel.beauty.component.image.loader.BitmapLoadCallback;
import com.evvarel.beauty.component.image.loader.ImageLoader;
import com.evvarel.beauty.data.AppPaths;
import com.evvarel.meiya.R;

import java.io.File;

/**
 * 将图片和素材合并绘制
 */
public class MergeView extends FrameLayout {

    MyImageView imageView;
    private int size;
    private String timestamp;
    private String sharePath;
    private static final String tempDir = AppPaths.BASE_DIR + File.separator + "MeiYa/temp"
            + File.separator;

    public MergeView(Activity activity) {
        super(activity);
        View v = View.inflate(activity, R.layout.layout_merge_view, this);
        imageView = (MyImageView) v.findViewById(R.id.iv_share);

        // This is seconds, not milliseconds: 5999 ms becomes "5", so the file is named temp dir +
        // "5share.png".
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        sharePath = tempDir + timestamp + "share.png";
        // The edge length in pixels is used for the layout params, the decode request and the
        // output bitmap; 100 dp at density 2.0 gives 200 px.
        size = DensityUtils.dpToPx(activity, 100);
        v.setLayoutParams(new FrameLayout.LayoutParams(size, size));
    }

    public void loadImage(String path, ImageLoader imageloader, final OnShareImageListener listener) {
        // A null or empty path returns without loading anything, so the listener is never called.
        if (!TextUtils.isEmpty(path)) {

            imageloader.loadBitmap(getContext(), Uri.parse(path), (size), (size),
                    new BitmapLoadCallback() {
                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            MergeView.this.imageView.setImageBitmap(bitmap);
                            renderAndSave(listener);
                        }

                        @Override
                        public void onFailed() {
                            // A failed load still produces a saved image, showing the launcher
                            // icon instead of the photo.
                            MergeView.this.imageView.setImageResource(R.mipmap.ic_launcher);
                            renderAndSave(listener);
                        }
                    });
        }
    }

    private void renderAndSave(OnShareImageListener listener) {
        // The view is never attached to a window, so it must be measured and laid out by hand at
        // exactly size by size. Without this step its children would have no size and would draw
        // nothing.
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        this.measure(spec, spec);
        this.layout(0, 0, this.getMeasuredWidth(),
                this.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);

       // The listener is called only after a successful save. When saveBitmap returns false, no
       // callback is made.
       if (BitmapUtils.saveBitmap(bitmap, sharePath)){
               if (listener != null){
                   listener.onImageSaved(sharePath);
               }
        }
    }

    public interface OnShareImageListener{
        void onImageSaved(String path);
    }


}
