/*
 * Receives the untyped result of the commented post's request on the comment detail screen. A Post
 * puts its title into titleText, and an HTTP failure shows its message.
 */
package cn.talrolor.meiya.posts.v;

import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.v.RequestCallback;

/**
 * The commented post's detail: its title goes into the header (when the header is shown).
 */
class PostDetailCallback implements RequestCallback<Object> {
    private final CommentDetailActivity activity;

    PostDetailCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // instanceof checks the untyped result and rejects null; a result that is not a Post
        // changes nothing.
        if (data instanceof Post && activity.titleText != null) {
            activity.titleText.setText(((Post) data).title());
        }
    }

    @Override
    public void onFailure(Object reason) {
        // Failures that are not HttpException are dropped with no message shown.
        if (reason instanceof HttpException) {
            activity.showError(((HttpException) reason).message);
        }
    }
}
