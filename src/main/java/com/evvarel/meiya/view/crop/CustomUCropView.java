/*
 * Inflates a layout holding a gesture-driven crop image view and two overlay views stacked over
 * it, then wires them together in the constructor. The frame overlay and the image view take their
 * settings from the ucrop_UCropView styleable. Handlers that receive this view are attached for
 * crop-bound and overlay changes, and the grid overlay starts invisible. Callers reach the three
 * children through the getters and configure them further, as MyScaleCropView does.
 */
package com.evvarel.meiya.view.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evvarel.beauty.ui.pickphoto.crop.CustomGestureCropImageView;
import com.evvarel.beauty.ui.pickphoto.crop.CustomOverlayView;
import com.evvarel.meiya.R;

/**
 * 自定义的UCropView，包含裁剪图片、裁剪边框和网格三层
 */
public class CustomUCropView extends FrameLayout {

    final CustomGestureCropImageView mGestureCropImageView;

    final CustomOverlayView mViewOverlay;

    final CustomOverlayView mViewOverlayGrid;

    public CustomUCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomUCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_custom_ucrop, this, true);

        mGestureCropImageView = (CustomGestureCropImageView) findViewById(R.id.image_view_crop);
        mViewOverlay = (CustomOverlayView) findViewById(R.id.view_overlay);
        mViewOverlayGrid = (CustomOverlayView) findViewById(R.id.view_overlay_grid);

        // Only the frame overlay and the image view read these attributes; the grid overlay does
        // not. The array is recycled right after, so both must read it inside those two calls.
        TypedArray a = context.obtainStyledAttributes(attrs, com.evvarel.meiya.R.styleable.ucrop_UCropView);
        mViewOverlay.processStyledAttributes(a);
        mGestureCropImageView.processStyledAttributes(a);
        a.recycle();

        mGestureCropImageView.setCropBoundsChangeListener(new CropBoundsChangeHandler(this));
        mViewOverlay.setOverlayViewChangeListener(new OverlayViewChangeListener(this));

        //属于traget图框效果
        mViewOverlayGrid.setVisibility(INVISIBLE);

        mGestureCropImageView.setOnCustomGestureCropImageViewListener(new GestureCropImageListener(this));

    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false makes children show their pressed state at once, without the delay a
        // scrolling container adds.
        return false;
    }

    @NonNull
    public CustomGestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    @NonNull
    public CustomOverlayView getOverlayView() {
        return mViewOverlay;
    }

    @NonNull
    public CustomOverlayView getGridOverlayView() {
        return mViewOverlayGrid;
    }

}
