/*
 * Runs the actions of a share dialog for one answer. Each of the four share channels records a
 * stats event, reports the share through ShareHelper, then hands the AnswerShare fields to the
 * ShareManager singleton with a callback that toasts the outcome. The dialog passed in is
 * dismissed only after a successful share, copy or delete, so failures and cancels leave it open.
 * Delete asks for confirmation, calls the delete API, and on success finishes the hosting activity
 * and posts an event carrying the answer. Edit and the more action open other screens keyed by the
 * answer id.
 */
package com.evvarel.beauty.component.share.action;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.ui.BaseActivity;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.component.share.ShareHelper;
import com.evvarel.beauty.component.share.model.AnswerShare;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.answer.edit.EditAnswerActivity;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.meiya.R;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.ShareCallback;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

import retrofit2.Response;

public class AnswerShareAction implements ShareDialogAction {

    /**
     * Final and set once; supplies the id, URLs, texts and images for every action.
     */
    private final AnswerShare model;
    private final BaseActivity activity;

    /**
     * The context must be a BaseActivity, because this cast throws ClassCastException otherwise.
     * The activity is then used for strings, navigation, the progress dialog and finishing.
     */
    public AnswerShareAction(Context context, AnswerShare model) {
        this.activity = (BaseActivity) context;
        this.model = model;
    }

    @Override
    public void onShareToMoments(final DialogInterface dialog) {
        // The tracker and ShareHelper number channels differently. Moments is "1" for the tracker
        // but 3 for ShareHelper, and the other methods use Wechat "0"/2, Weibo "2"/1 and QZone
        // "3"/4.
        StatsTracker.getInstance().trackAnswerDetailShare(model.getAnswerId(), "1");
        ShareHelper.share("Answer", model.getAnswerId(), 3);
        // Moments takes getShareTitle as its title, while the Wechat share below takes
        // getQuestionTitle; both pass the author line as the description.
        ShareManager.getInstance().shareToWechat("WechatMoments", model.getAnswerUrl(), model.getShareTitle(), model.getAuthorLine(), model.getImageUrl(), new ShareCallback() {
            @Override
            public void onObject(ObjectResult result) {
                ToastUtils.showToast(activity.getString(R.string.share_seccess));
                // Only success dismisses the dialog, so after an error or a cancel it stays up and
                // another channel can be picked.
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
        StatsTracker.getInstance().trackAnswerDetailShare(model.getAnswerId(), "0");
        ShareHelper.share("Answer", model.getAnswerId(), 2);
        ShareManager.getInstance().shareToWechat("Wechat", model.getAnswerUrl(), model.getQuestionTitle(), model.getAuthorLine(), model.getImageUrl(), new ShareCallback() {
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
        StatsTracker.getInstance().trackAnswerDetailShare(model.getAnswerId(), "3");
        ShareHelper.share("Answer", model.getAnswerId(), 4);
        ShareManager.getInstance().shareToQZone(model.getZoneTitle(), model.getAnswerUrl(), model.getImageUrl(), new ShareCallback() {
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
        StatsTracker.getInstance().trackAnswerDetailShare(model.getAnswerId(), "2");
        ShareHelper.share("Answer", model.getAnswerId(), 1);
        // This call has no URL argument, unlike the Wechat and QZone calls, so a link reaches
        // Weibo only if getWeiboText contains it.
        ShareManager.getInstance().shareWeiboLink(model.getWeiboText(), model.getShareImage(), new ShareCallback() {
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
    public void onEdit(DialogInterface dialog) {
        Bundle bundle = new Bundle();
        // EditAnswerActivity has to read the id under this same "answerId" key. The share dialog
        // is not dismissed here.
        bundle.putLong("answerId", model.getAnswerId());
        activity.toActivity(EditAnswerActivity.class, bundle);
    }

    @Override
    public void onDelete(final DialogInterface dialog) {
        DialogFactory factory = new DialogFactory(activity);

        // The delete request is sent only from the confirm button's listener; the cancel button
        // gets a null listener.
        factory.showAlertDialog(activity.getString(R.string.share_delete_answer_sure), activity.getString(R.string.cancel), null, activity.getString(R.string.confirm), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the request starts.
                VdsAgent.onClick(this, v);
                // The callbacks below touch the activity and its dialogs, so they depend on
                // RxUtils.subscribeIoObserveMain delivering results on the main thread.
                ApiClient.getInstance().getApi().deleteAnswer(model.getAnswerId())
                        .compose(RxUtils.subscribeIoObserveMain())
                        .subscribe(new ApiSubscriber<Response<Object>>() {
                            @Override
                            public void onStart() {
                                // The progress dialog stays up until onSuccess or onApiError hides
                                // it again.
                                activity.showProgressDialog(activity.getString(R.string.tips_wait_please));
                            }

                            @Override
                            public void onSuccess(Response<Object> response) {
                                activity.hideProgressDialog();
                                dialog.dismiss();
                                ToastUtils.showResToast(R.string.comment_delete_success);
                                // finish only asks the activity to close, so the event post on the
                                // next line still runs.
                                activity.finish();
                                EventPoster.postAnswerUser(model.getAnswer());
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                activity.hideProgressDialog();
                                // On failure the share dialog and the activity both stay open, and
                                // the server's message is shown.
                                ToastUtils.showToast(e.getMessage());
                            }
                        });
            }
        });
    }

    @Override
    public void onCopy(DialogInterface dialog) {
        // Copies the same answer URL that the Wechat and QZone shares send.
        StringUtils.copyToClipboard(activity, model.getAnswerUrl());
        ToastUtils.showResToast(R.string.comment_copy_success);
        dialog.dismiss();
    }

    @Override
    public void onMoreAction(DialogInterface dialog) {
        // Opens the page from H5PackageManager.getReportUrl for this answer with type "Answer";
        // the share dialog stays open.
        WebActivity.start(activity, H5PackageManager.getInstance().getReportUrl(model.getAnswerId(), "Answer"), "举报");
    }
}
