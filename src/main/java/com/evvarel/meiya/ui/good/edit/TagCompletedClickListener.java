package com.evvarel.meiya.ui.good.edit;

import android.content.Intent;
import android.view.View;

import com.evvarel.baselibrary.utils.KeyboardUtils;

/**
 * "完成": a new tag with content is answered (RESULT_OK with the tag), a new empty one is dropped;
 * an edited tag is always answered, emptied ones with the "empty" flag so the caller removes it.
 */
class TagCompletedClickListener implements View.OnClickListener {
    private final GoodTagEditActivity mActivity;

    TagCompletedClickListener(GoodTagEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboardForActivity(mActivity);
        boolean empty = mActivity.isAllEmpty();
        if (mActivity.isEdit || !empty) {
            Intent intent = new Intent();
            if (empty) {
                intent.putExtra(GoodInfoEditActivity.REQUEST_EXTRL_GOOD_INFO_EMPTY, true);
            } else {
                intent.putExtra(GoodInfoEditActivity.RESULT_EXTRL_GOOD_INFO, mActivity.createGoodInfo());
            }
            mActivity.setResult(GoodTagEditActivity.RESULT_OK, intent);
        }
        mActivity.finish();
    }
}
