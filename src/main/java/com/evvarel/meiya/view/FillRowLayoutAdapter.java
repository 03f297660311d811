package com.evvarel.meiya.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Views creator to fill the row layout
 */
public interface FillRowLayoutAdapter {
    /**
     * reusableView is null when a new column is being built; otherwise it is an existing child
     * that must be updated in place.
     */
    public View createView(ViewGroup parent, int position, View reusableView);
}
