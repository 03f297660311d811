/*
 * Pull-to-refresh header that inflates its own layout and drives a frame animation during refresh.
 * Of the PtrUIHandler callbacks, only refresh begin and complete act: they start and stop the
 * progress image's background when it is an AnimationDrawable. Reset, prepare and position changes
 * do nothing.
 */
package com.evvarel.meiya.ui.main.user;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvarel.meiya.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class UserPtrHeader extends FrameLayout implements PtrUIHandler {

    private ImageView ivPtrProgress;

    public UserPtrHeader(Context context) {
        super(context);
        // Attaches the inflated layout to this FrameLayout, so ivPtrProgress is found inside it.
        LayoutInflater.from(context).inflate(R.layout.my_user_ptr_header, this, true);
        ivPtrProgress = (ImageView) findViewById(R.id.ivPtrProgress);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // The instanceof check leaves any other background kind untouched instead of failing on
        // the cast.
        if (ivPtrProgress.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) ivPtrProgress.getBackground()).start();
        }

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (ivPtrProgress.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) ivPtrProgress.getBackground()).stop();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {

    }
}
