/*
 * Settings row with a title, a switch and a divider, built from the same styleable array as
 * SettingsListItem but reading only the title (index 0) and the divider flag (index 5, default
 * true). Its height is forced to the shared settings item dimension in onMeasure, and the switch
 * state and change listener pass straight through to the ShSwitchView.
 */
package com.evvarel.beauty.ui.Base.widget.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.beauty.AppResources;
import com.evvarel.meiya.R;
import com.sevenheaven.iosswitch.ShSwitchView;

public class SettingsListToggleItem extends RelativeLayout {
    int itemHeight;
    ShSwitchView toggle;
    TextView tvTitle;
    View vLine;


    public SettingsListToggleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_settings_list_toggle, this, true);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        toggle = (ShSwitchView) findViewById(R.id.svToggle);
        vLine = findViewById(R.id.v_line);
        // Indices 1 to 4 of this array are not read here, so subtitle, arrow, bind and padding
        // attributes set in XML have no effect on this row.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppResources.ExpandableTextViewStyleable.SettingsListItem, 0, 0);
        String title = typedArray.getString(0);
        boolean showLine = typedArray.getBoolean(5, true);
        vLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
        setTitle(title);

        typedArray.recycle();
        int dp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        itemHeight = getResources()
                .getDimensionPixelSize(R.dimen.height_settings_item);
        setBackgroundResource(R.drawable.selector_item);
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Same fixed-height measure as the plain settings row, so both row kinds come out equal in
     * height.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    public void setOnSwitchStateChangeListener(ShSwitchView.OnSwitchStateChangeListener listener) {
        toggle.setOnSwitchStateChangeListener(listener);
    }

    public boolean isOn() {
        return toggle.isOn();
    }

    public void setOn(boolean isOn) {
        toggle.setOn(isOn);
    }
}
