/*
 * No-op implementation of the nineoldandroids AnimatorListener, so a subclass overrides only the
 * animation callbacks it needs.
 */
package cn.talrolor.meiya.aa.base;

import com.nineoldandroids.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
