/*
 * A horizontal row of page-indicator dots, where one dot shows the selected drawable. Drawables,
 * dot size and spacing come from the IndicatorDot styleable. When an attribute is absent, resource
 * drawables and 6 by 6 dp dots spaced 8 dp apart are used instead. setIndicatorNum rebuilds the
 * row as ImageViews kept in the dots list, and setCurrentItem moves the selection within that
 * list. The drawable and spacing setters only change the stored values, so they apply to dots
 * built by the next setIndicatorNum call.
 */
package com.evvarel.beauty.ui.Base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvarel.beauty.AttrIds;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

public class IndicatorDot extends LinearLayout {

    private Context context;

    private Drawable normalDrawable;

    private Drawable selectedDrawable;

    /**
     * These fields hold dp values until the constructor converts them; after construction they
     * hold pixels.
     */
    private int dotWidth = 6;

    private int dotHeight = 6;

    private int dotSpacing = 8;

    private List<ImageView> dots = new ArrayList<>();

    public IndicatorDot(Context context) {
        this(context, null);
    }

    public IndicatorDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.Styleable.IndicatorDot);

        normalDrawable = ta.getDrawable(0);
        if (null == normalDrawable) {
            normalDrawable = this.context.getResources().getDrawable(
                    R.drawable.dot_vp_normal);
        }

        selectedDrawable = ta.getDrawable(1);
        if (null == selectedDrawable) {
            selectedDrawable = this.context.getResources().getDrawable(
                    R.drawable.dot_vp_selected);
        }

        // A dimension of zero or less, which includes an absent attribute, falls back to the dp
        // default. For example, 6 dp at density 1.5 gives 9 px.
        int width = (int) ta.getDimension(2, 0);
        int height = (int)ta.getDimension(3, 0);

        dotWidth = width > 0 ? width : dpToPx(dotWidth);

        dotHeight = height > 0 ? height : dpToPx(dotHeight);

        int spacing = (int) ta.getDimension(4, 0);

        dotSpacing = spacing > 0 ? spacing : dpToPx(dotSpacing);

        ta.recycle();

    }

    public void setIndicatorNum(int num) {
        removeAllViews();
        dots.clear();
        // With zero or one page no dots are created, which leaves the row empty and makes
        // setCurrentItem do nothing.
        if (num > 1) {
            for (int i = 0; i < num; i++) {
                ImageView imageView = new ImageView(context);
                if (i == 0) {
                    imageView.setImageDrawable(selectedDrawable);
                } else {
                    imageView.setImageDrawable(normalDrawable);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotWidth, dotHeight);
                // The spacing is a right margin on every dot, so the last dot also carries
                // trailing space.
                lp.setMargins(0, 0, dotSpacing, 0);

                dots.add(imageView);
                addView(imageView, lp);
            }
        }
    }

    public void setCurrentItem(int position) {
        // An out-of-range position returns early and leaves the current selection as it was.
        if (position > dots.size() - 1 || position < 0) {
            return;
        } else {
            for (int i = 0; i < dots.size(); i++){
                dots.get(i).setImageDrawable(normalDrawable);
            }
            dots.get(position).setImageDrawable(selectedDrawable);
        }
    }

    public void setSpacing(int spacing) {
        // This setter takes dp, unlike the constructor attribute, which is read directly in
        // pixels.
        this.dotSpacing = dpToPx(spacing);
    }

    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public void setNormalDrawable(int res) {
        Drawable drawable = context.getResources().getDrawable(res);
        setNormalDrawable(drawable);
    }

    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public void setSelectedDrawable(int res) {
        Drawable drawable = context.getResources().getDrawable(res);
        setSelectedDrawable(drawable);
    }


    private int dpToPx(float dp) {
        // The result is truncated toward zero, so 6 dp at density 1.33 gives 7.98, which becomes 7
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
