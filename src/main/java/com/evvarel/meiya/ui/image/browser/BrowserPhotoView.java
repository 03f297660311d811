/*
 * Makes this PhotoView build a BrowserPhotoViewAttacher as its attacher instead of the default
 * one; getAttacher casts the stored attacher to that type but still returns it as a
 * PhotoViewAttacher.
 */
package com.evvarel.meiya.ui.image.browser;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 使用 BrowserPhotoViewAttacher 的 PhotoView
 */

public class BrowserPhotoView extends PhotoView {
    public BrowserPhotoView(Context context) {
        super(context);
    }

    public BrowserPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * @see {@link PhotoView}
     */
    @Override
    protected PhotoViewAttacher createAttacher() {
        return new BrowserPhotoViewAttacher(this);
    }

    /**
     * @see {@link PhotoView}
     */
    @Override
    public PhotoViewAttacher getAttacher() {
        return (BrowserPhotoViewAttacher) super.getAttacher();
    }
}
