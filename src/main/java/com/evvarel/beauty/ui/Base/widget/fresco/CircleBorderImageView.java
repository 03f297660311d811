package com.evvarel.beauty.ui.Base.widget.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

/**
 * An image view clipped to a circle; setCircle turns the clipping on or off.
 */
public class CircleBorderImageView extends MyDefaultImageView {

    public CircleBorderImageView(Context context) {
        super(context);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleBorderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        setCircle(true);
    }

    public void setCircle(boolean circle) {
        getHierarchy().setRoundingParams(circle ? RoundingParams.asCircle() : null);
    }
}
