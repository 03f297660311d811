/*
 * Click listener for the tag editor's background.
 */
package com.evvarel.meiya.ui.good.edit;

import android.view.View;

import com.evvarel.baselibrary.utils.KeyboardUtils;

/**
 * A tap beside the fields closes the soft keyboard.
 */
class TagEditRootClickListener implements View.OnClickListener {
    /**
     * The activity is held because KeyboardUtils works from an activity.
     */
    private final GoodTagEditActivity mActivity;

    TagEditRootClickListener(GoodTagEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboardForActivity(mActivity);
    }
}
