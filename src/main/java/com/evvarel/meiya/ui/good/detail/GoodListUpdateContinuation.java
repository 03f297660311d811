package com.evvarel.meiya.ui.good.detail;

import bolts.Continuation;
import bolts.Task;

/**
 * After a good list changed, loads the shown good again (quietly).
 */
class GoodListUpdateContinuation implements Continuation<Void, Object> {
    private final GoodDetailActivity mActivity;

    GoodListUpdateContinuation(GoodDetailActivity activity) {
        mActivity = activity;
    }

    @Override
    public Object then(Task<Void> task) throws Exception {
        mActivity.getGoodDetailFromServer(mActivity.mGoodId, false);
        return null;
    }
}
