package com.evvarel.meiya.ui.good.edit;

import android.view.View;

import com.evvarel.baselibrary.utils.KeyboardUtils;

/**
 * "取消" leaves like back does (asking first when something was entered).
 */
class TagCancelClickListener implements View.OnClickListener {
    private final GoodTagEditActivity mActivity;

    TagCancelClickListener(GoodTagEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboardForActivity(mActivity);
        mActivity.onBackPressed();
    }
}
