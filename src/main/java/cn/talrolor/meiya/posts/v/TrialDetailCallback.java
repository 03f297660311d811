/*
 * Receives the untyped result of the commented trial's request on the comment detail screen. A
 * Trial puts its title into titleText, and an HTTP failure shows its message.
 */
package cn.talrolor.meiya.posts.v;

import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.common.m.Trial;
import cn.talrolor.meiya.common.v.RequestCallback;

/**
 * The commented trial's detail: its title goes into the header (when the header is shown).
 */
class TrialDetailCallback implements RequestCallback<Object> {
    private final CommentDetailActivity activity;

    TrialDetailCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        if (data instanceof Trial && activity.titleText != null) {
            // Reads Trial's title field directly, where the post and tutorial callbacks call a
            // title() method.
            activity.titleText.setText(((Trial) data).title);
        }
    }

    @Override
    public void onFailure(Object reason) {
        // Any other kind of failure reason is ignored, so the user sees no error for it.
        if (reason instanceof HttpException) {
            activity.showError(((HttpException) reason).message);
        }
    }
}
