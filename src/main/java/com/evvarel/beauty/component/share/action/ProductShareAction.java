/*
 * Handles share-dialog actions for a topic described by TopicShare. Each of the four share
 * channels records its own StatsTracker event and then calls ShareManager with the topic URL,
 * share text and icon. The callback toasts the result and dismisses the dialog only on success.
 * Copy records a stats event too, while edit, delete and the more action do nothing.
 */
package com.evvarel.beauty.component.share.action;

import android.content.Context;
import android.content.DialogInterface;

import com.evvarel.baselibrary.ui.BaseActivity;
import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.component.share.model.TopicShare;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.meiya.R;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.ShareCallback;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

public class ProductShareAction implements ShareDialogAction {

    /**
     * Holds the topic id, URL, share texts and icon URL used by every channel.
     */
    private final TopicShare model;
    private final BaseActivity activity;

    /**
     * The context is cast to BaseActivity, so any other kind of context throws ClassCastException
     * here.
     */
    public ProductShareAction(Context context, TopicShare model) {
        this.activity = (BaseActivity) context;
        this.model = model;
    }

    @Override
    public void onShareToMoments(final DialogInterface dialog) {
        // Unlike the answer and question actions, no ShareHelper call is made; only the stats
        // event is recorded before sharing.
        StatsTracker.getInstance().trackTopicShareWechatTimeline(model.getTopicId());
        // An empty string is passed as the description, so the Wechat card gets the share text as
        // its title and no description.
        ShareManager.getInstance().shareToWechat("WechatMoments", model.getUrl(), model.getShareText(), "", model.getIconUrl(), new ShareCallback() {
            @Override
            public void onObject(ObjectResult result) {
                ToastUtils.showToast(activity.getString(R.string.share_seccess));
                // Error and cancel only toast, leaving the dialog open for another attempt.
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
        StatsTracker.getInstance().trackTopicShareWechatSession(model.getTopicId());
        ShareManager.getInstance().shareToWechat("Wechat", model.getUrl(), model.getShareText(), "", model.getIconUrl(), new ShareCallback() {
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
        StatsTracker.getInstance().trackTopicShareQzone(model.getTopicId());
        // QZone gets the share text as its title, plus the same URL and icon the Wechat shares
        // use.
        ShareManager.getInstance().shareToQZone(model.getShareText(), model.getUrl(), model.getIconUrl(), new ShareCallback() {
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
        StatsTracker.getInstance().trackTopicShareWeibo(model.getTopicId());
        // Weibo receives no separate URL argument, so the link has to travel inside
        // getShareTextWithLink; the icon URL serves as the image.
        ShareManager.getInstance().shareWeiboLink(model.getShareTextWithLink(), model.getIconUrl(), new ShareCallback() {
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
     * Edit, delete and the more action are left empty, so tapping them does nothing and the dialog
     * stays open.
     */
    @Override
    public void onEdit(DialogInterface dialog) {
        // null impl
    }

    @Override
    public void onDelete(DialogInterface dialog) {
        //no impl
    }

    @Override
    public void onCopy(DialogInterface dialog) {
        // Among the non-share actions, only copy is tracked.
        StatsTracker.getInstance().trackTopicCopyLink(model.getTopicId());
        StringUtils.copyToClipboard(activity, model.getUrl());
        ToastUtils.showResToast(R.string.comment_copy_success);
        // Dismissed right away, since the clipboard copy has no asynchronous result.
        dialog.dismiss();
    }

    @Override
    public void onMoreAction(DialogInterface dialog) {

    }
}
