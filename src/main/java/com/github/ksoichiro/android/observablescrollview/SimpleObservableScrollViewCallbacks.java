/*
 * Empty ObservableScrollViewCallbacks, so a listener can extend it and override only the events it
 * needs.
 */
package com.github.ksoichiro.android.observablescrollview;

public class SimpleObservableScrollViewCallbacks implements ObservableScrollViewCallbacks {

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }
}
