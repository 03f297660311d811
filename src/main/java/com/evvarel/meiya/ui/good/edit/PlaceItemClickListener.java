package com.evvarel.meiya.ui.good.edit;

import android.view.View;

/**
 * A suggested place is answered as it is (suggestions need no forbidden-word check).
 */
class PlaceItemClickListener implements View.OnClickListener {
    private final GoodPlaceActivity.GoodPlaceAdapter mAdapter;
    private final int mPosition;

    PlaceItemClickListener(GoodPlaceActivity.GoodPlaceAdapter adapter, int position) {
        mAdapter = adapter;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        GoodPlaceActivity activity = mAdapter.activity;
        activity.editPlace.setText(activity.mCustomTopics.get(mPosition).topicName);
        activity.backWithResult();
    }
}
