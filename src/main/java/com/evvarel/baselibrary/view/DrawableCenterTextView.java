/*
 * Centres the content by translating the canvas before the normal TextView drawing runs. A left
 * drawable shifts the canvas right by half the spare width; failing that, a top drawable shifts it
 * down by half the spare height. With no compound drawable, gravity is forced instead.
 */
package com.evvarel.baselibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 *  TextView存在drawableLeft或drawableTop时，使文字与图片整体居中；没有任何drawable时设置gravity居中
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (!allDrawablesIsNull(drawables)) {
            float textWidth;
            // Example: view width 300, text 100 px wide, drawable padding 8 and an icon 24 wide
            // give 132, so the canvas moves (300 - 132) / 2 = 84 right. A right or bottom drawable
            // on its own causes no shift.
            if (drawables[0] != null) {
                textWidth = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding() + drawables[0].getIntrinsicWidth();
                canvas.translate((getWidth() - textWidth) / 2, 0);
            }else if(drawables[1] != null){
                Rect rect = new Rect();
                // Uses the height of the text's ink bounds, not the line height, as the text's
                // vertical extent.
                getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), rect);
                textWidth = rect.height() + getCompoundDrawablePadding() + drawables[1].getIntrinsicHeight();
                canvas.translate(0, (getHeight() - textWidth) / 2);
            }
        } else {
            // Checked first so setGravity is not called again on every draw once gravity is
            // already CENTER.
            if (getGravity() != Gravity.CENTER) {
                setGravity(Gravity.CENTER);
            }
        }
        super.onDraw(canvas);
    }

    private boolean allDrawablesIsNull(Drawable[] drawables) {
        boolean isNull = true;
        if (drawables != null) {
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    isNull = false;
                    break;
                }
            }
        }
        return isNull;
    }

}
