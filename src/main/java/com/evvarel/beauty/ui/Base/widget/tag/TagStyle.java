/*
 * Holds the sizes, colors and paints shared for drawing tags. The constructor converts the dp
 * fields to pixels once and then builds the paints, so the stroke width given to both stroke
 * paints is already in pixels.
 */
package com.evvarel.beauty.ui.Base.widget.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evvarel.baselibrary.utils.DensityUtils;

public class TagStyle {

    /**
     * The dp-marked fields hold dp only until the constructor runs; afterwards they hold pixels,
     * so any later assignment should be in pixels.
     */
    public int horizontalPadding = 4;//dp
    public int verticalPadding = 8;//dp
    public int textSize = 14;//dp
    public int strokeWidth = 1;//dp
    public int lineGap = 4;//dp

    public int textColor = 0xFFFFFFFF;// 文字颜色
    public int strokeColor = Color.WHITE; //边框颜色
    public int backgroundColor = 0x4D000000; //背景颜色
    public int borderShadowColor = 0xB3000000; //阴影颜色
    public int shadowColor = 0xB3000000; //阴影颜色
    public int offsetX = 6;//dp
    public int offsetY = 6;//dp

    /**
     * Created empty in initPaints and set nowhere in this class; GoodInfoImageTagViewGroup reads
     * its vertical center.
     */
    public Rect bounds;
    /**
     * cornerRadius and labelTextSize are not passed through convertDpToPx and keep the values
     * given here.
     */
    public float cornerRadius = 4f;

    public Paint fillPaint;
    public Paint strokePaint;
    public Paint shadowPaint;

    public int labelColor = Color.WHITE;
    public float labelTextSize = 12;

    private Context context;

    public TagStyle(Context context){
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // Runs before the paints are built because strokeWidth is copied into them.
        convertDpToPx();
        bounds = new Rect();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        strokePaint.setShadowLayer(1, 0, 0, shadowColor);

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(strokeWidth);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setShadowLayer(1, 0, 0, shadowColor);
    }

    private void convertDpToPx() {
        //转换成为px
        horizontalPadding = DensityUtils.dpToPx(context, horizontalPadding);
        verticalPadding = DensityUtils.dpToPx(context, verticalPadding);
        textSize = DensityUtils.dpToPx(context, textSize);
        strokeWidth = DensityUtils.dpToPx(context, strokeWidth);
        lineGap = DensityUtils.dpToPx(context, lineGap);
        offsetX = DensityUtils.dpToPx(context, offsetX);
        offsetY = DensityUtils.dpToPx(context, offsetY);
    }
}
