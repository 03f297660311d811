/*
 * Carries out the share-dialog actions for a web page. Its share data comes from a ShareWebParam
 * that returns url, title, image and Weibo text for a given channel name. Each share method asks
 * for that channel's values and passes them to ShareManager. On success it toasts, dismisses the
 * dialog and calls EventPoster.postTextSub with a channel name. On failure it toasts and calls
 * EventPoster.postTextUnsub instead, and a cancel only toasts. No stats are tracked here, and copy
 * is the only non-share entry that acts.
 */
package com.evvarel.beauty.component.share.action;

import android.content.Context;
import android.content.DialogInterface;

import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.share.model.ShareWebParam;
import com.evvarel.meiya.R;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.ShareCallback;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

public class WebShareHandler implements ShareDialogAction {
    /**
     * The context is used for toast strings and the clipboard, and no cast is made, so any Context
     * works.
     */
    private final Context context;
    private final ShareWebParam shareParam;

    public WebShareHandler(Context context, ShareWebParam shareParam) {
        this.context = context;
        this.shareParam = shareParam;
    }

    @Override
    public void onShareToMoments(final DialogInterface dialog) {
        // The channel name given to ShareManager is also the key for each value, so title, url and
        // image can differ per channel. The description argument is an empty string.
        ShareManager.getInstance().shareToWechat("WechatMoments", shareParam.getUrl("WechatMoments"),
                shareParam.getTitle("WechatMoments"), "", shareParam.getImageUrl("WechatMoments"), new
                        ShareCallback() {
                            @Override
                            public void onObject(ObjectResult objectResult) {
                                ToastUtils.showToast(context.getString(R.string.share_seccess));
                                dialog.dismiss();
                                // The event is posted after the dismissal and carries the same
                                // channel name as the share.
                                EventPoster.postTextSub("WechatMoments");
                            }

                            @Override
                            public void onError(WeiboErrorResponse response) {
                                ToastUtils.showToast(context.getString(R.string.share_failed));
                                // Failure posts the matching postTextUnsub call, while cancel
                                // below posts neither event.
                                EventPoster.postTextUnsub("WechatMoments");
                            }

                            @Override
                            public void onCancel() {
                                ToastUtils.showToast(context.getString(R.string.share_cancel));
                            }
                        });
    }

    @Override
    public void onShareToWechat(final DialogInterface dialog) {
        ShareManager.getInstance().shareToWechat("Wechat", shareParam.getUrl("Wechat"),
                shareParam.getTitle("Wechat"), "", shareParam.getImageUrl("Wechat"), new
                        ShareCallback() {
                            @Override
                            public void onObject(ObjectResult objectResult) {
                                ToastUtils.showToast(context.getString(R.string.share_seccess));
                                dialog.dismiss();
                                EventPoster.postTextSub("Wechat");
                            }

                            @Override
                            public void onError(WeiboErrorResponse response) {
                                ToastUtils.showToast(context.getString(R.string.share_failed));
                                EventPoster.postTextUnsub("Wechat");
                            }

                            @Override
                            public void onCancel() {
                                ToastUtils.showToast(context.getString(R.string.share_cancel));
                            }
                        });
    }

    @Override
    public void onShareToQZone(final DialogInterface dialog) {
        // QZone reads its title, url and image under the "Wechat" key, while its events use
        // "QZone".
        ShareManager.getInstance().shareToQZone(shareParam.getTitle("Wechat"), shareParam.getUrl("Wechat"),
                shareParam.getImageUrl("Wechat"), new ShareCallback() {
                    @Override
                    public void onObject(ObjectResult objectResult) {
                        ToastUtils.showToast(context.getString(R.string.share_seccess));
                        dialog.dismiss();
                        EventPoster.postTextSub("QZone");
                    }

                    @Override
                    public void onError(WeiboErrorResponse response) {
                        ToastUtils.showToast(context.getString(R.string.share_failed));
                        EventPoster.postTextUnsub("QZone");
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showToast(context.getString(R.string.share_cancel));
                    }
                });
    }

    @Override
    public void onShareToWeibo(final DialogInterface dialog) {
        // Weibo reads its content and image under "SinaWeibo", with no url passed as a separate
        // argument.
        ShareManager.getInstance().shareWeiboLink(shareParam.getWeiboConten("SinaWeibo"), shareParam.getImageUrl
                ("SinaWeibo"), new ShareCallback() {
            @Override
            public void onObject(ObjectResult objectResult) {
                ToastUtils.showToast(context.getString(R.string.share_seccess));
                dialog.dismiss();
                EventPoster.postTextSub("SinaWeibo");
            }

            @Override
            public void onError(WeiboErrorResponse response) {
                ToastUtils.showToast(context.getString(R.string.share_failed));
                EventPoster.postTextUnsub("SinaWeibo");
            }

            @Override
            public void onCancel() {
                ToastUtils.showToast(context.getString(R.string.share_cancel));
            }
        });
    }

    /**
     * This is left empty. Copying for a web page goes through onCopy.
     */
    @Override
    public void onEdit(DialogInterface dialog) {

    }

    /**
     * This is left empty, so the report entry does nothing for a web page.
     */
    @Override
    public void onDelete(DialogInterface dialog) {

    }

    @Override
    public void onCopy(DialogInterface dialog) {
        // Unlike the shares, the url is requested with an empty key instead of a channel name. The
        // clipboard call has no callback, so the toast and dismissal follow at once.
        StringUtils.copyToClipboard(context, shareParam.getUrl(""));
        ToastUtils.showResToast(R.string.comment_copy_success);
        dialog.dismiss();
    }

    @Override
    public void onMoreAction(DialogInterface dialog) {

    }
}
