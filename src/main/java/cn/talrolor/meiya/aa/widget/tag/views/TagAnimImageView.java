/*
 * Draws a marker image using the tag_anim_0 background, placed at a point inside a RelativeLayout
 * and pulsing with a looping scale-and-fade animation. The three margins start in dp and are
 * converted to pixels in place by initDimens, which every constructor runs. placeAt then uses
 * these pixel offsets so the given point falls at a fixed spot inside the image. startAnimation
 * creates and starts an AnimatorSet, which getAnimatorSet exposes so callers can control it.
 */
package cn.talrolor.meiya.aa.widget.tag.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talrolor.meiya.aa.util.LogUtil;

import com.evvarel.meiya.R;
import cn.talrolor.meiya.aa.util.PixelUtil;

public class TagAnimImageView extends ImageView {

    /**
     * These values are in dp only until initDimens overwrites them with pixel values.
     */
    private int marginTop = 10;
    private int marginLeft = 18;
    private int marginRight = 32;

    private AnimatorSet as;

    public TagAnimImageView(Context context) {
        super(context);

        initDimens(context);

    }

    public TagAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDimens(context);
    }

    public TagAnimImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initDimens(context);
    }


    private void initDimens(Context context) {

        setBackgroundResource(R.drawable.tag_anim_0);

        marginTop = PixelUtil.dpToPx(context, marginTop);
        marginLeft = PixelUtil.dpToPx(context, marginLeft);
        marginRight = PixelUtil.dpToPx(context, marginRight);

        LogUtil.log("TagAnimImageView", "top = " + marginTop);
        LogUtil.log("TagAnimImageView", "left = " + marginLeft);
        LogUtil.log("TagAnimImageView", "right = " + marginRight);

    }

    /**
     * The leftMargin and topMargin are set so that (x, y) lands at the marker's anchor.
     * Left-pointing tags shift by marginLeft and right-pointing tags by marginRight. For example,
     * at density 2 with x = 200 and a left tag, leftMargin = 200 - 36 = 164, and with y = 100,
     * topMargin = 100 - 20 = 80.
     */
    public final void placeAt(int x, int y, boolean isLeftDirectionTag) {

        // The cast needs the view's params to be RelativeLayout params. When the view has no
        // params yet, wrap-content params are created instead.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        int cutX;
        if (isLeftDirectionTag) {
            cutX = marginLeft;
        } else {
            cutX = marginRight;
        }

        LogUtil.log("TagAnimImageView", "x = " + x);
        LogUtil.log("TagAnimImageView", "y = " + y);
        LogUtil.log("TagAnimImageView", "cutX = " + cutX);

        layoutParams.leftMargin = x - cutX;
        layoutParams.topMargin = y - marginTop;
        layoutParams.rightMargin = -100;
        setLayoutParams(layoutParams);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void startAnimation() {

        // Each animator repeats forever from the start. The view grows to three times its size
        // while fading from 0.6 opacity to fully transparent, which makes a repeating ripple.
        ValueAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 3.0f);
        ValueAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 3.0f);
        ValueAnimator animatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 0.6f, 0.0f);
        animatorX.setRepeatMode(ValueAnimator.RESTART);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatMode(ValueAnimator.RESTART);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorAlpha.setRepeatMode(ValueAnimator.RESTART);
        animatorAlpha.setRepeatCount(ValueAnimator.INFINITE);

        as = new AnimatorSet();
        // The duration set on the AnimatorSet applies to all three child animators.
        as.setDuration(1700);
        // The start delay is random, between 1000 and 1800 ms, and applies only to the first run.
        // Because of this, markers started together do not pulse in step.
        as.setStartDelay((long) (1000 + Math.random() * 800));

        as.play(animatorX).with(animatorY).with(animatorAlpha);
        as.setInterpolator(new AccelerateInterpolator(1f));

        as.start();

    }

    /**
     * This returns null until startAnimation has run. Each call to startAnimation replaces the set
     * that was kept before.
     */
    public AnimatorSet getAnimatorSet() {
        return as;
    }

}
