package com.evvarel.meiya.ui.main.follow;

import com.evvarel.meiya.cmpts.EventBus2;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.ui.main.follow.event.FollowContentEvent;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The checked users are followed: the follow tab moves on to the followed content. A failure
 * shows the server's message.
 */
class FollowSuccessCallback implements ResponseCallBack<Object> {
    private final FollowRecommendFragment mFragment;

    FollowSuccessCallback(FollowRecommendFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onSuccess(HttpResponse<Object> response) {
        EventBus2.getInstance().getBus().post(new FollowContentEvent());
    }

    @Override
    public void onException(HttpException e) {
        if (mFragment.getActivity() != null) {
            ToastUtils.showShort(e.getMessage());
        }
    }
}
