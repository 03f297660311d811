package com.evvarel.meiya.ui.good.edit;

import android.content.DialogInterface;

import com.evvarel.meiya.model.GoodInfo;

/**
 * Touches on the picture's tags: a tap on empty space adds a tag there (the tag editor opens), a
 * tap on a tag edits it, a long press asks whether to delete it, and a double tap (which moved its
 * text to the other side) stores the new side.
 */
class TagGroupClickListener implements com.evvarel.meiya.view.tag.TagGroupClickListener {
    private final GoodInfoEditActivity mActivity;

    TagGroupClickListener(GoodInfoEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(float fixX, float fixY) {
        GoodTagEditActivity.start(mActivity, fixX, fixY, mActivity.goodInfoImageIndex, GoodInfoEditActivity.REQUEST_CODE_GOOD_INFO_FIRST);
    }

    @Override
    public void onTagLongClick(final int position) {
        mActivity.mMeiyaDialogHelper.showConfirmDialog("删除这个标签?", "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (position < mActivity.mGoodInfoList.size()) {
                    mActivity.mGoodInfoList.remove(position);
                    mActivity.goodInfoImageTagViewGroup.removeTagChild(position);
                    mActivity.setTagAddInfo();
                }
            }
        }, "取消", null);
    }

    @Override
    public void onTypeChange(int type, int position) {
        if (position < mActivity.mGoodInfoList.size()) {
            GoodInfo goodInfo = mActivity.mGoodInfoList.get(position);
            if (goodInfo.brandCoordinate != null) {
                mActivity.goodInfoImageTagViewGroup.addGoodInfoDirection(goodInfo, type);
            }
        }
    }

    @Override
    public void onTagEdit(int position) {
        if (position < mActivity.mGoodInfoList.size()) {
            mActivity.mCurrentEditTagIndex = position;
            GoodTagEditActivity.startForEdit(mActivity, mActivity.mGoodInfoList.get(position), GoodInfoEditActivity.REQUEST_CODE_GOOD_INFO_EDIT);
        }
    }
}
