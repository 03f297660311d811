/*
 * Carries out the share-dialog actions for a trial. The WeChat and QZone methods first report the
 * share through ShareHelper with the "Trial" type and a channel code. They then log a stats event
 * and hand the TrialShare's url, text and image to ShareManager, while Weibo logs only the stats
 * event. Every share callback toasts its outcome, and success alone dismisses the dialog. Only a
 * successful Weibo share also notifies the model's optional callback. Copy puts the trial url on
 * the clipboard, and the other entries are empty.
 */
package com.evvarel.beauty.component.share.action;

import android.app.Activity;
import android.content.DialogInterface;

import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.component.share.ShareHelper;
import com.evvarel.beauty.component.share.model.TrialShare;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.meiya.R;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.ShareCallback;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

public class TrialShareHandler implements ShareDialogAction {
    /**
     * This is used only to read toast strings and as the clipboard context, so any Activity works
     * here with no cast.
     */
    private final Activity activity;
    private final TrialShare shareModel;

    public TrialShareHandler(Activity activity, TrialShare shareModel) {
        this.activity = activity;
        this.shareModel = shareModel;
    }

    @Override
    public void onShareToMoments(final DialogInterface dialog) {
        // channel code 3: WeChat Moments
        ShareHelper.share("Trial", shareModel.getTrialId(), 3);
        // The stats event follows the ShareHelper report. Both run before the share starts, so
        // neither depends on its outcome.
        StatsTracker.getInstance().trackTrialMoreShareWechatTimeline(shareModel.getTrialId() + "");

        // Moments puts the share content in the title position, passes an empty string as the
        // description and puts the image last. The session share below passes the title and the
        // content instead.
        ShareManager.getInstance().shareToWechat("WechatMoments", shareModel.getUrl(), shareModel.getShareContent(), "",
                shareModel.getImageUrl(), new ShareCallback() {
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
    public void onShareToWechat(final DialogInterface dialog) {
        // channel code 2: WeChat session
        ShareHelper.share("Trial", shareModel.getTrialId(), 2);
        StatsTracker.getInstance().trackTrialMoreShareWechatSession(shareModel.getTrialId() + "");

        // The session share sends the trial title as the headline and the share content as the
        // description.
        ShareManager.getInstance().shareToWechat("Wechat", shareModel.getUrl(), shareModel.getTitle(), shareModel.getShareContent(),
                shareModel.getImageUrl(), new ShareCallback() {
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
        // channel code 4: QZone
        ShareHelper.share("Trial", shareModel.getTrialId(), 4);
        StatsTracker.getInstance().trackTrialMoreShareQzone(shareModel.getTrialId() + "");

        // QZone receives the share content as its title, then the url and the image.
        ShareManager.getInstance().shareToQZone(shareModel.getShareContent(), shareModel.getUrl(),
                shareModel.getImageUrl(), new ShareCallback() {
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
        // Weibo gets no ShareHelper report, only the stats event. It shares getShareText rather
        // than the getShareContent used by the other channels.
        StatsTracker.getInstance().trackTrialMoreShareWeibo(shareModel.getTrialId() + "");
        ShareManager.getInstance().shareWeiboLink(shareModel.getShareText(), shareModel.getImageUrl(), new ShareCallback() {
            @Override
            public void onObject(ObjectResult objectResult) {
                ToastUtils.showToast(activity.getString(R.string.share_seccess));
                dialog.dismiss();
                // The callback is optional, hence the null check. It runs after the dialog is
                // dismissed and only for a Weibo success.
                if (shareModel.getCallback() != null) {
                    shareModel.getCallback().onShare();
                }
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

    /**
     * This is left empty, so this dialog entry does nothing for a trial. Copying goes through
     * onCopy.
     */
    @Override
    public void onEdit(DialogInterface dialog) {

    }

    /**
     * This is left empty, so the report entry does nothing for a trial.
     */
    @Override
    public void onDelete(DialogInterface dialog) {

    }

    @Override
    public void onCopy(DialogInterface dialog) {
        // Copying records no stats event. The clipboard call has no callback, so the toast and
        // dismissal follow at once.
        StringUtils.copyToClipboard(activity, shareModel.getUrl());
        ToastUtils.showResToast(R.string.comment_copy_success);
        dialog.dismiss();
    }

    @Override
    public void onMoreAction(DialogInterface dialog) {

    }
}
