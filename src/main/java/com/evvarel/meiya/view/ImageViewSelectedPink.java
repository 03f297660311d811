/*
 * Fresco image view whose foreground is set to the stroke-only rectangle drawable in its XML
 * constructor, drawing an outline over the image.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evvarel.meiya.R;
import com.evvarel.meiya.ui.image.loader.fresco.view.FrescoForegroundImageView;

/**
 * 带描边前景的图片View
 */
public class ImageViewSelectedPink extends FrescoForegroundImageView {


    public ImageViewSelectedPink(Context context, AttributeSet attrs) {
        super(context, attrs);
        setForegroundResource(R.drawable.bg_rectangle_with_stroke_only);
    }

}
