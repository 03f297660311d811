/*
 * Receives the untyped result of the commented tutorial's request on the comment detail screen. A
 * Tutorial puts its title into titleText, and an HTTP failure shows its message.
 */
package cn.talrolor.meiya.posts.v;

import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.common.v.RequestCallback;

/**
 * The commented tutorial's detail: its title goes into the header (when the header is shown).
 */
class TutorialDetailCallback implements RequestCallback<Object> {
    private final CommentDetailActivity activity;

    TutorialDetailCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // A null result or one of another type fails the instanceof check and leaves the header
        // unchanged.
        if (data instanceof Tutorial && activity.titleText != null) {
            activity.titleText.setText(((Tutorial) data).title());
        }
    }

    @Override
    public void onFailure(Object reason) {
        // Reasons other than HttpException are dropped with no message shown.
        if (reason instanceof HttpException) {
            activity.showError(((HttpException) reason).message);
        }
    }
}
