/*
 * A plain drawee view whose only extra is setting or clearing its hierarchy's overlay by resource
 * id.
 */
package com.evvarel.meiya.ui.image.loader.fresco.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view that draws a foreground drawable over its image.
 */
public class FrescoForegroundImageView extends SimpleDraweeView {
    public FrescoForegroundImageView(Context context) {
        super(context);
    }

    public FrescoForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForegroundResource(int resId) {
        // Id 0 sets a null overlay, which clears it; any other id is loaded from the context's
        // resources and drawn over the image.
        getHierarchy().setOverlayImage(resId == 0 ? null : getContext().getResources().getDrawable(resId));
    }
}
