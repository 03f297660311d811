/*
 * Runs the share-sheet actions for one goods item. Each method hands the item given to setItem to
 * ShareHelper, the clipboard, a web page or the delete API, then logs a stats event keyed by the
 * item's good id. setItem must be called before any action, since every method dereferences item.
 * The image variants set useCustomImage to true, and the webpage and QZone variants set it to
 * false before delegating, so the flag stays at whatever the last share action chose. Delete
 * requests are gathered in one CompositeSubscription, which clearSubscriptions cancels.
 */
package com.evvarel.beauty.component.share.newshare.b;

import android.content.Context;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.share.newshare.ShareHelper;
import com.evvarel.beauty.component.share.newshare.content.GoodShareContent;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.meiya.R;

import rx.subscriptions.CompositeSubscription;

public class ShareActionPresenter {
    private Context context;
    private ShareHelper helper;
    private CompositeSubscription subscriptions;
    /**
     * Shared, mutable target of every action; it is null until setItem is called.
     */
    private GoodShareContent item;

    public ShareActionPresenter(Context context) {
        this.context = context;
        helper = new ShareHelper(context);
        subscriptions = new CompositeSubscription();
    }

    public void setItem(GoodShareContent item) {
        this.item = item;
    }

    public void shareImageToWechatMoments() {
        this.item.setUseCustomImage(true);
        this.helper.shareToWechatMoments(this.item);
        StatsTracker.getInstance().trackGoodDetailWxTimeShot(this.item.getGoodId() + "");
    }

    public void shareImageToWechat() {
        this.item.setUseCustomImage(true);
        this.helper.shareToWechat(this.item);
        StatsTracker.getInstance().trackGoodDetailWxSessionShot(this.item.getGoodId() + "");
    }

    public void shareWechatWebpage() {
        this.item.setUseCustomImage(false);
        this.helper.shareWechatWebpage(this.item);
        StatsTracker.getInstance().trackGoodDetailShareWechatSession(this.item.getGoodId() + "");
    }

    public void shareWechatMomentsWebpage() {
        this.item.setUseCustomImage(false);
        this.helper.shareWechatMomentsWebpage(this.item);
        StatsTracker.getInstance().trackGoodDetailShareWechatTimeline(this.item.getGoodId() + "");
    }

    public void shareToWeibo() {
        this.item.setUseCustomImage(true);
        this.helper.shareToWeibo(this.item);
        StatsTracker.getInstance().trackGoodDetailShareWeibo(this.item.getGoodId() + "");
    }

    public void shareToQZone() {
        this.item.setUseCustomImage(false);
        this.helper.shareToQZone(this.item);
        StatsTracker.getInstance().trackGoodDetailShareQzone(this.item.getGoodId() + "");
    }

    public void copyLink() {
        // Copies getLink() through the application instance, then confirms with a resource toast.
        StringUtils.copyToClipboard(MyApplication.getInstance(), this.item.getLink());
        ToastUtils.showResToast(R.string.comment_copy_success);
        StatsTracker.getInstance().trackGoodDetailCopyLink(this.item.getGoodId() + "");
    }

    public void openReport() {
        // Builds the report URL from the good id and the type string "good", then opens it in a
        // WebActivity.
        WebActivity.start(this.context, H5PackageManager.getInstance().getReportUrl(this.item.getGoodId(), "good"));
        StatsTracker.getInstance().trackGoodDetailReport(this.item.getGoodId() + "");
    }

    public void deleteItem() {
        // The request runs on an IO thread and its result arrives on the main thread. The
        // subscription is kept so clearSubscriptions can cancel it if the reply comes after the
        // screen is gone. Success shows a fixed toast, and an API failure shows the exception
        // message.
        this.subscriptions.add(ApiClient.getInstance().getApi().deleteGoods(this.item.getGoodId()).compose(ResponseTransformers.unwrapBody()).compose(RxUtils.subscribeIoObserveMain()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast("删除成功");
            }

            @Override
            public void onApiError(ApiException e) {
                ToastUtils.showToast(e.getMessage());
            }
        }));
    }

    public void clearSubscriptions() {
        // clear() unsubscribes pending requests but leaves the composite usable, so deleteItem
        // still works afterwards.
        this.subscriptions.clear();
    }
}
