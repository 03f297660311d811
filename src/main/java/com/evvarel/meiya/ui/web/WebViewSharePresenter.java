/*
 * Holds the page's share data and turns each share-sheet tap into a ShareManager call. content
 * picks the data. With no WebActionShareObject, every platform gets default_share. Otherwise the
 * action object, after setPlatform, supplies the content and per-platform titles. Each platform
 * call gets an adapter that reports through finished.
 */
package com.evvarel.meiya.ui.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.evvarel.meiya.cmpts.event.ShareFailedEvent;
import com.evvarel.meiya.cmpts.event.ShareSuccessEvent;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.ShareCallbackAdapter;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.share.ShareDialog;
import com.evvarel.meiya.ui.share.WebShareContent;
import com.evvarel.meiya.ui.share.WebShareObject;
import com.evvarel.meiya.ui.share.object.WebActionShareObject;
import com.evvarel.meiya.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * Shares a web page: shows the share sheet (mode 4: the platforms and copy link only) and shares
 * the page's content for the platform tapped. The outcome is posted as ShareSuccessEvent or
 * ShareFailedEvent (the page is told through them) and given to the share listener.
 */
public class WebViewSharePresenter extends BasePresenter implements ShareDialog.ShareMenuListener {

    /** Told how a share ended. */
    public interface ShareListener {
        void onShareFinished(String platform, boolean success);
    }

    private final Activity mActivity;
    private ShareListener mShareListener;
    private WebShareObject mShareObject;
    /**
     * When set, all content comes from this object, and later share data reaches it through
     * setShareModel.
     */
    private WebActionShareObject mActionShareObject;

    public WebViewSharePresenter(Activity activity) {
        mActivity = activity;
    }

    public void setShareListener(ShareListener listener) {
        mShareListener = listener;
    }

    public void setShareObject(WebShareObject shareObject) {
        mShareObject = shareObject;
        // Forwards the new data to an existing action object, because content() reads from that
        // object whenever one exists.
        if (mActionShareObject != null) {
            mActionShareObject.setShareModel(shareObject);
        }
    }

    public WebActionShareObject createActionShareObject() {
        // Created only once; later calls return the same object, which setShareObject keeps up to
        // date.
        if (mActionShareObject == null) {
            mActionShareObject = new WebActionShareObject(mShareObject);
        }
        return mActionShareObject;
    }

    public void setActionShareObject(WebActionShareObject actionShareObject) {
        mActionShareObject = actionShareObject;
    }

    public void show() {
        // A missing or finishing activity cannot host the dialog, so nothing is shown.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        new ShareDialog(mActivity, 4, false, this).show();
    }

    private WebShareContent content(String platform) {
        // With no share object set, this returns null, and each click below then returns without
        // sharing.
        if (mActionShareObject == null) {
            return mShareObject == null ? null : mShareObject.default_share;
        }
        // setPlatform must come before getWebShare so that the content returned is the one for
        // this platform.
        mActionShareObject.setPlatform(platform);
        return mActionShareObject.getWebShare();
    }

    private ShareCallbackAdapter callback(final String platform) {
        return new ShareCallbackAdapter() {
            @Override
            public void onCancel() {
                finished(platform, false);
            }

            @Override
            public void onObject(ObjectResult result) {
                finished(platform, true);
            }
        };
    }

    void finished(String platform, boolean success) {
        // The success event carries the platform and the failure event does not. The event is
        // posted before the listener is told.
        if (success) {
            EventBus.getDefault().post(new ShareSuccessEvent(platform));
        } else {
            EventBus.getDefault().post(new ShareFailedEvent());
        }
        if (mShareListener != null) {
            mShareListener.onShareFinished(platform, success);
        }
    }

    private void shareToWechat(String platform) {
        WebShareContent c = content(platform);
        if (c == null) {
            return;
        }
        // Both Wechat targets share the same url, content and image; only the title can differ,
        // and only when an action object exists.
        ShareManager.getInstance().shareToWechat(platform, c.url,
                mActionShareObject != null ? mActionShareObject.getWechatOrQzoneShareTitle(platform) : c.title,
                c.content, c.image_url, callback(platform));
    }

    @Override
    public void clickShareWechatMoment() {
        shareToWechat("WechatMoments");
    }

    @Override
    public void clickShareWechat() {
        shareToWechat("Wechat");
    }

    @Override
    public void clickShareSinaWeibo() {
        WebShareContent c = content("SinaWeibo");
        if (c == null) {
            return;
        }
        // Weibo takes one text. Without an action object it is the title and url joined by a tab:
        // title "Sale" and url "u" give "Sale\tu".
        String text = mActionShareObject != null ? mActionShareObject.getWeiboShareContent() : c.title + "\t" + c.url;
        ShareManager.getInstance().shareWeiboLink(text, c.image_url, callback("SinaWeibo"));
    }

    @Override
    public void clickShareQZone() {
        WebShareContent c = content("QZone");
        if (c == null) {
            return;
        }
        String title = mActionShareObject != null ? mActionShareObject.getWechatOrQzoneShareTitle("QZone") : c.title;
        ShareManager.getInstance().shareToQZone(title, c.content, c.image_url, callback("QZone"));
    }

    @Override
    public void clickCopyLink() {
        // A null platform is set on the action object before its content is read.
        WebShareContent c = content(null);
        if (c == null || mActivity == null) {
            return;
        }
        // Copies only the url. No event is posted and the listener is not told.
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", c.url));
        ToastUtils.show("链接已复制");
    }

    /**
     * These menu callbacks are empty, so taps on those entries have no effect.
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
