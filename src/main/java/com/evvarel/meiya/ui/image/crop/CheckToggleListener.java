package com.evvarel.meiya.ui.image.crop;

import android.view.View;

/**
 * A tap on a CheckedImageView flips its checked state and tells its OnCheckedChangeListener.
 */
class CheckToggleListener implements View.OnClickListener {
    private final CheckedImageView mView;

    CheckToggleListener(CheckedImageView view) {
        mView = view;
    }

    @Override
    public void onClick(View v) {
        boolean checked = !mView.isChecked();
        mView.setChecked(checked);
        if (mView.mOnCheckedChangeListener != null) {
            mView.mOnCheckedChangeListener.onCheckedChanged(null, checked);
        }
    }
}
