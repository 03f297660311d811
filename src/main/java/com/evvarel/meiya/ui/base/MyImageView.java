/*
 * Image view whose only behaviour is setting one fixed foreground drawable in its constructor,
 * which needs an attribute set as when inflated from layout.
 */
package com.evvarel.meiya.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import com.evvarel.meiya.R;

import me.fanxu123.foregrounds.ForegroundImageView;

public class MyImageView extends ForegroundImageView {
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setForegroundResource(R.drawable.my_base_foreground_selector);
    }
}
