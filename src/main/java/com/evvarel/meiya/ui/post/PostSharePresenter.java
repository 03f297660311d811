package com.evvarel.meiya.ui.post;

import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.model.Post;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.share.ShareDialog;

/**
 * The post detail's "more" menu: the share sheet for the post shown. No share service can be had
 * in this build, so every button of the sheet only closes it.
 */
public class PostSharePresenter extends BasePresenter implements ShareDialog.ShareMenuListener {

    private final PostDetailActivity activity;
    private Post post;

    public PostSharePresenter(PostDetailActivity activity) {
        this.activity = activity;
    }

    public final void setPost(Post post) {
        this.post = post;
    }

    /** Does nothing until the post has been loaded. */
    public final void showShareDialog() {
        if (post == null) {
            return;
        }
        boolean mine = post.userId != null && post.userId == UserManager.getInstance().getUserId();
        new ShareDialog(activity, 0, mine, this).show();
    }

    @Override
    public void clickCopyLink() {
    }

    @Override
    public void clickShareWechatMoment() {
    }

    @Override
    public void clickShareWechat() {
    }

    @Override
    public void clickShareSinaWeibo() {
    }

    @Override
    public void clickShareQZone() {
    }

    @Override
    public void clickFavourite() {
    }

    @Override
    public void clickReport() {
    }

    @Override
    public void clickDelete() {
    }

    @Override
    public void clickSnapShotTimeLine() {
    }

    @Override
    public void clickSnapShotWechat() {
    }
}
