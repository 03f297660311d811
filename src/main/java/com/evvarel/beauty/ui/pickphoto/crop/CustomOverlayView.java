package com.evvarel.beauty.ui.pickphoto.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.yalantis.ucrop.view.OverlayView;

/**
 * uCrop's crop frame and grid overlay, with the styled attributes open to CustomUCropView.
 */
public class CustomOverlayView extends OverlayView {

    public CustomOverlayView(Context context) {
        super(context);
    }

    public CustomOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * true dims an oval around the crop frame, false a rectangle.
     */
    public void setOvalDimmedLayer(boolean oval) {
        setCircleDimmedLayer(oval);
    }

    @Override
    public void processStyledAttributes(TypedArray a) {
        super.processStyledAttributes(a);
    }
}
