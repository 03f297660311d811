/*
 * Sends a feed item's target type string to the screen that shows it. open compares targetType,
 * case-sensitively, against a fixed set of names. Most branches start an activity straight from
 * the id, while Tutorial, Link and Feature prefer data carried in the model and fall back to
 * AppRouter URLs or a network lookup. A type that matches none is handed, with its id, to
 * AppRouter's web page opener through openByType.
 */
package com.evvarel.beauty.component.router;

import android.content.Context;
import android.text.TextUtils;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.data.model.Feature;
import com.evvarel.beauty.data.model.FeedModel;
import com.evvarel.beauty.data.model.Link;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.answer.detail.AnswerDetailActivity;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.trials.TrialDetailActivity;
import com.evvarel.beauty.ui.video.TutorialLauncher;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;

public class ContentRouter {
    private Context context;

    public ContentRouter(Context context) {
        this.context = context;
    }

    /**
     * model may be null and is only looked at for Tutorial, Link and Feature; a null targetType
     * matches no name and ends in openByType.
     */
    public void open(String targetType, long targetId, FeedModel model) {
        if ("Tutorial".equals(targetType)) {//目标类型是教程
            if (model != null && model instanceof Tutorial) {
                TutorialLauncher.start(context, (Tutorial) model);
            } else {
                AppRouter.getInstance().openOrFallback("meiya://tutorials/" + targetId, context);
            }
        } else if ("User".equals(targetType)) {//目标类型是用户
            PersonPageActivity.start(context, targetId);
        } else if ("Channel".equals(targetType)) {//目标类型是频道
            ChannelDetailActivity.start(context, targetId, false);
        } else if ("Good".equals(targetType)) {//目标类型是商品
            // Unlike the other branches, this start call gets no context.
            GoodDetailActivity.start(targetId);
        } else if ("Trial".equals(targetType)) {//目标类型是试用
            TrialDetailActivity.start(context, targetId);
        } else if ("Answer".equals(targetType)) {//目标类型是回答
            AnswerDetailActivity.start(context, targetId);
        } else if ("Question".equals(targetType)) {//目标类型是提问
            QuestionDetailActivity.start(context, targetId);
        } else if ("Link".equals(targetType)){//目标类型是链接
            // A Link target without a Link model does nothing, since there is no id-based
            // fallback.
            if (model != null && model instanceof Link) {
                AppRouter.getInstance().openOrFallback(((Link) model).url, context);
            }
        } else if ("Feature".equals(targetType)){//目标类型是专题
            // Only a Feature model with a non-empty url is opened directly. A Feature model whose
            // url is empty still goes to the network lookup by targetId.
            if (model != null && model instanceof Feature && !TextUtils.isEmpty(((Feature) model).url)) {
                AppRouter.getInstance().openOrFallback(((Feature) model).url, context);
            } else {
                openFeature(context, targetId);
            }
        }else {//其他
            openByType(context, targetType, targetId);
        }
    }

    /**
     * @param targetType 目标类型
     * @param targetId   目标id
     */
    public static void openByType(Context context, String targetType, long targetId) {
        AppRouter.getInstance().openWebPage(context, targetType, targetId);
    }


    /**
     * Fetches the feature by id, unwraps the response body and delivers it through the
     * ApiSubscriber callbacks. The context is held by the anonymous subscriber until the call
     * finishes.
     */
    public static void openFeature(final Context context, long id) {
        ApiClient.getInstance().getApi().getFeature(id)
                .compose(ResponseTransformers.unwrapBody())
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Feature>() {
                    @Override
                    public void onSuccess(Feature feature) {
                        // A null body is ignored without feedback. A feature url goes through
                        // AppRouter; otherwise H5PackageManager builds the page from the id turned
                        // into a string, and WebActivity shows it under the title 专题.
                        if (feature != null) {
                            if (!TextUtils.isEmpty(feature.url)) {
                                AppRouter.getInstance().openOrFallback(feature.url, context);
                            } else {
                                WebActivity.start(context, H5PackageManager.getInstance().getFeatureUrl(feature.id + ""), "专题");
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // On an API error the user only sees the message as a toast, and no screen
                        // is opened.
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }
}
