package com.evvarel.meiya.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;

/**
 * A picture cell's image view: the app's Fresco view, so it shows pictures by uri and plain bitmaps
 * alike.
 */
public class MyImageView extends MyDefaultImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
