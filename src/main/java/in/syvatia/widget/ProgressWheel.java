/*
 * Draws a gray 270-degree arc, 3 dp thick, centred in the view. It draws it only while the
 * spinning flag is set. startIncrementLoop and stopIncrementLoop just flip that flag and redraw.
 * Each onDraw that draws moves the start angle 8 degrees and asks for the next animation frame, so
 * the wheel keeps turning until stopIncrementLoop is called.
 */
package in.syvatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading wheel: an arc that turns while the increment loop runs; nothing shows otherwise.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning;
    /**
     * Start angle of the arc in degrees, kept in [0, 360) by the modulo in onDraw; stopping does
     * not reset it, so a restart resumes from the last angle.
     */
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.GRAY);
    }

    public void startIncrementLoop() {
        spinning = true;
        invalidate();
    }

    public void stopIncrementLoop() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 40 dp square; resolveSize replaces this with the parent's exact size, or caps it
        // at an AT_MOST limit.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the flag off nothing is drawn and no further frame is requested, which ends the
        // loop.
        if (!spinning) return;
        float stroke = paint.getStrokeWidth();
        // The stroke is centred on the rectangle's edge, so shrinking by one stroke width keeps it
        // inside the view: an 80x100 view with a 6 px stroke gives d=74, left=3, top=13.
        float d = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - d) / 2f;
        float top = (getHeight() - d) / 2f;
        bounds.set(left, top, left + d, top + d);
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (spinning) {
            // 8 degrees per frame, wrapping: 352 + 8 = 360 becomes 0.
            angle = (angle + 8) % 360;
            postInvalidateOnAnimation();
        }
    }
}
