package com.evvarel.meiya.ui.good.list.listdetail;

/**
 * Redraws the goods when their list changes (likes, favourites, comments).
 */
class SelectListChangeWatcher extends GoodListChangeWatcher {
    private final GoodListSelectActivity mActivity;

    SelectListChangeWatcher(GoodListSelectActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDataChanged() {
        if (mActivity.mGoodListSelectAdapter != null) {
            mActivity.mGoodListSelectAdapter.notifyDataSetChanged();
        }
    }
}
