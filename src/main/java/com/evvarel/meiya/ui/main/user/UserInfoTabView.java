/*
 * A profile tab button that shows a number line and a tip line, configured from styled attributes.
 * The constructor inflates its own layout and injects both text views. It reads number, suffix,
 * tip, two colors and the checked flag, then applies them through setNumber and setChecked.
 * onMeasure always forces the height to a fixed dimension, whatever height the parent offers.
 */
package com.evvarel.meiya.ui.main.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.StyleableAttrs;

/**
 * 个人主页的Tab按钮，使用了自定义的属性
 */
public class UserInfoTabView extends RelativeLayout {

    @InjectView(R.id.tvNumber)
    TextView tvNumber;
    @InjectView(R.id.tvTip)
    TextView tvTip;
    private int defaultTextColor;
    private int checkTextColor;
    private String numberText;
    /**
     * Pixel height read from height_user_info_tab; onMeasure imposes it on every measure pass.
     */
    int mExactlyHeight;

    public UserInfoTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.my_user_tab_view, this, true);
        // Injection must follow the inflate, or the two text fields would not be found.
        ButterKnife.inject(this);

        // The indexes below pick entries of StyleableAttrs.UserInfoTabView. Those that are missing
        // use the given defaults, for example 0 for the number and false for checked.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.UserInfoTabView, 0, 0);
        int number = typedArray.getInt(2, 0);
        // The suffix must be read before setNumber on the next lines, which appends it.
        numberText = typedArray.getString(3);
        String tip = typedArray.getString(1);
        // Both colors must be read before setChecked uses them; the fallbacks are the gray and
        // black tab colors.
        defaultTextColor = typedArray.getColor(4, getResources().getColor(R.color.user_tab_text_color_gray));
        checkTextColor = typedArray.getColor(5, getResources().getColor(R.color.user_tab_text_color_black));
        boolean isChecked = typedArray.getBoolean(0, false);
        setNumber(number);
        tvTip.setText(tip);
        setChecked(isChecked);
        // Recycled only after every attribute has been read.
        typedArray.recycle();
        mExactlyHeight = getResources().getDimensionPixelSize(R.dimen.height_user_info_tab);
        setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white_light)));

    }

    public void setNumber(int number) {
        // Formats the number and adds the suffix only when the suffix is non-empty. For example,
        // 12 with suffix "+" shows "12+", and 12 with no suffix shows "12".
        StringBuilder number2show = new StringBuilder(number + "");
        if (!TextUtils.isEmpty(numberText)) {
            number2show.append(numberText);
        }
        tvNumber.setText(number2show);
    }


    public void setChecked(boolean isChecked) {
        // Both lines switch together, taking the checked color when checked and the default color
        // otherwise.
        tvNumber.setTextColor(isChecked ? checkTextColor : defaultTextColor);
        tvTip.setTextColor(isChecked ? checkTextColor : defaultTextColor);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the height spec is replaced, with an EXACTLY spec; the width spec passes through
        // unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(mExactlyHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
