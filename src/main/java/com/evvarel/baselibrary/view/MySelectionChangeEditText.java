/*
 * Reports every selection or cursor change of an edit field to one optional listener, after the
 * superclass has handled the change.
 */
package com.evvarel.baselibrary.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class MySelectionChangeEditText extends AppCompatEditText{
    private OnSelectionChangedListener mOnSelectionChanged;
    public MySelectionChangeEditText(Context context) {
        super(context);
    }

    public MySelectionChangeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySelectionChangeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Super runs first, so the editor's own handling is done before the listener sees the new
        // range.
        super.onSelectionChanged(selStart, selEnd);
        if(mOnSelectionChanged != null){
            mOnSelectionChanged.onSelectionChanged(selStart, selEnd);
        }
    }

    /**
     * Holds a single listener: each call replaces the previous one, and passing null stops
     * notifications.
     */
    public void addOnSelectionChanged(OnSelectionChangedListener OnSelectionChanged){
        mOnSelectionChanged = OnSelectionChanged;
    }

    public interface OnSelectionChangedListener{
        void onSelectionChanged(int selStart, int selEnd);
    }
}
