/*
 * Feeds flat comment results into the comment detail screen. Message text goes to the activity's
 * error display, and updated data is appended to what is already listed.
 */
package cn.talrolor.meiya.posts.v;

import cn.talrolor.meiya.common.v.ViewCallback;

/**
 * Comments of the thread in flat order: appended to the list.
 */
class FlattenCommentsCallback implements ViewCallback {
    private final CommentDetailActivity activity;

    FlattenCommentsCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showToast(String msg) {
        activity.showError(msg);
    }

    /**
     * Messages given as a resource id are dropped, so only text messages reach the user.
     */
    @Override
    public void showToastByRes(int msgId) {
    }

    @Override
    public void updateField(String fieldName, Object data) {
        activity.appendComments(data);
    }
}
