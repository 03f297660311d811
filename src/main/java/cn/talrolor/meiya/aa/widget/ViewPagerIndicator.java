/*
 * A radio group of page dots: setup rebuilds one button per page, and setCurrent checks the button
 * at a page index. Each button's id equals its index, which is how setCurrent turns an index into
 * an id for check.
 */
package cn.talrolor.meiya.aa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.talrolor.meiya.aa.application.APP;
import com.evvarel.meiya.R;

public class ViewPagerIndicator extends RadioGroup {

    int indicatorDrawableRes = R.drawable.ic_page_point;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorDrawableResource(int indicatorDrawableRes) {
        this.indicatorDrawableRes = indicatorDrawableRes;
    }

    public void setup(int itemCount) {
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(APP.getInstance().getApplicationContext());
        // The itemCount > 1 test means 0 or 1 pages leave the group empty, showing no dots.
        for (int i = 0; i < itemCount && itemCount > 1; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.banner_points, this, false);
            radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, indicatorDrawableRes, 0, 0);
            radioButton.setId(i);
            addView(radioButton);
        }

    }

    public void setCurrent(int index) {
        try {
            // High indices are skipped; a negative index gives a null child, and the resulting
            // exception is swallowed, so nothing is checked.
            if (index < getChildCount()) {
                check(getChildAt(index).getId());
            }
        } catch (Exception ignored) {
        }
    }
}
