/*
 * Handles share-dialog actions for a channel described by ChannelShare. The four share channels
 * each record a StatsTracker channel event and call ShareManager, dismissing the dialog only on
 * success. The more action toggles the channel's show-in-main flag: it sends the opposite of the
 * current state to the API. On success it writes that value back into the channel, tracks it and
 * posts a login-state event. Edit and delete are empty.
 */
package com.evvarel.beauty.component.share.action;

import android.content.DialogInterface;

import com.evvarel.baselibrary.ui.BaseActivity;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.share.model.ChannelShare;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.meiya.R;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.ShareCallback;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

public class ShowInHomeAction implements ShareDialogAction {
    private final BaseActivity activity;
    /**
     * Source of the channel, with its id and show-in-main state, and of all share texts, URLs and
     * images.
     */
    private final ChannelShare model;

    public ShowInHomeAction(BaseActivity activity, ChannelShare model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onShareToMoments(final DialogInterface dialog) {
        // Tracker codes match the other actions: "0" Wechat, "1" moments, "2" Weibo, "3" QZone.
        StatsTracker.getInstance().trackChannelShare(model.getChannel().id, "1");
        // The Wechat shares use buildUrl(true), while QZone and copy use getUrl.
        ShareManager.getInstance().shareToWechat("WechatMoments", model.buildUrl(true), model.getShareTitle(), model.getShareDescription(), model.getImageUrl(), new ShareCallback() {
            @Override
            public void onObject(ObjectResult result) {
                ToastUtils.showToast(activity.getString(R.string.share_seccess));
                dialog.dismiss();
            }

            @Override
            public void onError(WeiboErrorResponse errorResponse) {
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
        StatsTracker.getInstance().trackChannelShare(model.getChannel().id, "0");
        // The session share uses the invite text and cover image, unlike the moments share above.
        ShareManager.getInstance().shareToWechat("Wechat", model.buildUrl(true), model.getInviteText(), model.getShareDescription(), model.getCoverImage(), new ShareCallback() {
            @Override
            public void onObject(ObjectResult result) {
                ToastUtils.showToast(activity.getString(R.string.share_seccess));
                dialog.dismiss();
            }

            @Override
            public void onError(WeiboErrorResponse errorResponse) {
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
        StatsTracker.getInstance().trackChannelShare(model.getChannel().id, "3");
        // QZone takes the Weibo title as its title.
        ShareManager.getInstance().shareToQZone(model.getWeiboTitle(), model.getUrl(), model.getImageUrl(), new ShareCallback() {
            @Override
            public void onObject(ObjectResult result) {
                ToastUtils.showToast(activity.getString(R.string.share_seccess));
                dialog.dismiss();
            }

            @Override
            public void onError(WeiboErrorResponse errorResponse) {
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
        StatsTracker.getInstance().trackChannelShare(model.getChannel().id, "2");
        // Weibo gets no URL argument; only the Weibo content and the cover image are sent.
        ShareManager.getInstance().shareWeiboLink(model.getWeiboContent(), model.getCoverImage(), new ShareCallback() {
            @Override
            public void onObject(ObjectResult result) {
                ToastUtils.showToast(activity.getString(R.string.share_seccess));
                dialog.dismiss();
            }

            @Override
            public void onError(WeiboErrorResponse errorResponse) {
                ToastUtils.showToast(activity.getString(R.string.share_failed));
            }

            @Override
            public void onCancel() {
                ToastUtils.showToast(activity.getString(R.string.share_cancel));
            }
        });
    }

    /**
     * Edit and delete are empty, so those buttons leave the dialog open.
     */
    @Override
    public void onEdit(DialogInterface dialog) {

    }

    @Override
    public void onDelete(DialogInterface dialog) {

    }

    @Override
    public void onCopy(DialogInterface dialog) {
        StringUtils.copyToClipboard(activity, model.getUrl());
        ToastUtils.showResToast(R.string.comment_copy_success);
        dialog.dismiss();
    }

    @Override
    public void onMoreAction(final DialogInterface dialog) {
        int flag;
        // The flag sent is the inverse of the current state. A channel now shown in main sends 0,
        // and one not shown sends 1.
        if (model.getChannel().isShowInMain()) {
            flag = 0;
        } else {
            flag = 1;
        }
        // The response passes through ResponseTransformers.unwrapBody, so the subscriber is typed
        // for a plain Object body and ignores its content.
        ApiClient.getInstance().getApi().updateChannelVisibility(model.getChannel().id, flag).compose(ResponseTransformers.unwrapBody()).compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Writes the sent flag back into the local channel only after the server
                        // accepts it, so a failed call leaves the local state unchanged.
                        if (flag == 1) {
                            model.getChannel().isShowMain = 1;
                            StatsTracker.getInstance().trackCourseShowInHome(model.getChannel().id, 1);
                            ToastUtils.showToast("已显示到首页");
                        } else {
                            model.getChannel().isShowMain = 0;
                            ToastUtils.showToast("已取消首页显示\n可在“我的”-“购买记录”查看课程");
                            StatsTracker.getInstance().trackCourseShowInHome(model.getChannel().id, 0);
                        }
                        // Posted for both outcomes, after the local flag is updated.
                        EventPoster.postLoginState(false);
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // On failure only the message is shown; the flag and the local state stay
                        // as they were.
                        ToastUtils.showToast(e.getMessage());
                    }
                });
        // Runs right after subscribing, so the dialog closes before the server answers, whatever
        // the outcome.
        dialog.dismiss();
    }


}
