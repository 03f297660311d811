/*
 * Handles share-dialog actions for a question described by QuestionShare. Each share channel
 * records a stats event and a ShareHelper report, then hands the question's title, answer summary,
 * URL and image to ShareManager. Its callback toasts the outcome and dismisses the dialog only on
 * success. Edit starts the title editor for a result; delete confirms, calls the delete API and
 * finishes the hosting activity on success. Copy puts the question URL on the clipboard, and the
 * more action opens the page from getReportUrl.
 */
package com.evvarel.beauty.component.share.action;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.ui.BaseActivity;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.dialog.DialogFactory;
import com.evvarel.beauty.component.share.ShareHelper;
import com.evvarel.beauty.component.share.model.QuestionShare;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.question.publish.InputQuestionTilteActivity;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.meiya.R;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.ShareCallback;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;

import retrofit2.Response;

public class QuestionShareAction implements ShareDialogAction {

    /**
     * Final and set once; supplies the id, both URLs, the texts and the images for every action.
     */
    private final QuestionShare questionModel;
    private final BaseActivity activity;
    /**
     * Public, static and mutable; onDelete uses it as the log tag.
     */
    public static String questionAnswerState = "QuestionAnswerState";

    /**
     * Takes a BaseActivity directly, so no cast is needed, unlike the answer and product actions.
     */
    public QuestionShareAction(BaseActivity activity, QuestionShare questionModel) {
        this.activity = activity;
        this.questionModel = questionModel;
    }

    @Override
    public void onShareToMoments(final DialogInterface dialog) {
        // Same channel numbering as the answer action. The tracker codes are "0" Wechat, "1"
        // moments, "2" Weibo and "3" QZone, against ShareHelper codes 2, 3, 1 and 4.
        StatsTracker.getInstance().trackQuestionDetailShare(questionModel.getQuestionId(), "1");
        ShareHelper.share("Question", questionModel.getQuestionId(), 3);
        // The description is the answer summary, and the link is getWebUrl, which the Wechat share
        // below also uses.
        ShareManager.getInstance().shareToWechat("WechatMoments", questionModel.getWebUrl(), questionModel.getTitle(),
                questionModel.getAnswerSummary(), questionModel.getImageUrl(), new ShareCallback() {
                    @Override
                    public void onObject(ObjectResult result) {
                        ToastUtils.showToast(activity.getString(R.string.share_seccess));
                        // Only a successful share closes the dialog; error and cancel toast and
                        // leave it open.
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
        StatsTracker.getInstance().trackQuestionDetailShare(questionModel.getQuestionId(), "0");
        ShareHelper.share("Question", questionModel.getQuestionId(), 2);
        ShareManager.getInstance().shareToWechat("Wechat", questionModel.getWebUrl(), questionModel.getTitle(), questionModel.getAnswerSummary(),
                questionModel.getImageUrl(), new ShareCallback() {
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
        StatsTracker.getInstance().trackQuestionDetailShare(questionModel.getQuestionId(), "3");
        ShareHelper.share("Question", questionModel.getQuestionId(), 4);
        // QZone and copy use getUrl rather than the getWebUrl given to the Wechat shares.
        ShareManager.getInstance().shareToQZone(questionModel.getTitle(), questionModel.getUrl(), questionModel.getImageUrl(), new ShareCallback() {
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
        StatsTracker.getInstance().trackQuestionDetailShare(questionModel.getQuestionId(), "2");
        ShareHelper.share("Question", questionModel.getQuestionId(), 1);
        // The Weibo call takes no URL, so any link shown there must come from getShareText.
        ShareManager.getInstance().shareWeiboLink(questionModel.getShareText(), questionModel.getShareImage(), new ShareCallback() {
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
        // The target screen has to use the keys "title" and "questionId" to get the current title
        // and the id.
        bundle.putString("title", questionModel.getTitle());
        bundle.putLong("questionId", questionModel.getQuestionId());
        // Started for a result with request code 101; the share dialog is not dismissed.
        activity.toActivityForResult(InputQuestionTilteActivity.class, bundle, 101);
    }

    @Override
    public void onDelete(final DialogInterface dialog) {
        // Logs each delete tap under the questionAnswerState tag before the confirmation appears.
        Log.i(questionAnswerState, "shareClickSecond: ");
        DialogFactory factory = new DialogFactory(activity);
        // The API call runs only from the confirm listener; the cancel button gets a null
        // listener.
        factory.showAlertDialog(activity.getString(R.string.share_delete_question_sure), activity.getString(R.string.cancel), null, activity.getString(R.string.confirm), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The callbacks below update the activity and its dialogs, which relies on
                // RxUtils.subscribeIoObserveMain delivering them on the main thread.
                ApiClient.getInstance().getApi().deleteQuestion(questionModel.getQuestionId())
                        .compose(RxUtils.subscribeIoObserveMain())
                        .subscribe(new ApiSubscriber<Response<Object>>() {
                            @Override
                            public void onStart() {
                                // The progress dialog stays up until onSuccess or onApiError hides
                                // it.
                                activity.showProgressDialog(activity.getString(R.string.tips_wait_please));
                            }

                            @Override
                            public void onSuccess(Response<Object> response) {
                                activity.hideProgressDialog();
                                dialog.dismiss();
                                ToastUtils.showResToast(R.string.comment_delete_success);
                                // Finishes the hosting activity after the deletion; unlike the
                                // answer action, no event is posted.
                                activity.finish();
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                activity.hideProgressDialog();
                                // On failure the share dialog and the activity stay open, and the
                                // API error's message is shown.
                                ToastUtils.showToast(e.getMessage());
                            }
                        });
            }
        });
    }

    @Override
    public void onCopy(DialogInterface dialog) {
        StringUtils.copyToClipboard(activity, questionModel.getUrl());
        ToastUtils.showResToast(R.string.comment_copy_success);
        // Copying is synchronous, so the dialog can be dismissed at once.
        dialog.dismiss();
    }

    @Override
    public void onMoreAction(DialogInterface dialog) {
        // No title argument is passed here, unlike the answer action, and the dialog stays open.
        WebActivity.start(activity, H5PackageManager.getInstance().getReportUrl(questionModel.getQuestionId(), "Question"));
    }

}
