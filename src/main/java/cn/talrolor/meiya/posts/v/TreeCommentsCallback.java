package cn.talrolor.meiya.posts.v;

import cn.talrolor.meiya.common.v.ViewCallback;

/**
 * The thread's comment tree: its newest parent and that parent's replies replace the list.
 */
class TreeCommentsCallback implements ViewCallback {
    private final CommentDetailActivity activity;

    TreeCommentsCallback(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showToast(String msg) {
        activity.showError(msg);
    }

    @Override
    public void showToastByRes(int msgId) {
    }

    @Override
    public void updateField(String fieldName, Object data) {
        activity.setComments(data);
    }
}
