/*
 * Supplies a pull-to-refresh header for PtrFrameLayout that only inflates ptr_empty_header into
 * itself and ignores every UI callback. The header's look therefore stays fixed through reset,
 * prepare, begin, complete and position changes.
 */
package com.evvarel.meiya.ui.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evvarel.meiya.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrEmptyHeader extends FrameLayout implements PtrUIHandler {

    public PtrEmptyHeader(Context context) {
        super(context);
        // Passing true attaches the inflated layout as a child of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.ptr_empty_header, this, true);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    }
}
