// Stand-in for the "foregrounds" library's ForegroundImageView (me.fanxu123, not served by any
// registry): an ImageView that draws a foreground drawable over its image. Written from the callers.
package me.fanxu123.foregrounds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws an optional foreground drawable stretched over the whole view after the image, registers
 * itself as that drawable's callback so it can redraw it, and passes the view's drawable state to
 * stateful foregrounds.
 */
public class ForegroundImageView extends ImageView {
    private Drawable foregroundDrawable;

    public ForegroundImageView(Context context) {
        super(context);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForegroundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setForegroundResource(int resId) {
        setForegroundDrawable(resId == 0 ? null : getContext().getResources().getDrawable(resId));
    }

    public void setForegroundDrawable(Drawable drawable) {
        if (foregroundDrawable != null) {
            foregroundDrawable.setCallback(null);
        }
        foregroundDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
        }
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foregroundDrawable != null && foregroundDrawable.isStateful()) {
            foregroundDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == foregroundDrawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (foregroundDrawable != null) {
            foregroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            foregroundDrawable.draw(canvas);
        }
    }
}
