package com.evvarel.meiya.view.diverge;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

/**
 * Moves the heart along the curve and fades it out as it rises.
 */
class BezierUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View target;

    BezierUpdateListener(AnimDivergeView view, View target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PointF p = (PointF) animation.getAnimatedValue();
        target.setX(p.x);
        target.setY(p.y);
        target.setAlpha(1 - animation.getAnimatedFraction());
    }
}
