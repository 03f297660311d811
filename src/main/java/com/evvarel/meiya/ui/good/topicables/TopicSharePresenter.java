/*
 * Keeps a share object built from the page's topic and opens the share sheet with itself as the
 * menu listener. Each share button passes a platform name and that object to ShareHelper.share.
 * setTopic must run before show, since showing and sharing both do nothing while no topic is set.
 */
package com.evvarel.meiya.ui.good.topicables;

import android.app.Activity;

import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.ui.share.ShareDialog;
import com.evvarel.meiya.ui.share.ShareHelper;
import com.evvarel.meiya.ui.share.object.TopicsShareObject;

/**
 * The share sheet of a topic page (mode 2: sharing only); each platform shares the topic's page
 * through ShareHelper. Actions the sheet does not show for topics do nothing.
 */
class TopicSharePresenter implements ShareDialog.ShareMenuListener {
    private final Activity mActivity;
    private final ShareHelper mShareHelper;
    /**
     * Null until setTopic gets a non-null topic; a later null topic clears it again.
     */
    private TopicsShareObject mShareObject;

    TopicSharePresenter(Activity activity) {
        mActivity = activity;
        mShareHelper = new ShareHelper(activity);
    }

    void setTopic(Topic topic) {
        mShareObject = topic == null ? null : new TopicsShareObject(topic);
    }

    void show() {
        if (mShareObject != null) {
            new ShareDialog(mActivity, 2, false, this).show();
        }
    }

    /**
     * Each click checks again, as setTopic(null) may run after the sheet opened.
     */
    private void share(String platform) {
        if (mShareObject != null) {
            mShareHelper.share(mShareObject, platform);
        }
    }

    @Override
    public void clickShareWechatMoment() {
        share("WechatMoments");
    }

    @Override
    public void clickShareWechat() {
        share("Wechat");
    }

    @Override
    public void clickShareSinaWeibo() {
        // Weibo uses ShareHelper's constant; the other platforms pass literal names.
        share(ShareHelper.PLATFORM_WEIBO);
    }

    @Override
    public void clickShareQZone() {
        share("QZone");
    }

    @Override
    public void clickCopyLink() {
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
