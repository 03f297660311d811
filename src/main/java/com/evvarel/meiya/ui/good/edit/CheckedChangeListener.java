package com.evvarel.meiya.ui.good.edit;

import android.view.View;

import com.evvarel.beauty.ui.good.publish.gpuimage.widget.radio.RadioViewGroup;
import com.evvarel.meiya.R;

/**
 * The editor's tabs: "tag" shows the tag tools and lets the tags be touched; "sticker" shows the
 * stickers and lets the sticker be moved.
 */
class CheckedChangeListener implements RadioViewGroup.OnCheckedChangeListener {
    private final GoodInfoEditActivity mActivity;

    CheckedChangeListener(GoodInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onCheckedChanged(RadioViewGroup radioViewGroup, int checkedId) {
        boolean sticker = checkedId == R.id.rbSticker;
        if (checkedId != R.id.rbTag && !sticker) {
            return;
        }
        mActivity.llTagInfo.setVisibility(sticker ? View.GONE : View.VISIBLE);
        mActivity.llStick.setVisibility(sticker ? View.VISIBLE : View.GONE);
        if (mActivity.mStickerView != null) {
            mActivity.mStickerView.setInEdit(sticker);
        }
        mActivity.goodInfoImageTagViewGroup.setCanTouch(!sticker);
    }
}
