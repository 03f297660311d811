/*
 * Holds the trial set by setTrial and acts on the share sheet's callbacks. Each share builds a
 * fresh TrialShareObject from that trial and hands it, with a platform name, to ShareHelper, which
 * sends Weibo to a Weibo post and the other names to WeChat. The trial has to be set before show
 * does anything.
 */
package com.evvarel.meiya.ui.trial;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.evvarel.meiya.model.Trial;
import com.evvarel.meiya.ui.share.ShareDialog;
import com.evvarel.meiya.ui.share.ShareHelper;
import com.evvarel.meiya.ui.share.object.TrialShareObject;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The trial's share sheet: WeChat, WeChat Moments and Weibo share the trial, "copy link" copies its
 * page's address. Nothing opens before the trial has loaded.
 */
class TrialSharePresenter implements ShareDialog.ShareMenuListener {
    private final TrialsActivity mActivity;
    private Trial mTrial;

    TrialSharePresenter(TrialsActivity activity) {
        mActivity = activity;
    }

    void setTrial(Trial trial) {
        mTrial = trial;
    }

    void show() {
        if (mTrial != null) {
            // The dialog gets this presenter as its listener, so each button's callback lands in
            // the methods below.
            new ShareDialog(mActivity, 2, false, this).show();
        }
    }

    private void share(String platform) {
        // A new helper and share object are made per tap, so each share reads the trial as it
        // stands now.
        new ShareHelper(mActivity).share(new TrialShareObject(mTrial), platform);
    }

    @Override
    public void clickShareWechatMoment() {
        // "WechatMoments" and "Wechat" pass through ShareHelper unchanged as WeChat platform
        // names; anything but the Weibo constant takes its WeChat path.
        share("WechatMoments");
    }

    @Override
    public void clickShareWechat() {
        share("Wechat");
    }

    @Override
    public void clickShareSinaWeibo() {
        share(ShareHelper.PLATFORM_WEIBO);
    }

    @Override
    public void clickShareQZone() {
    }

    @Override
    public void clickCopyLink() {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The address copied is the same URL the shares send, taken from a share object built for
        // the current trial, under the clip label "url".
        clipboard.setPrimaryClip(ClipData.newPlainText("url", new TrialShareObject(mTrial).getUrl()));
        ToastUtils.show("链接已复制");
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
