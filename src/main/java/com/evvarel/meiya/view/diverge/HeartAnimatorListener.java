/*
 * Takes one heart's view back out of its AnimDivergeView once that heart's animator finishes.
 */
package com.evvarel.meiya.view.diverge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Removes the heart when its animation ends.
 */
class HeartAnimatorListener extends AnimatorListenerAdapter {
    private final AnimDivergeView view;
    private final View heart;

    HeartAnimatorListener(AnimDivergeView view, View heart) {
        this.view = view;
        this.heart = heart;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls this after cancel(), so a cancelled heart is removed too.
        view.removeView(heart);
    }
}
