/*
 * Inflates a layout holding the gesture crop image, a crop overlay and a second overlay used as a
 * grid, then wires them together. Style attributes are read once and given to the overlay and the
 * image. When the image's aspect ratio changes, both overlays are updated. When the overlay's crop
 * rectangle changes, it goes to the image. The grid is shown only between gesture start and
 * gesture end.
 */
package com.evvarel.beauty.ui.pickphoto.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evvarel.meiya.R;

/**
 * 个性化定制裁剪的View
 */

public class CustomUCropView extends FrameLayout{

    private final CustomGestureCropImageView mGestureCropImageView;
    private final CustomOverlayView mViewOverlay;
    private final CustomOverlayView mLightWireView;

    public CustomUCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomUCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_custom_ucrop, this, true);
        mGestureCropImageView = (CustomGestureCropImageView) findViewById(R.id.image_view_crop);
        mViewOverlay = (CustomOverlayView) findViewById(R.id.view_overlay);
        mLightWireView=(CustomOverlayView)findViewById(R.id.view_overlay_grid);
        // Both the overlay and the image must read this TypedArray before it is recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, com.yalantis.ucrop.R.styleable.ucrop_UCropView);

        mViewOverlay.processStyledAttributes(a);
        mGestureCropImageView.processStyledAttributes(a);
        a.recycle();

        mGestureCropImageView.setCropBoundsChangeListener(new com.yalantis.ucrop.callback.CropBoundsChangeListener() {
            @Override
            public void onCropAspectRatioChanged(float ratio) {
                mViewOverlay.setTargetAspectRatio(ratio);
                // The grid overlay also gets the ratio, so its frame matches the visible crop
                // frame.
                mLightWireView.setTargetAspectRatio(ratio);
            }
        });

        mViewOverlay.setOverlayViewChangeListener(new com.yalantis.ucrop.callback.OverlayViewChangeListener() {
            @Override
            public void onCropRectUpdated(RectF cropRect) {
                mGestureCropImageView.setCropRect(cropRect);
            }
        });

        // The grid starts hidden and appears only while a finger is on the image.
        mLightWireView.setVisibility(INVISIBLE);


        mGestureCropImageView.setOnCustomGestureCropImageViewListener(new GestureStateListener() {
            @Override
            public void onGestureStart() {
                mLightWireView.setVisibility(VISIBLE);
            }

            @Override
            public void onGestureEnd() {
                mLightWireView.setVisibility(INVISIBLE);
            }
        });
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    public CustomGestureCropImageView getCropImageView() {
        return mGestureCropImageView;
    }

    public CustomOverlayView getOverlayView() {
        return mViewOverlay;
    }
    public CustomOverlayView getGridOverlayView() {
        return mLightWireView;
    }
}
