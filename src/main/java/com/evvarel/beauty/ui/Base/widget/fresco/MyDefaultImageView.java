package com.evvarel.beauty.ui.Base.widget.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's Fresco image view: a SimpleDraweeView whose hierarchy is set up by init, which every
 * constructor runs.
 */
public class MyDefaultImageView extends SimpleDraweeView {

    public MyDefaultImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }

    public MyDefaultImageView(Context context) {
        super(context);
        init();
    }

    public MyDefaultImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyDefaultImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
    }
}
