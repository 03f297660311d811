/*
 * A settings row with a title and an on-off switch, measured at a fixed height like
 * SettingsListItem; it exposes only the switch's state setter and listener so the fragment can
 * control it.
 */
package cn.talrolor.meiya.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;
import com.sevenheaven.iosswitch.ShSwitchView;

public class SettingsListToggleItem extends RelativeLayout {
    TextView titleView;
    ShSwitchView switchView;
    int itemHeight;

    public SettingsListToggleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.li_settings_toggle_item, this, true);
        titleView = (TextView) findViewById(R.id.tv_li_title);
        switchView = (ShSwitchView) findViewById(R.id.sv_li_toggle);

        // Shares the SettingsListItem styleable and reads only index 0, the title.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsListItem, 0, 0);
        String title = a.getString(0);
        setTitle(title);
        a.recycle();

        // 内边距
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics());
        // 10 dp of horizontal padding converted to pixels, with none vertically.
        setPadding(padding, 0, padding, 0);

        itemHeight = getResources().getDimensionPixelSize(R.dimen.seven_dp);
        setBackgroundResource(R.drawable.round_corner_item_bg_selector);

    }

    public void setTitle(int res) {
        titleView.setText(res);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly itemHeight pixels whatever the parent asks for; the
        // width passes through unchanged.
        int heightMeasureSpecSmall = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpecSmall);
    }

    /**
     * Forwards the listener to the switch, so it receives the switch's own state changes.
     */
    public void setOnSwitchStateChangeListener(ShSwitchView.OnSwitchStateChangeListener onSwitchStateChangeListener) {
        switchView.setOnSwitchStateChangeListener(onSwitchStateChangeListener);
    }

    public void setOn(boolean on) {
        switchView.setOn(on);
    }
}
