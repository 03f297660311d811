package com.evvarel.meiya.ui.good.edit;

import com.evvarel.meiya.view.BaseTitleBar;

/**
 * The editor's title bar: back leaves, "下一步" goes on with the picture (and its sticker) and the
 * tags.
 */
class TitleBarClickListener extends BaseTitleBar.OnClickTitleBarListener {
    private final GoodInfoEditActivity mActivity;

    TitleBarClickListener(GoodInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClickBarLeft() {
        mActivity.onBackPressed();
    }

    @Override
    public void onRightButtonClick() {
        mActivity.mGpuPresenter.saveAndContinue(mActivity.mStickerView);
    }
}
