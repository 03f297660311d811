/*
 * AppCompatImageView subclass adding no behaviour; each constructor passes its arguments straight
 * to the matching superclass constructor.
 */
package com.evvarel.baselibrary.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class MyImageView extends AppCompatImageView {
    public MyImageView(Context context) {super(context);}

    public MyImageView(Context context, AttributeSet attrs) {super(context, attrs);}

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {super(context, attrs, defStyleAttr);}
}
