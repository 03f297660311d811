/*
 * A classic pull-to-refresh header whose three constructors only pass through to the library
 * header, so it adds no behaviour of its own.
 */
package com.evvarel.baselibrary.view.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

public class MyPtrHeader extends PtrClassicDefaultHeader {

    public MyPtrHeader(Context context) {
        super(context);
    }

    public MyPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPtrHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
