/*
 * Input filter for the place field of GoodPlaceActivity.
 */
package com.evvarel.meiya.ui.good.edit;

import android.text.InputFilter;

/**
 * A place takes at most 20 characters.
 */
class PlaceLengthFilter extends InputFilter.LengthFilter {
    private final GoodPlaceActivity mActivity;

    PlaceLengthFilter(GoodPlaceActivity activity) {
        // LengthFilter trims any edit that would push the text past 20 characters.
        super(20);
        mActivity = activity;
    }
}
