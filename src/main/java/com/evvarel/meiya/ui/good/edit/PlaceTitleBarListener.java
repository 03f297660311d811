package com.evvarel.meiya.ui.good.edit;

import android.text.TextUtils;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The place screen's title bar: back leaves; "完成" answers the typed place after the forbidden-word
 * check (an empty place is answered at once).
 */
class PlaceTitleBarListener extends BaseTitleBar.OnClickTitleBarListener {
    private final GoodPlaceActivity mActivity;

    PlaceTitleBarListener(GoodPlaceActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClickBarLeft() {
        mActivity.onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        if (TextUtils.isEmpty(mActivity.editPlace.getText().toString())) {
            mActivity.backWithResult();
        } else {
            mActivity.checkForbiddenWords();
        }
    }
}
