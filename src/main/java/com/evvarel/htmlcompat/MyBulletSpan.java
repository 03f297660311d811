/*
 * Draws a list marker in a paragraph's leading margin: a filled circle for unordered items, or the
 * item number and a dot for ordered ones. The marker is painted only on the span's first line, and
 * the paint's style and color are put back afterwards so later drawing with this Paint is
 * unchanged.
 */
package com.evvarel.htmlcompat;

import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.BulletSpan;

public class MyBulletSpan extends BulletSpan {
    /**
     * Shared by every instance and built lazily on the first hardware-accelerated draw; centred at
     * the origin with radius 1.2 * 6 = 7.2, then moved into place by translating the canvas.
     */
    private static Path circlePath = null;
    private final int indent;
    private final boolean useColor;
    private final int color;
    private boolean ordered = false;
    private int number;

    public MyBulletSpan() {
        this.indent = 4;
        this.useColor = false;
        this.color = 0;
    }

    public MyBulletSpan(int indent, boolean isOdered, int number) {
        this.indent = indent;
        this.useColor = false;
        this.color = 0;
        ordered = isOdered;
        this.number = number;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeFields(dest, flags);
    }

    public void writeFields(Parcel dest, int flags) {
        dest.writeInt(indent);
        dest.writeInt(this.useColor ? 1 : 0);
        dest.writeInt(this.color);
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The default indent of 4 gives a 16-pixel margin.
        return 12 + indent;
    }

    @TargetApi(11)
    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout l) {
        // Each line of the span calls this; only the line starting where the span starts draws, so
        // a two-line item gets one marker.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style prevStyle = p.getStyle();
            int prevColor = 0;

            if (useColor) {
                prevColor = p.getColor();
                p.setColor(color);
            }

            p.setStyle(Paint.Style.FILL);

            if (c.isHardwareAccelerated()) {
                if (circlePath == null) {
                    circlePath = new Path();
                    circlePath.addCircle(0.0f, 0.0f, 1.2f * 6, Path.Direction.CW);
                }

                c.save();
                if (!ordered) {
                    // dir is -1 for right-to-left text, so the centre sits 7.2 left of x there;
                    // vertically it sits 7.2 above the line's midpoint.
                    c.translate(x + dir * 1.2f * 6, (top + bottom) / 2.0f - 1.2f * 6);
                    c.drawPath(circlePath, p);
                } else {
                    c.drawText(this.number + ".", x + dir, baseline, p);
                }
                // Undoes the translate so later drawing on this canvas is not shifted.
                c.restore();
            } else {
                if (!ordered) {
                    // Without hardware acceleration the circle is drawn directly with radius 6 at
                    // the same centre.
                    c.drawCircle(x + dir * 1.2f * 6, (top + bottom) / 2.0f - 1.2f * 6, 6, p);
                }else {
                    c.drawText(this.number + ".", x + dir, baseline, p);
                }
            }

            if (useColor) {
                p.setColor(prevColor);
            }

            p.setStyle(prevStyle);
        }
    }
}
