/*
 * Builds a share image from a fixed-size frame. Its inner image view is filled from a URL, then
 * the whole view is drawn off-screen and saved to a .png-named file under a temp directory. The
 * file path is fixed for each instance at construction, from the current time in seconds.
 * loadImage starts the load, and on either outcome saveShareImage renders and saves the image,
 * reporting the path only if the save succeeded.
 */
package com.evvarel.beauty.ui.Base.widget;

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
import com.evvarel.beauty.component.image.fresco.BitmapCallback;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.CacheManager;
import com.evvarel.meiya.R;

import java.io.File;

public class MergeView extends FrameLayout {
    private static final String tempDir = CacheManager.externalStorageDir + File.separator + "MeiYa/temp" + File.separator;
    MyImageView imageView;
    private int size;
    private String sharePath;
    private String timeStamp;

    public MergeView(Activity context) {
        super(context);

        View v = View.inflate(context, R.layout.layout_merge_view, this);

        imageView = (MyImageView) v.findViewById(R.id.iv_share);
        timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        sharePath = tempDir + timeStamp+ "share.png";

        // 100dp in pixels, used for the layout, the bitmap decode size and the output bitmap; at
        // density 3 this is 300px.
        size = DensityUtils.dpToPx(context, 100);

        v.setLayoutParams(new LayoutParams(size, size));

    }

    public void loadImage(String url, FrescoImageLoader loader, final OnSaveListener listener) {

        // An empty or null URL returns without ever calling the listener.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        loader.loadBitmap(getContext(), Uri.parse(url), size, size, new BitmapCallback() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
                saveShareImage(listener);
            }

            @Override
            public void onFailure() {
                // A failed load still produces an image, with the launcher icon in place of the
                // picture.
                imageView.setImageResource(R.mipmap.ic_launcher);
                saveShareImage(listener);
            }
        });
    }

    // Renders this view off-screen into a bitmap and saves it to sharePath
    private void saveShareImage(OnSaveListener listener) {
        // The view is not attached to a window, so it is measured and laid out by hand at exactly
        // size by size before drawing.
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Bitmap image = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        draw(new Canvas(image));
        boolean success = BitmapUtils.saveBitmap(image, sharePath);
        if (success && listener != null) {
            listener.onSaved(sharePath);
        }
    }

    public interface OnSaveListener {
        void onSaved(String path);
    }

}
