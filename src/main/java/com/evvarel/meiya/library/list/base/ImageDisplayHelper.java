package com.evvarel.meiya.library.list.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * The size, in pixels, a picture is shown at. create/of take a width and height; limitTo shrinks
 * them (keeping the proportions) so neither passes a limit, setScreenWidth scales them to a width;
 * display(view) gives the view that size.
 */
public class ImageDisplayHelper {
    private final int mWidth;
    private final int mHeight;

    private ImageDisplayHelper(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public static ImageDisplayHelper create(int width, int height) {
        return new ImageDisplayHelper(width, height);
    }

    public static ImageDisplayHelper of(int width, int height) {
        return new ImageDisplayHelper(width, height);
    }

    public ImageDisplayHelper limitTo(int maxSize) {
        int longest = Math.max(mWidth, mHeight);
        if (longest <= maxSize || longest <= 0) {
            return this;
        }
        return new ImageDisplayHelper(Math.round((float) mWidth * maxSize / longest), Math.round((float) mHeight * maxSize / longest));
    }

    public ImageDisplayHelper setScreenWidth(int width) {
        if (mWidth <= 0) {
            return new ImageDisplayHelper(width, mHeight);
        }
        return new ImageDisplayHelper(width, Math.round((float) mHeight * width / mWidth));
    }

    /** The same as setScreenWidth: the picture scaled to the given width. */
    public ImageDisplayHelper scaleToWidth(int width) {
        return setScreenWidth(width);
    }

    /** The same as display(view). */
    public void applyTo(View view) {
        display(view);
    }

    /** Both sides, in pixels. */
    public PixelSize getSize() {
        return new PixelSize(mWidth, mHeight);
    }

    public static final class PixelSize {
        private final int mWidth;
        private final int mHeight;

        PixelSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    public Size getWidth() {
        return new Size(mWidth);
    }

    public Size getHeight() {
        return new Size(mHeight);
    }

    public void display(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
        } else {
            params.width = mWidth;
            params.height = mHeight;
            view.setLayoutParams(params);
        }
    }

    /** One side's length in pixels. */
    public static final class Size {
        private final int mValue;

        Size(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        public boolean isLargerThan(int pixels) {
            return mValue > pixels;
        }
    }
}
