/*
 * Handles the good-detail response on the test-share screen. It wraps the good in a share object,
 * shows its share texts, and runs the good comparison only while the one-key test is active.
 */
package com.evvarel.meiya.ui.debug;

import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.share.object.GoodShareObject;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The good loaded: its share texts are shown, and checked when a comparison is running.
 */
final class GoodDetailCallback implements ResponseCallBack<Good> {
    private final TestShareActivity activity;

    GoodDetailCallback(TestShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResponse<Good> response) {
        // When the screen is closing or the response has no data, nothing happens and no toast is
        // shown.
        if (activity.isFinishing() || response.data == null) {
            return;
        }
        GoodShareObject shareObject = new GoodShareObject(response.data);
        activity.setShareContent(shareObject);
        // isTestOnKey is true only during a full comparison run. A manual "获取" clears it, so a
        // manual load only shows the texts.
        if (activity.isTestOnKey) {
            activity.compareGoodShare(shareObject);
        }
    }

    @Override
    public void onException(HttpException e) {
        // Every failure gives the same generic toast, and the comparison chain stops here.
        ToastUtils.show("获取数据失败");
    }
}
