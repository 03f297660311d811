/*
 * An image view that draws the my_base_foreground drawable over its content, set in its only
 * constructor, the one used for XML inflation.
 */
package com.evvarel.meiya.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evvarel.meiya.R;

import me.fanxu123.foregrounds.ForegroundImageView;

public class CustomImageView extends ForegroundImageView {
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //添加ImageViewoverlayer效果
        setForegroundResource(R.drawable.my_base_foreground);
    }
}
