package com.evvarel.meiya.ui.good.edit;

import android.view.View;

/**
 * The sticker tab of the personal stickers: shows that list and marks the tab.
 */
class PersonalTabClickListener implements View.OnClickListener {
    private final GoodInfoEditActivity mActivity;

    PersonalTabClickListener(GoodInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.isSelectStickTabActivity = false;
        mActivity.updateStickTab();
        mActivity.rvSticker.setAdapter(mActivity.mPersonalStickerAdapter);
    }
}
