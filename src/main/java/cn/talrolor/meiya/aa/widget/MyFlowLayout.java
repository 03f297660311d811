/*
 * Places children left to right and starts a new row when the next child, margins included, would
 * pass the width. onMeasure walks the children once to find the widest row and the sum of row
 * heights, and uses these unless the spec is EXACTLY. onLayout splits the children into rows again
 * against the actual width, stores them in lineViews and lineHeights, and places each row below
 * the previous one. Both passes cast every child's params to MarginLayoutParams, which the
 * layout-param overrides guarantee.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义FlowLayout布局
 *
 */
public class MyFlowLayout extends ViewGroup {

    /**
     * Rebuilt from scratch on every onLayout; lineViews.get(i) is the row whose height is
     * lineHeights.get(i).
     */
    private List<List<View>> lineViews = new ArrayList<>();
    private List<Integer> lineHeights = new ArrayList<>();

    public MyFlowLayout(Context context) {
        this(context, null);
    }

    public MyFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 存储一下实际上需要的一个width、height
        int realWidth = 0;
        int realHeight = 0;

        // 获得孩子数量
        int childCount = getChildCount();

        int lineHeight = 0;
        int lineWidth = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Measured against this view's full specs, so the child's own margins are not
            // subtracted from the space it is offered.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 获得孩子的lp
            LayoutParams lp = child.getLayoutParams();
            // Every child carries MarginLayoutParams. XML children get them from
            // generateLayoutParams; children added in code are converted by checkLayoutParams.
            MarginLayoutParams realLp = (MarginLayoutParams) lp;
            // 获得孩子实际上占用的宽度
            int childMeasuredWidth = child.getMeasuredWidth() + realLp.leftMargin + realLp.rightMargin;
            // 获得孩子实际上占用的高度.
            int childMeasureHeight = child.getMeasuredHeight() + realLp.topMargin + realLp.bottomMargin;
            // Example with width 300 and child widths 120, 120 and 100: the third child gives 240
            // + 100 > 300, so row one closes at 240 and the new row starts at 100.
            if (lineWidth + childMeasuredWidth > width) {
                realWidth = Math.max(realWidth, lineWidth);
                realHeight += lineHeight;
                lineWidth = childMeasuredWidth;
                lineHeight = childMeasureHeight;
            } else {
                lineWidth += childMeasuredWidth;
                lineHeight = Math.max(lineHeight, childMeasureHeight);
            }

            // 到最后一个孩子，比较特殊，因为也有可能到了最后一个孩子也没有换行啊
            if (i == childCount - 1) {
                // Closes the final row: in the example, realWidth stays max(240, 100) = 240 and
                // realHeight gains the last row's height. With no children neither step runs, and
                // the size is 0 by 0 unless EXACTLY.
                realWidth = Math.max(realWidth, lineWidth);
                realHeight += lineHeight;
            }
        }
        // EXACTLY uses the spec size; AT_MOST and UNSPECIFIED report the content size, which is
        // not clipped to an AT_MOST limit.
        int realW = (modeWidth == MeasureSpec.EXACTLY ? width : realWidth);
        int realH = (modeHeight == MeasureSpec.EXACTLY ? height : realHeight);
        setMeasuredDimension(realW, realH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 清除之前保存的内容
        lineViews.clear();
        lineHeights.clear();

        // 获得容器的宽度
        int width = getWidth();

        // 保存当前行宽
        int lineWidth = 0;
        // 保存当前行高
        int lineHeight = 0;
        // 存储当前行的所有子View
        List<View> lineList = new ArrayList<>();
        // 当前viewgroup所有子view的数量
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // 获得childview的LP
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // 获得childView占用的宽度和高度
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();
            // 如果当前的宽度已经>容器的宽度，就换行
            if (cWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                // 记录这行的高度
                lineHeights.add(lineHeight);
                // 记录这行的所有子view
                lineViews.add(lineList);

                lineWidth = 0;//开启新行

                // The child that did not fit opens the new row, so its height seeds lineHeight;
                // the shared steps below then add it.
                lineHeight = cHeight + lp.topMargin + lp.bottomMargin;
                lineList = new ArrayList<>();
            }
            // 叠加计算每一行的宽（其实就是所有子view的宽之和）
            lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);

            // 存一份到本地集合
            lineList.add(child);
        }
        // 到循环结束loop后，再整理一下
        lineHeights.add(lineHeight);
        lineViews.add(lineList);

        // 设置子View的位置
        int left = 0;
        // Rows start at this view's top-left corner.
        int top = 0;
        // 获得行数
        int lineNum = lineViews.size();
        for (int i = 0; i < lineNum; i++) {
            // 当前的一行
            lineList = lineViews.get(i);
            // 获得一行的高度
            lineHeight = lineHeights.get(i);
            for (int j = 0; j < lineList.size(); j++) {
                View child = lineList.get(j);
                // GONE children still took part in row breaking above, but they are not placed and
                // do not advance left.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);

                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = 0;
            // Each row sits below the previous one, offset by that row's tallest child plus its
            // vertical margins.
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Copies only width and height from foreign params, so converted children start with zero
     * margins.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Returning false for other types makes ViewGroup convert them through
     * generateLayoutParams(LayoutParams) when they are added.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
