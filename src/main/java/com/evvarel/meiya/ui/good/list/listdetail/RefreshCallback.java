/*
 * Bolts continuation run after the select list reloads; it redraws whether the task succeeded or
 * failed.
 */
package com.evvarel.meiya.ui.good.list.listdetail;

import com.evvarel.meiya.library.list.data.http.HttpListStatus;

import bolts.Continuation;
import bolts.Task;

/**
 * The list was loaded again from the server: its rows are redrawn.
 */
class RefreshCallback implements Continuation<HttpListStatus, Object> {
    private final GoodListSelectActivity mActivity;

    RefreshCallback(GoodListSelectActivity activity) {
        mActivity = activity;
    }

    @Override
    public Object then(Task<HttpListStatus> task) throws Exception {
        // The adapter may not exist yet; in that case there is nothing to redraw and the step is
        // skipped.
        if (mActivity.mGoodListSelectAdapter != null) {
            mActivity.mGoodListSelectAdapter.notifyDataSetChanged();
        }
        return null;
    }
}
