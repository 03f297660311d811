/*
 * Handles the request for the commented good on the comment detail screen. A returned good puts
 * its title into titleText; a failed request shows the exception's message.
 */
package cn.talrolor.meiya.posts.v;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.common.m.Good;

/**
 * The commented good's detail: its title goes into the header (when the header is shown).
 */
class GoodDetailCallback implements BaseProcess.ResponseCallBack<Good> {
    private final CommentDetailActivity activity;

    GoodDetailCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpResponse<Good> response) {
        // Skips the update when the response carries no good, or when titleText is null because
        // the header is not shown.
        if (response.data != null && activity.titleText != null) {
            activity.titleText.setText(response.data.title());
        }
    }

    @Override
    public void onException(HttpException e) {
        activity.showError(e.message);
    }
}
