package com.evvarel.meiya.ui.tutorial.detail;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.evvarel.meiya.ui.good.detail.GoodDetailActivity;

/** A tap (or double tap) on a product used in the tutorial opens the good it is sold as. */
class ProductDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final TutorialDetailHeaderPresenter presenter;
    private final long goodId;
    private final int productId;

    ProductDoubleTapListener(TutorialDetailHeaderPresenter presenter, long goodId, int productId) {
        this.presenter = presenter;
        this.goodId = goodId;
        this.productId = productId;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        GoodDetailActivity.start(goodId);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        GoodDetailActivity.start(goodId);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
