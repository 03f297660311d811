/*
 * A settings row that shows a title, an on/off switch and an optional bottom divider, inflated
 * from a layout into this RelativeLayout. The title and the divider's visibility are read once
 * from the SettingsListItem styleable attributes. The switch state is read, set and observed by
 * passing each call straight to the switch view. The row's height comes from a dimension resource,
 * whatever the parent asks for.
 */
package com.evvarel.beauty.common.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.beauty.AttrIds;
import com.evvarel.meiya.R;
import com.sevenheaven.iosswitch.ShSwitchView;

public class SettingsListToggleItem extends RelativeLayout {

    TextView titleView;
    ShSwitchView toggleView;
    View dividerView;
    int itemHeight;

    public SettingsListToggleItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.item_settings_list_toggle, this, true);
        titleView = (TextView) findViewById(R.id.tvTitle);
        toggleView = (ShSwitchView) findViewById(R.id.svToggle);
        dividerView = findViewById(R.id.v_line);

        // The styleable is read through the theme with no default style. Index 0 is read as the
        // title and index 5 as the divider flag.
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, AttrIds.Styleable.SettingsListItem, 0, 0);

        setTitle(array.getString(0));
        // The divider is shown unless the attribute is explicitly set to false.
        boolean showDivider = array.getBoolean(5, true);
        this.dividerView.setVisibility(showDivider ? VISIBLE : GONE);
        // recycle must come after every read from the array, because the array cannot be used once
        // it has been recycled.
        array.recycle();

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());

        itemHeight = getResources().getDimensionPixelSize(R.dimen.height_settings_item);

        setBackgroundResource(R.drawable.selector_item);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec, but height is always forced to exactly itemHeight
        // pixels, so any layout height set on this row has no effect.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight,
                MeasureSpec.EXACTLY));
    }

    public void setOnSwitchStateChangeListener(ShSwitchView.OnSwitchStateChangeListener listener) {
        toggleView.setOnSwitchStateChangeListener(listener);
    }

    public boolean isOn() {
        return toggleView.isOn();
    }

    public void setOn(boolean on) {
        toggleView.setOn(on);
    }
}
