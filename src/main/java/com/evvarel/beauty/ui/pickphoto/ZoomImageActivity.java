/*
 * Shows one image in a zoomable view and works in one of two modes. In browse mode the toolbar is
 * hidden and a tap closes the screen. Otherwise the toolbar's confirm returns the path and the
 * decoded image's width and height as the activity result. Confirm does nothing until Fresco
 * reports the final image, which fills width and height and sets isLoadFinish.
 */
package com.evvarel.beauty.ui.pickphoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.fresco.zoom.ZoomTapListener;
import com.evvarel.beauty.ui.Base.widget.fresco.zoom.ZoomableDraweeView;
import com.evvarel.meiya.R;

public class ZoomImageActivity extends BaseBugTagActivity {

    /**
     * This key carries the image path in the launching intent and also in the result intent.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_IMAGE_WIDTH = "image_width";
    public static final String EXTRA_IMAGE_HEIGHT = "image_height";
    public static final String EXTRA_IMAGE_BROWSE = "is_browse";

    @BindView(R.id.zoomable_view)
    ZoomableDraweeView zoomableView;
    @BindView(R.id.myToolBar_zoom)
    MyToolBar myToolBarZoom;

    private int width;
    private int height;
    private String path;
    /**
     * Set once the final image is loaded. Confirm is ignored until then.
     */
    private boolean isLoadFinish;
    private boolean isBrowse;

    /**
     * No browse flag is sent, so isBrowse reads false and the toolbar with its confirm stays
     * visible. The result goes to the fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment, String path, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ZoomImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, path);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Launches without waiting for a result, so nothing set by confirm reaches the caller.
     */
    public static void start(Context context, String path, boolean isBrowse) {
        Intent intent = new Intent(context, ZoomImageActivity.class);
        intent.putExtra(EXTRA_IMAGE_PATH, path);
        intent.putExtra(EXTRA_IMAGE_BROWSE, isBrowse);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_zoom_image;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        myToolBarZoom.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View backLayout) {
                finish();
            }

            @Override
            protected void onConfirmClick(View confirmLayout) {
                // A confirm before the image has loaded is ignored, so width and height are never
                // sent as 0.
                if (isLoadFinish) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_IMAGE_PATH, path);
                    intent.putExtra(EXTRA_IMAGE_WIDTH, width);
                    intent.putExtra(EXTRA_IMAGE_HEIGHT, height);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        isBrowse = getIntent().getBooleanExtra(EXTRA_IMAGE_BROWSE, false);
        // In browse mode both this click listener and the tap listener below close the screen.
        if (isBrowse) {
            myToolBarZoom.setVisibility(View.GONE);
            zoomableView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    finish();
                }
            });
        }
        // Lets a parent take touch events even while the image is zoomed in.
        zoomableView.setAllowTouchInterceptionWhileZoomed(true);
        zoomableView.setIsLongpressEnabled(false);
        zoomableView.setTapListener(new ZoomTapListener(zoomableView) {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Outside browse mode, taps keep the default zoom behaviour of ZoomTapListener.
                if (isBrowse) {
                    finish();
                    return true;
                } else {
                    return super.onSingleTapUp(e);
                }
            }
        });
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(FrescoImageLoader.toUri(path))
                .setControllerListener(new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        onFinalImageLoaded(id, (ImageInfo) imageInfo, animatable);
                    }

                    public void onFinalImageLoaded(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // Records the decoded image's pixel size, which confirm returns in the
                        // result.
                        width = imageInfo.getWidth();
                        height = imageInfo.getHeight();
                        isLoadFinish = true;
                    }
                })
                .build();
        zoomableView.setController(controller);
    }
}
