/*
 * Floats small heart images up from the lower right corner of a RelativeLayout. init loads six
 * drawables and one layout-parameter object sized from the third image, and onMeasure caches the
 * view size that the start point and the random curve points depend on. Each addHeart call adds a
 * new ImageView with a random image and starts a combined animation. It plays a 300 ms
 * fade-and-grow entrance together with a 5 s animation along a curve that runs from near the
 * bottom right to a random point on the top edge. HeartAnimatorListener receives the animator's
 * events together with the heart view.
 */
package com.evvarel.meiya.view.diverge;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvarel.meiya.R;
import com.evvarel.meiya.utils.DensityUtils;

import java.util.Random;

/***
 * 点赞飘心动画区域
 */
public class AnimDivergeView extends RelativeLayout {

    private int dHeight;
    private int dWidth;
    private Drawable[] drawables;
    private Interpolator[] interpolators;
    private RelativeLayout.LayoutParams lp;

    private int mHeight;
    private int mWidth;
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private int mStartX;
    private int mStartY;
    private Random random = new Random();

    public AnimDivergeView(Context context) {
        super(context);
        init();
    }

    public AnimDivergeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimDivergeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AnimDivergeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        drawables = new Drawable[6];
        Drawable heart1 = getResources().getDrawable(R.drawable.ic_diverge_sm1);
        Drawable heart2 = getResources().getDrawable(R.drawable.ic_diverge_sm2);
        Drawable heart3 = getResources().getDrawable(R.drawable.ic_diverge_sm3);
        Drawable heart4 = getResources().getDrawable(R.drawable.ic_diverge_sm4);
        Drawable heart5 = getResources().getDrawable(R.drawable.ic_diverge_sm5);
        Drawable heart6 = getResources().getDrawable(R.drawable.ic_diverge_sm6);
        drawables[0] = heart1;
        drawables[1] = heart2;
        drawables[2] = heart3;
        drawables[3] = heart4;
        drawables[4] = heart5;
        drawables[5] = heart6;

        // Every heart is laid out in one box with heart3's intrinsic size, whichever of the six
        // images it shows.
        dHeight = heart3.getIntrinsicHeight();
        dWidth = heart3.getIntrinsicWidth();

        // This one LayoutParams object is reused by every heart added later; it pins each of them
        // to the parent's right and bottom edges.
        lp = new LayoutParams(dWidth, dHeight);
        lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);

        interpolators = new Interpolator[2];
        interpolators[0] = linearInterpolator;
        interpolators[1] = decelerateInterpolator;


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cached size feeds getPointF and the curve's start point; before the first measure
        // both values are 0.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /***
     * 起点坐标
     */
    public void setStartXY(int x, int y) {
        this.mStartX = x;
        this.mStartY = y;
    }

    /***
     * 增加点赞动画
     */
    public void addHeart() {
        ImageView ivAddHeart = new ImageView(getContext());
        // Picks uniformly among the six drawables; nextInt's bound is exclusive, so the index runs
        // from 0 to 5.
        ivAddHeart.setImageDrawable(drawables[random.nextInt(drawables.length)]);

        // The margins are one image size plus 15 dp from the right and bottom edges. For example,
        // a 60 px wide image with 15 dp converted to 30 px gives rightMargin 60 + 30 = 90 px.
        int dMargin = DensityUtils.dp2px(getContext(), 15);
        lp.rightMargin = dWidth + dMargin;
        lp.bottomMargin = dMargin + dHeight;
        ivAddHeart.setLayoutParams(lp);

        addView(ivAddHeart);

        Animator set = getAnimator(ivAddHeart);
        set.addListener(new HeartAnimatorListener(this, ivAddHeart));
        set.start();
    }

    private Animator getAnimator(View target) {
        AnimatorSet set = getEnterAnimtor(target);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        // The entrance and the curve animation start together. The outer set's linear interpolator
        // is applied to both children, and the set runs as long as the longer, 5 s curve
        // animation.
        finalSet.playTogether(set, bezierValueAnimator);
        finalSet.setInterpolator(linearInterpolator);
        finalSet.setTarget(target);
        return finalSet;
    }

    private AnimatorSet getEnterAnimtor(final View target) {
        // Each heart grows from nothing to full size while fading in from 20% opacity over 300 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0f, 1f);
        AnimatorSet enter = new AnimatorSet();
        enter.setDuration(300L);
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }

    private ValueAnimator getBezierValueAnimator(View target) {
        // Takes two random control points. getPointF(2) halves the y value, which keeps that point
        // in the upper half of the range, while getPointF(1) can fall anywhere in it.
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(2), getPointF(1));

        int dMargin = DensityUtils.dp2px(getContext(), 15);
        // The path starts one image width plus 15 dp left of the right edge and 15 dp above the
        // bottom. It ends at y 0 with a random x below the current width. getWidth must be
        // positive here, because Random.nextInt throws for a bound of 0.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, new PointF(mWidth - (dWidth + dMargin), mHeight - dMargin), new PointF(random.nextInt(getWidth()), 0));
        valueAnimator.addUpdateListener(new BezierUpdateListener(this, target));
        valueAnimator.setTarget(target);
        valueAnimator.setDuration(5000L);
        return valueAnimator;
    }

    /**
     * Returns a random point inside the view, kept 100 px away from the right and bottom edges
     * when the view is larger than 100 px. For example, mWidth 720 and mHeight 1000 give x below
     * 620 and y below 900, and scale 2 then gives y below 450 by integer division. A measured size
     * of 0 makes nextInt throw, so the view must be measured first.
     */
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();

        int maxWidth = (mWidth - 100) > 0 ? (mWidth - 100) : mWidth;
        pointF.x = random.nextInt(maxWidth);//减100防止出界
        int maxHeight = (mHeight - 100) > 0 ? (mHeight - 100) : mHeight;
        pointF.y = random.nextInt(maxHeight) / scale;
        return pointF;
    }
}
