/*
 * Lays out a shareable card: the good's first image (if it is a file on this device), its content
 * and its author's name. takeSnapshot measures the card at screen width, draws it into a bitmap,
 * and saves it as a JPEG. The file path, or null, is then posted to the callback on the main
 * thread.
 */
package com.evvarel.beauty.ui.good.snapshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A picture of a good for sharing: its first image (when it is on this device), its text and
 * author, drawn off screen and saved as a JPEG.
 */
public class SnapShotView extends LinearLayout {

    private final ImageView picture;
    private final TextView content;
    private final TextView author;
    /**
     * Kept only to put the good's id into the snapshot file name.
     */
    private Good good;

    public SnapShotView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        addView(picture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content = new TextView(context);
        content.setTextColor(Color.BLACK);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        author = new TextView(context);
        author.setTextColor(Color.GRAY);
        addView(author, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setGood(Good good) {
        this.good = good;
        // The old picture is cleared and hidden first, so a good without a usable local image
        // shows none.
        picture.setImageBitmap(null);
        picture.setVisibility(GONE);
        if (good == null) {
            content.setText(null);
            author.setText(null);
            return;
        }
        if (good.images != null && !good.images.isEmpty()) {
            Image image = good.images.get(0);
            String path = !TextUtils.isEmpty(image.local_path) ? image.local_path : image.url;
            if (path != null && path.startsWith("file://")) {
                path = path.substring("file://".length());
            }
            if (path != null && new File(path).exists()) {
                // Decoded at full size, with no sampling.
                picture.setImageBitmap(BitmapFactory.decodeFile(path));
                picture.setVisibility(VISIBLE);
            }
        }
        content.setText(good.content);
        author.setText(good.user != null ? good.user.userName : null);
    }

    /** Takes the snapshot at once (see takeSnapshot). */
    public void setSnapshotCallback(SnapshotCallback callback) {
        // The snapshot is taken immediately; the callback is not stored for later.
        takeSnapshot(callback);
    }

    /**
     * Draws the view at screen width, saves it and hands the file's path to the callback on the main
     * thread (null when it could not be written).
     */
    public void takeSnapshot(final SnapshotCallback callback) {
        int width = getResources().getDisplayMetrics().widthPixels;
        // Exact screen width and unspecified height, so the card is as tall as its content needs.
        // Layout then places it at that size, even if it is not attached to a window.
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Bitmap.createBitmap rejects zero sizes, so an empty measurement still yields a 1x1
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getMeasuredWidth()), Math.max(1, getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        // Drawing and saving run on the calling thread; only the callback is posted.
        final String path = save(bitmap);
        bitmap.recycle();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSnapshotSaved(path);
                }
            }
        });
    }

    private String save(Bitmap bitmap) {
        // getExternalFilesDir returns null when external storage is unavailable, so the snapshot
        // falls back to internal storage.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        dir.mkdirs();
        // The name combines the good's id (0 without a good) and the current time, so repeated
        // snapshots do not overwrite each other.
        File file = new File(dir, "snapshot-" + (good != null ? good.id : 0) + "-" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A failure to open the file gives null, which is what the callback receives.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

}
