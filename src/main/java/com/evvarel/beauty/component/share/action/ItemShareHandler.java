/*
 * Carries out the share-dialog actions for a tutorial. Each channel method records a stats event
 * keyed by the tutorial id, then hands that channel's fields of the CourseShare to ShareManager
 * along with a ShareCallback. The callbacks show a toast for success, failure or cancel. Only
 * success dismisses the dialog, so after a failure or cancel it stays open. The copy and report
 * entries act at once without a callback, and the two remaining entries do nothing.
 */
package com.evvarel.beauty.component.share.action;

import android.content.Context;
import android.content.DialogInterface;

import com.evvarel.baselibrary.ui.BaseActivity;
import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.component.share.model.CourseShare;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.meiya.R;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.ShareCallback;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

public class ItemShareHandler implements ShareDialogAction {
    private final BaseActivity activity;
    private final CourseShare shareModel;

    public ItemShareHandler(Context context, CourseShare shareModel) {
        // The cast requires the caller to pass a BaseActivity. Any other Context throws
        // ClassCastException here, at construction rather than when a share is made.
        this.activity = (BaseActivity) context;
        this.shareModel = shareModel;
    }

    @Override
    public void onShareToMoments(final DialogInterface dialog) {
        // Tracking runs before the share starts, so it is counted whether the share later
        // succeeds, fails or is cancelled. Concatenating with "" turns the id into the String the
        // tracker takes.
        StatsTracker.getInstance().trackTutorialShareWechatTimeline(shareModel.getTutorialId() + "");

        // Both WeChat channels share the url from buildUrl(true), while QZone and onEdit use
        // getUrl. Moments takes its title from getQzoneTitle, while the session share uses
        // getHeadline.
        ShareManager.getInstance().shareToWechat("WechatMoments", shareModel.buildUrl(true),
                shareModel.getQzoneTitle(), shareModel.getViewText(), shareModel.getShareText(), new ShareCallback() {
                    @Override
                    public void onObject(ObjectResult objectResult) {
                        // The toast text is read from the activity's resources, which is why the
                        // handler keeps the activity rather than a plain Context.
                        ToastUtils.showToast(activity.getString(R.string.share_seccess));
                        // Success is the only outcome that closes the dialog.
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(WeiboErrorResponse response) {
                        // Failure only toasts and leaves the dialog showing.
                        ToastUtils.showToast(activity.getString(R.string.share_failed));
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showToast(activity.getString(R.string.share_cancel));
                    }
                });
    }

    @Override
    public void onShareToWechat(final DialogInterface dialog) {
        // This follows the same flow as the Moments share, with the session tracker event and the
        // "Wechat" channel name.
        StatsTracker.getInstance().trackTutorialShareWechatSession(shareModel.getTutorialId() + "");

        ShareManager.getInstance().shareToWechat("Wechat", shareModel.buildUrl(true),
                shareModel.getHeadline(), shareModel.getViewText(), shareModel.getShareText(), new ShareCallback() {
                    @Override
                    public void onObject(ObjectResult objectResult) {
                        ToastUtils.showToast(activity.getString(R.string.share_seccess));
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(WeiboErrorResponse response) {
                        ToastUtils.showToast(activity.getString(R.string.share_failed));
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showToast(activity.getString(R.string.share_cancel));
                    }
                });
    }

    @Override
    public void onShareToQZone(final DialogInterface dialog) {
        StatsTracker.getInstance().trackTutorialShareQzone(shareModel.getTutorialId() + "");
        // QZone takes its arguments in a different order from the WeChat calls: title, then url,
        // then the share text, with no view text.
        ShareManager.getInstance().shareToQZone(shareModel.getWeiboTitle(), shareModel.getUrl(),
                shareModel.getShareText(), new ShareCallback() {
                    @Override
                    public void onObject(ObjectResult objectResult) {
                        ToastUtils.showToast(activity.getString(R.string.share_seccess));
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(WeiboErrorResponse response) {
                        ToastUtils.showToast(activity.getString(R.string.share_failed));
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showToast(activity.getString(R.string.share_cancel));
                    }
                });
    }

    @Override
    public void onShareToWeibo(final DialogInterface dialog) {
        StatsTracker.getInstance().trackTutorialShareWeibo(shareModel.getTutorialId() + "");
        // Weibo takes only the content text and the share image, with no url passed as a separate
        // argument.
        ShareManager.getInstance().shareWeiboLink(shareModel.getContentText(), shareModel
                .getShareImage(), new ShareCallback() {
            @Override
            public void onObject(ObjectResult objectResult) {
                ToastUtils.showToast(activity.getString(R.string.share_seccess));
                dialog.dismiss();
            }

            @Override
            public void onError(WeiboErrorResponse response) {
                ToastUtils.showToast(activity.getString(R.string.share_failed));
            }

            @Override
            public void onCancel() {
                ToastUtils.showToast(activity.getString(R.string.share_cancel));
            }
        });
    }

    @Override
    public void onEdit(DialogInterface dialog) {
        // The clipboard call has no callback, so the toast, dismissal and tracking follow
        // immediately in this order.
        StringUtils.copyToClipboard(activity, shareModel.getUrl());
        ToastUtils.showResToast(R.string.comment_copy_success);
        dialog.dismiss();
        StatsTracker.getInstance().trackTutorialCopyLink(shareModel.getTutorialId() + "");
    }

    @Override
    public void onDelete(DialogInterface dialog) {
        // The report page url is built from the tutorial id with the type "Tutorial" and opened in
        // WebActivity. The dialog is not dismissed here.
        String url = H5PackageManager.getInstance().getReportUrl(shareModel.getTutorialId(),
                "Tutorial");
        WebActivity.start(activity, url);
    }

    /**
     * This is left empty. The copy entry for a tutorial is served by onEdit.
     */
    @Override
    public void onCopy(DialogInterface dialog) {

    }

    /**
     * This is left empty, so the more entry does nothing for a tutorial.
     */
    @Override
    public void onMoreAction(DialogInterface dialog) {

    }
}
