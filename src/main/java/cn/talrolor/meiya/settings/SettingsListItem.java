/*
 * A settings row view. It inflates an icon, a title and a subtitle into itself, fills them from
 * XML attributes and measures itself at a fixed height. Callers change the text later through the
 * setters.
 */
package cn.talrolor.meiya.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarel.meiya.R;

public class SettingsListItem extends RelativeLayout {
    ImageView icon;
    TextView titleView;
    TextView subTitleView;

    int subTitleHeight;

    public SettingsListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.li_settings_item, this, true);
        icon = (ImageView) findViewById(R.id.iv_li_round_corner_background);
        titleView = (TextView) findViewById(R.id.tv_li_title);
        subTitleView = (TextView) findViewById(R.id.tv_li_sub_title);

        // Reads styleable values by index: 0 is the title, 1 the subtitle, and 2 whether to show
        // the icon, which defaults to true.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsListItem, 0, 0);
        String title = a.getString(0);
        String subTitle = a.getString(1);
        boolean showIcon = a.getBoolean(2, true);
        setTitle(title);
        setSubTitle(subTitle);

        // A hidden icon is shrunk to one pixel square rather than removed, so it stays in the
        // layout.
        if (!showIcon) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            params.width = 1;
            params.height = 1;
        }
        // Recycled once all attributes are read, because TypedArray instances are pooled.
        a.recycle();

        // 内边距
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics());
        // 10 dp converted to pixels for the current density, for example 20 px on the left and
        // right at density 2.0; vertical padding is zero.
        setPadding(padding, 0, padding, 0);

        subTitleHeight = getResources().getDimensionPixelSize(R.dimen.seven_dp);
        setBackgroundResource(R.drawable.round_corner_item_bg_selector);

    }

    public void setTitle(int res) {
        titleView.setText(res);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setSubTitle(int res) {
        subTitleView.setText(res);
    }

    public void setSubTitle(String text) {
        subTitleView.setText(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored: the row is always measured exactly subTitleHeight
        // pixels tall, taken from the seven_dp dimension, while the width passes through.
        int heightMeasureSpecSmall = MeasureSpec.makeMeasureSpec(subTitleHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpecSmall);
    }
}
