/*
 * A Fresco foreground image view that sets a stroke-only rectangle drawable as its foreground when
 * it is constructed.
 */
package com.evvarel.meiya.ui.image.loader.fresco.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evvarel.meiya.R;

public class FrescoImageViewSelectedPink extends FrescoForegroundImageView {

    public FrescoImageViewSelectedPink(Context context, AttributeSet attrs) {
        super(context, attrs);
        setForegroundResource(R.drawable.bg_rectangle_with_stroke_only);
    }
}
