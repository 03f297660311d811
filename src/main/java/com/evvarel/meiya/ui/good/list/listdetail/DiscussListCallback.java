package com.evvarel.meiya.ui.good.list.listdetail;

import com.evvarel.meiya.ui.good.list.listdetail.event.GoodListUpdateEvent;
import com.evvarel.meiya.ui.tutorial.detail.FlatDiscussListPresenter;

import de.greenrobot.event.EventBus;

/**
 * The good's comment list: the empty view shows while there is no comment, and a posted or deleted
 * comment tells the screens showing goods (their comment counts changed).
 */
class DiscussListCallback implements FlatDiscussListPresenter.Callback {
    private final GoodCommentListActivity mActivity;

    DiscussListCallback(GoodCommentListActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPostComment() {
        EventBus.getDefault().post(new GoodListUpdateEvent());
    }

    @Override
    public void onDeletedComment() {
        EventBus.getDefault().post(new GoodListUpdateEvent());
    }

    @Override
    public void onDataChanged(boolean hasComment) {
        mActivity.showEmpty(!hasComment);
    }
}
