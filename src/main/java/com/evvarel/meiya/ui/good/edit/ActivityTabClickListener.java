package com.evvarel.meiya.ui.good.edit;

import android.view.View;

/**
 * The sticker tab of the event stickers: shows that list and marks the tab.
 */
class ActivityTabClickListener implements View.OnClickListener {
    private final GoodInfoEditActivity mActivity;

    ActivityTabClickListener(GoodInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.isSelectStickTabActivity = true;
        mActivity.updateStickTab();
        mActivity.rvSticker.setAdapter(mActivity.mActivityStickerAdapter);
    }
}
