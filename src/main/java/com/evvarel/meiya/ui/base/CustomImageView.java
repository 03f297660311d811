/*
 * Image view that sets a base foreground drawable when inflated and offers a final method to swap
 * it for a transparent foreground.
 */
package com.evvarel.meiya.ui.base;

import android.content.Context;
import android.util.AttributeSet;

import com.evvarel.meiya.R;

import me.fanxu123.foregrounds.ForegroundImageView;

public class CustomImageView extends ForegroundImageView {

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setForegroundResource(R.drawable.my_base_foreground);
    }

    /**
     * Replaces the constructor's foreground; nothing shown restores the base one.
     */
    public final void setTransparentForeground() {
        setForegroundResource(R.drawable.my_bg_transprent);
    }
}
