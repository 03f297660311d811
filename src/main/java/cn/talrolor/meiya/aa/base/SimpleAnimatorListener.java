package cn.talrolor.meiya.aa.base;

import com.nineoldandroids.animation.Animator;

/**
 * Empty bodies for all four listener methods, so subclasses override only the ones they need.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void a(Animator animation) {

    }

    @Override
    public void b(Animator animation) {

    }

    @Override
    public void c(Animator animation) {

    }

    @Override
    public void d(Animator animation) {

    }
}
