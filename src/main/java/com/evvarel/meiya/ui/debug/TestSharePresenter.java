/*
 * Opens the share menu for the item loaded last on the test-share screen. It sends that item's
 * link, platform-specific title or text, and image to the platform the user taps. setShareObject
 * must come before show, because show only opens the menu once an item is set.
 */
package com.evvarel.meiya.ui.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.ShareCallbackAdapter;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.share.ShareDialog;
import com.evvarel.meiya.ui.share.object.ShareObjectBase;
import com.evvarel.meiya.utils.ToastUtils;

/**
 * The test-share screen's share menu: shares the item loaded last to the platform tapped, with
 * the texts its share object builds for that platform.
 */
final class TestSharePresenter extends BasePresenter implements ShareDialog.ShareMenuListener {
    private final TestShareActivity activity;
    /**
     * This is the item the menu shares. The click methods below read it without a null check,
     * which relies on the menu having been opened by show after its check.
     */
    private ShareObjectBase shareObject;
    /**
     * This is the dialog opened last, kept so that onDestroy can close it.
     */
    private ShareDialog dialog;

    TestSharePresenter(TestShareActivity activity) {
        this.activity = activity;
    }

    void setShareObject(ShareObjectBase shareObject) {
        this.shareObject = shareObject;
    }

    /** Opens the share menu; without a loaded item the user is asked to load one. */
    void show() {
        if (shareObject == null) {
            ToastUtils.show("请先获取要分享的内容");
            return;
        }
        // A new dialog is made for each show, and this presenter receives its menu clicks.
        dialog = new ShareDialog(activity, 2, false, this);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // A dialog that is still showing is dismissed when the host is destroyed, so it does not
        // outlive the host's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * A new callback is made for each share. Cancel and object results show toasts, and any other
     * event falls back to the adapter's own handling.
     */
    private ShareCallbackAdapter callback() {
        return new ShareCallbackAdapter() {
            @Override
            public void onCancel() {
                ToastUtils.show("分享取消");
            }

            @Override
            public void onObject(ObjectResult result) {
                ToastUtils.show("分享成功");
            }
        };
    }

    @Override
    public void clickShareWechatMoment() {
        // Moments uses its own title getter, while the content, link and image are the same as for
        // a WeChat chat share.
        ShareManager.getInstance().shareToWechat("WechatMoments", shareObject.getUrl(),
                shareObject.getWechatMomentsShareTitle(), shareObject.getContent(), shareObject.getImageUrl(), callback());
    }

    @Override
    public void clickShareWechat() {
        ShareManager.getInstance().shareToWechat("Wechat", shareObject.getUrl(),
                shareObject.getWechatShareTitle(), shareObject.getContent(), shareObject.getImageUrl(), callback());
    }

    @Override
    public void clickShareSinaWeibo() {
        // Weibo gets one text from getWeiboShareContent plus the image, and no separate link or
        // title is passed.
        ShareManager.getInstance().shareWeiboLink(shareObject.getWeiboShareContent(), shareObject.getImageUrl(), callback());
    }

    @Override
    public void clickShareQZone() {
        ShareManager.getInstance().shareToQZone(shareObject.getQzoneShareTitle(), shareObject.getContent(),
                shareObject.getImageUrl(), callback());
    }

    @Override
    public void clickCopyLink() {
        // This does the same as the screen's copy-link button, but for the item this menu is
        // sharing.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", shareObject.getUrl()));
        ToastUtils.show("链接已复制");
    }

    /**
     * The favourite, report, delete and snapshot entries do nothing on this screen.
     */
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
