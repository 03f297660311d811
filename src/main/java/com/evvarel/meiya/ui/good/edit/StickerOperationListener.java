package com.evvarel.meiya.ui.good.edit;

import com.evvarel.meiya.view.StickerView;

/**
 * The sticker's delete mark takes it off the picture (and out of the sticker lists' selection);
 * touching the sticker makes it movable.
 */
class StickerOperationListener implements StickerView.OnOperationListener {
    private final GoodInfoEditActivity mActivity;

    StickerOperationListener(GoodInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onStickerRemoved() {
        mActivity.mStickerView.removeSticker();
        mActivity.mActivityStickerAdapter.removeCurrentSelectView();
        mActivity.mPersonalStickerAdapter.removeCurrentSelectView();
        mActivity.mPaster = null;
    }

    @Override
    public void onStickerSelected(StickerView stickerView) {
        stickerView.setInEdit(true);
    }
}
