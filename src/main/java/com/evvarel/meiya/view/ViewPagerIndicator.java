/*
 * A row of radio-button dots, one per page, where the checked dot marks the current page. setup
 * rebuilds the dots from a page count, and setCurrent checks one by index.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;

public class ViewPagerIndicator extends RadioGroup {

    int mIndicatorResource = R.drawable.ic_page_point;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorDrawableResource(int indicatorDrawableResource) {
        this.mIndicatorResource = indicatorDrawableResource;
    }

    public void setup(int size) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(APP.getInstance().getApplicationContext());
        // Because of the size > 1 guard, zero or one page produces no dots. Each dot's id is its
        // index, which setCurrent relies on.
        for (int i = 0; i < size && size > 1; i++) {
            RadioButton view = (RadioButton) inflater.inflate(R.layout.banner_points, this, false);
            // setIndicatorDrawableResource must be called before setup for its drawable to reach
            // the dots.
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(0,mIndicatorResource,0,0);
            view.setId(i);
            addView(view);
        }
    }

    public void setCurrent(int current) {
        // A negative index makes getChildAt return null, and the resulting exception is swallowed,
        // so a bad index does nothing.
        try {
            if (current < getChildCount()) {
                check(getChildAt(current).getId());
            }
        } catch (Exception e) {
        }
    }
}
