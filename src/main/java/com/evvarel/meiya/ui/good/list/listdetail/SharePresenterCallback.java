package com.evvarel.meiya.ui.good.list.listdetail;

import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.good.detail.GoodSharePresenter;
import com.evvarel.meiya.ui.good.list.listdetail.event.GoodListUpdateEvent;

/**
 * A favourite changed: the rows are redrawn. A good deleted from the list: the list is loaded
 * again (through GoodListUpdateEvent, which the other good lists hear too).
 */
class SharePresenterCallback implements GoodSharePresenter.Callback {
    private final GoodListSelectActivity mActivity;

    SharePresenterCallback(GoodListSelectActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onGoodChanged(Good good) {
        if (mActivity.mGoodListSelectAdapter != null) {
            mActivity.mGoodListSelectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGoodDeleted(Good good) {
        com.evvarel.meiya.cmpts.EventBus2.getInstance().post(new GoodListUpdateEvent());
    }
}
