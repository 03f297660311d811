package cn.talrolor.meiya.posts.v;

import bolts.Continuation;
import bolts.Task;

import cn.talrolor.meiya.aa.util.ToastUtil;

/**
 * After the forbidden-words check: a passed text is published, a refused one stays for editing.
 * When the check itself fails the post is still published and the error is shown.
 */
class PublishContinuation implements Continuation<Boolean, Void> {
    private final PublishPostActivity activity;

    PublishContinuation(PublishPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public Void then(Task<Boolean> task) {
        activity.hideProgressDialog();
        if (task.isFaulted()) {
            ToastUtil.showToastNow(task.getError().getMessage());
            activity.publishPost();
        } else if (Boolean.TRUE.equals(task.getResult())) {
            activity.publishPost();
        } else {
            ToastUtil.showToastNow("发表内容含有违禁信息请修改后提交");
        }
        return null;
    }
}
