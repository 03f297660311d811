/*
 * Builds a horizontal row by inflating a layout that holds two MyTextView labels, tv_left and
 * tv_right. The labels are styled from LeftAndRightTextView XML attributes, with colour, size and
 * padding defaults taken from resources. After construction, the public setters change only the
 * text on either side.
 */
package com.evvarel.baselibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evvarel.baselibrary.R;

public class LeftAndRightTextView extends LinearLayout {
    private MyTextView leftTextView;
    private MyTextView rightTextView;

    public LeftAndRightTextView(Context context) {
        this(context, null);
    }

    public LeftAndRightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftAndRightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // Attached to this view, so the two labels become its children and the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_left_right_text, this, true);
        leftTextView = (MyTextView) findViewById(R.id.tv_left);
        rightTextView = (MyTextView) findViewById(R.id.tv_right);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.LeftAndRightTextView);
        leftTextView.setTextColor(arr.getColor(R.styleable.LeftAndRightTextView_left_textColor, getResources().getColor(R.color.colorGray)));
        // Sizes are already resolved to pixels, hence COMPLEX_UNIT_PX. The left size is rounded to
        // whole pixels by getDimensionPixelSize, while the right size keeps the fractional value
        // from getDimension.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, arr.getDimensionPixelSize(R.styleable.LeftAndRightTextView_left_textSize, getResources().getDimensionPixelSize(R.dimen.left_right_default_text_size)));
        // A missing text attribute gives null, which leaves the label empty.
        leftTextView.setText(arr.getText(R.styleable.LeftAndRightTextView_left_text));
        rightTextView.setTextColor(arr.getColor(R.styleable.LeftAndRightTextView_right_textColor, getResources().getColor(R.color.colorBlack)));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, arr.getDimension(R.styleable.LeftAndRightTextView_right_textSize, getResources().getDimension(R.dimen.left_right_default_text_size)));
        rightTextView.setText(arr.getText(R.styleable.LeftAndRightTextView_right_text));
        int padding = (int) arr.getDimension(R.styleable.LeftAndRightTextView_left_right_padding, getResources().getDimension(R.dimen.left_right_default_padding));
        // The gap between the labels is applied as the right label's left padding; its other
        // padding is kept.
        rightTextView.setPadding(padding, rightTextView.getPaddingTop(),rightTextView.getPaddingRight(), rightTextView.getPaddingBottom() );
        arr.recycle();
    }

    /**
     * resId is a string resource id.
     */
    public void setLeftText(int resId){
        leftTextView.setText(resId);
    }

    public void setRightText(int resId){
        rightTextView.setText(resId);
    }

    public void setLeftText(String str){
        leftTextView.setText(str);
    }

    public void setRightText(String str){
        rightTextView.setText(str);
    }
}
