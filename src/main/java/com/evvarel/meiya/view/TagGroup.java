/*
 * Arranges tag text views left to right and wraps them into rows, like a flow layout. onMeasure
 * and onLayout use the same wrap rule, with horizontalSpacing between tags and verticalSpacing
 * between rows, so the measured height matches what is laid out. Tags added through addTopicTag
 * get the current mPreString in front of their text, and removeViewByText cuts that prefix back
 * off before it compares. One fixed view can be placed at index 0 and one at the end; hasHeader
 * and hasLast record them so that later adds and removals keep them in place.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.StyleableAttrs;

public class TagGroup extends ViewGroup {
    /**
     * Field initializers run after super(...) inside each constructor, so getResources() is
     * already available to these conversions.
     */
    private final float default_text_size = sp2px(13);
    private final float default_horizontal_spacing = dp2px(8);
    private final float default_vertical_spacing = dp2px(4);
    private final float default_horizontal_padding = dp2px(12);
    private final float default_vertical_padding = dp2px(3);
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Package-private so that the inner TagTopicView can read it through TagGroup.this when it
     * styles a new tag.
     */
    float textSize;
    int horizontalPadding;
    int verticalPadding;
    private boolean hasHeader = false;
    private boolean hasLast = false;
    private String mPreString = "";

    public TagGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute indices 0 to 4 of StyleableAttrs.TagGroup map to text size, the two spacings
        // and the two paddings, and any that are absent fall back to the defaults above.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TagGroup, defStyle, R.style.TagGroup);
        try {
            textSize = a.getDimension(0, default_text_size);
            horizontalSpacing = (int) a.getDimension(1, default_horizontal_spacing);
            verticalSpacing = (int) a.getDimension(2, default_vertical_spacing);
            horizontalPadding = (int) a.getDimension(3, default_horizontal_padding);
            verticalPadding = (int) a.getDimension(4, default_vertical_padding);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagGroup(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int topPadding;
        int bottomPadding;
        int leftPadding;
        int rightPadding;
        int childCount = getChildCount();
        int maxLineWidth = 0;
        int actualHeight = 0;
        int actualWidth = 0;

        topPadding = getPaddingTop();
        bottomPadding = getPaddingBottom();
        leftPadding = getPaddingLeft();
        rightPadding = getPaddingRight();

        // Children are measured first because the loop below reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int lineHeight = 0;
        int lineWidth = 0;
        int breaks = 0;
        int currentWidth;
        int currentHeight;
        for (int index = 0; index < childCount; index++) {
            View tag = getChildAt(index);
            currentWidth = tag.getMeasuredWidth();
            currentHeight = tag.getMeasuredHeight();
            if (tag.getVisibility() != GONE) {
                // lineWidth already includes the horizontalSpacing after the previous child. With
                // spacing 8, no padding and width 120, a 50 px child leaves lineWidth 58, and a
                // 60 px child then fits because 118 <= 120. As in onLayout, the side padding is
                // off the width.
                if (lineWidth + currentWidth > sizeWidth - leftPadding - rightPadding) {
                    // A wrapped child starts a new row, so the finished row's height and one
                    // verticalSpacing are added to the total. Rows of heights 20 and 24 with
                    // spacing 4 and no padding give 20 + 4 + 24 = 48.
                    actualHeight += lineHeight + verticalSpacing;
                    lineHeight = currentHeight;
                    breaks += 1;
                } else {
                    lineHeight = Math.max(lineHeight, currentHeight);
                    // Holds the child's right edge within the row so that the next line can add
                    // the trailing spacing.
                    currentWidth += lineWidth;
                }

                lineWidth = currentWidth + horizontalSpacing;
            }
        }

        actualHeight += lineHeight + topPadding + bottomPadding;

        // With a single row the width is the running row width, which includes the spacing after
        // the last child, plus the side padding. Once any row wraps, the full offered width is
        // reported.
        maxLineWidth = breaks == 0 ? lineWidth + leftPadding + rightPadding : sizeWidth;
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : maxLineWidth,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : actualHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();
        int childHeight = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();
            if (child.getVisibility() != GONE) {
                // Uses the same rule as onMeasure. With width 120, spacing 8 and no padding,
                // children of 50, 60 and 30 px are placed at x 0 and x 58, and the third goes to x
                // 0 on a new row because 126 + 30 > 120.
                if (xpos + childw > width - getPaddingRight()) {
                    xpos = getPaddingLeft();
                    // The row moves down by the tallest child of the previous row, not by the
                    // child that is now wrapping.
                    ypos += childHeight + verticalSpacing;
                    childHeight = childh;
                } else {
                    childHeight = Math.max(childHeight, childh);
                }
                child.layout(xpos, ypos, xpos + childw, ypos + childh);
                xpos += childw + horizontalSpacing;
            }
        }
    }


    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get this class's own LayoutParams type.
        return new LayoutParams(getContext(), attrs);
    }


    public float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public float sp2px(float sp) {
        // Unlike dp, sp also scales with the user's font size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Only stored here; setOnTagClickListener is the only place that sets it.
     */
    OnTagClickListener mOnTagClickListener;

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams() {
            // Both dimensions default to wrap content, which is what each new tag is given.
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * Non-static, so it can only be created with an enclosing TagGroup, whose padding and text
     * size it copies when it is constructed.
     */
    public class TagTopicView extends TextView {

        public TagTopicView(Context context) {
            this(context, null);
        }

        public TagTopicView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TagTopicView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            setPadding(TagGroup.this.horizontalPadding, TagGroup.this.verticalPadding,
                    TagGroup.this.horizontalPadding, TagGroup.this.verticalPadding);
            setLayoutParams(new LayoutParams());
            setGravity(Gravity.CENTER);
            // COMPLEX_UNIT_PX is used because textSize is already in pixels, either from
            // getDimension or from sp2px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, TagGroup.this.textSize);

            setBackgroundColor(Color.WHITE);
        }

    }


    public TagTopicView addTopicTag(String tag, int textColor) {
        TagTopicView tv = new TagTopicView(getContext());
        tv.setTextColor(textColor);
        // The current prefix is baked into the text at this point, so changing it later does not
        // change existing tags.
        tv.setText(setPreText(tag));
        tv.setOnClickListener(new TagGroupClickListener(TagGroup.this));
        addView(tv);
        return tv;
    }

    /**
     * Unlike the two-argument version, this one keeps a fixed last view at the end. With children
     * [header, a, last], the new tag goes to index 2, giving [header, a, new, last].
     */
    public TagTopicView addTopicTag(String tag, int textColor, int backgrounRes) {
        TagTopicView tv = new TagTopicView(getContext());
        tv.setTextColor(textColor);
        tv.setBackgroundResource(backgrounRes);
        tv.setText(setPreText(tag));
        tv.setOnClickListener(new TagGroupLastClickListener(TagGroup.this));
        if (hasLast) {
            addView(tv, getChildCount() - 1);
        } else {
            addView(tv);
        }
        return tv;
    }


    /**
     * 固定的要放在container首位的View
     */
    public void addDefaultHeaderTopicTag(String tag, int textColor) {
        TagTopicView tv = new TagTopicView(getContext());
        tv.setTextColor(textColor);
        // The header text does not get the prefix and has no click listener.
        tv.setText(tag);
        hasHeader = true;
        addView(tv, 0);
    }

    /**
     * 固定的要放在container最后的View
     */
    public void addDefaultLastTopicTag(String tag, int textColor, int backgroud, OnClickListener listener) {
        TagTopicView tv = new TagTopicView(getContext());
        tv.setTextColor(textColor);
        tv.setText(tag);
        tv.setBackgroundResource(backgroud);
        tv.setOnClickListener(listener);
        hasLast = true;
        addView(tv);
    }

    /**
     * 当前Container包含Last TagView
     */

    public boolean hasLast() {
        return hasLast;
    }


    public interface OnTagClickListener {
        void onTagClick(TagTopicView tagView, String text);
    }

    /**
     * 移除 所有除了第一个View的
     */
    public void removeAllViewButDefault() {
        // The last view is removed in both branches, so the flag is cleared. When hasHeader is
        // set, only child 0 survives.
        hasLast = false;
        if (hasHeader) {
            removeViewsInLayout(1, getChildCount() - 1);
        } else {
            removeAllViews();
        }

    }


    /**
     * 设置在文字前面的字符串
     */
    public void setDefaultPreTest(String string) {
        // Affects tags added later. It also changes how many characters getTagContent cuts off the
        // front of existing tags.
        mPreString = string;
    }

    /**
     * 移除指定的View
     *
     * @param str TagView展示的主体字符串
     */
    public void removeViewByText(String str) {
        int count = getChildCount();
        if (TextUtils.isEmpty(str) || count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            if (getChildAt(i) instanceof TextView) {
                TextView tv = (TextView) getChildAt(i);
                String childStr = tv.getText().toString();
                String parseString = getTagContent(childStr);
                // Tag texts are compared without their prefix. With prefix "#", a tag showing
                // "#abc" matches str "abc".
                if (parseString.equals(str)) {
                    removeView(tv);
                    // Only the first match is removed. Stopping also keeps the loop from reading
                    // indices that shifted after the removal.
                    break;
                }
            }
        }
    }

    private String setPreText(String preString) {
        StringBuffer sb = new StringBuffer(mPreString);
        sb.append(preString);
        return sb.toString();
    }


    final String getTagContent(String originalString) {
        // Assumes the text starts with the current prefix and drops exactly mPreString.length()
        // leading characters.
        return originalString.substring(mPreString.length(), originalString.length());
    }
}
