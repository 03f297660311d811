/*
 * Starts the place picker from the tag editor; its answer returns to the editor's onActivityResult
 * under REQUEST_CODE_PLACE.
 */
package com.evvarel.meiya.ui.good.edit;

import android.content.Intent;
import android.view.View;

/**
 * The place field opens the place screen (answer 10016) with the current place.
 */
class TagPlaceClickListener implements View.OnClickListener {
    /**
     * Must differ from REQUEST_CODE_PRICE (10015) so the editor can tell the two answers apart.
     */
    static final int REQUEST_CODE_PLACE = 10016;

    private final GoodTagEditActivity mActivity;

    TagPlaceClickListener(GoodTagEditActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(mActivity, GoodPlaceActivity.class);
        intent.putExtra(GoodPlaceActivity.EXTRA_PLACE, mActivity.mPlace);
        mActivity.startActivityForResult(intent, REQUEST_CODE_PLACE);
    }
}
