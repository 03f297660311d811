package com.github.ksoichiro.android.observablescrollview;

public class SimpleObservableScrollViewCallbacks implements ObservableScrollViewCallbacks {

    @Override
    public void a(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void a() {
    }

    @Override
    public void a(ScrollState scrollState) {
    }
}
