package com.evvarel.meiya.ui.good.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evvarel.beauty.data.model.PersonalPaster;
import com.evvarel.meiya.ui.good.edit.adpater.BaseStickerAdapter;

/**
 * A personal sticker (drawn with the user's name): its picture goes onto the image. It is no
 * server sticker, so the good keeps no sticker topic for it.
 */
class PersonalStickerItemClickListener implements BaseStickerAdapter.OnItemClickListener<PersonalPaster> {
    private final GoodInfoEditActivity mActivity;

    PersonalStickerItemClickListener(GoodInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onItemClick(PersonalPaster paster) {
        mActivity.mActivityStickerAdapter.removeCurrentSelectView();
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), paster.pasterResId);
        mActivity.mStickerView.addSticker(bitmap, paster, mActivity.imageWidth, mActivity.imageHeight);
        mActivity.mStickerView.setInEdit(true);
        mActivity.mPaster = null;
    }
}
