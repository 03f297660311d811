/*
 * Extends the answer presenter to publish a question. The constructor that takes a title stores it
 * and registers itself with the view. publish() chains a permission check, a content check, a
 * forbidden-word check, detail building, question assembly and the create-question API call into
 * one Rx stream. An error at any step skips the rest and reaches onApiError. The item list starts
 * with a single empty content entry.
 */
package com.evvarel.beauty.ui.question.publish;

import android.text.TextUtils;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.PermissionManager;
import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.answer.publish.AnswerPublishPresenter;
import com.evvarel.beauty.ui.answer.publish.PublishContract;
import com.evvarel.beauty.ui.answer.publish.PublishDataTemp;
import com.evvarel.meiya.R;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class QuestionPublishPresenter extends AnswerPublishPresenter {

    /**
     * 问题标题
     */
    protected String title;


    /**
     * This constructor sets neither title nor the view's presenter. Only the three-argument
     * constructor does both.
     */
    public QuestionPublishPresenter(PublishContract.PublishView view, List<PublishDataTemp> items) {
        super(view, items);
    }

    public QuestionPublishPresenter(PublishContract.PublishView view, List<PublishDataTemp> items, String title) {
        // The view is given this presenter only after title is assigned.
        this(view,items);
        this.title = title;
        view.setPresenter(this);
    }

    @Override
    protected void addFirstItem() {
        // Seeds the editor with one empty first content item, then tells the view to render it.
        items.add(PublishDataTemp.newFirstContent("", true));
        view.loadDataFirst();
    }




    /**
     * 检查权限与内容后提交问题
     */
    @Override
    public void publish() {

        // The stream is kept in subscriptions so it can be unsubscribed together with the
        // presenter's other subscriptions.
        subscriptions.add(
                PermissionManager.getInstance().checkCreateQuestion()
                        .flatMap(new Func1<Boolean, Observable<List<PublishDataTemp>>>() {
                            @Override
                            public Observable<List<PublishDataTemp>> call(Boolean aBoolean) {
                                // The Boolean is ignored and items are passed on whatever its
                                // value. Only an error emitted by checkCreateQuestion stops the
                                // chain at this step.
                                return Observable.just(items);
                            }
                        })
                        .flatMap(new Func1<List<PublishDataTemp>, Observable<List<PublishDataTemp>>>() {
                            @Override
                            public Observable<List<PublishDataTemp>> call(List<PublishDataTemp> dataTemps) {
                                return checkContent(dataTemps);
                            }
                        })
                        .flatMap(new Func1<List<PublishDataTemp>, Observable<List<PublishDataTemp>>>() {
                            @Override
                            public Observable<List<PublishDataTemp>> call(List<PublishDataTemp> dataTemps) {
                                return checkForbiddenWords(dataTemps);
                            }
                        })
                        .flatMap(new Func1<List<PublishDataTemp>, Observable<List<Detail>>>() {
                            @Override
                            public Observable<List<Detail>> call(List<PublishDataTemp> dataTemps) {
                                return buildDetails(dataTemps);
                            }
                        })
                        .flatMap(new Func1<List<Detail>, Observable<Question>>() {
                            @Override
                            public Observable<Question> call(List<Detail> detailList) {
                                return buildQuestion(detailList);
                            }
                        })
                        .flatMap(new Func1<Question, Observable<Question>>() {
                            @Override
                            public Observable<Question> call(Question question) {
                                // The response is unwrapped to the created Question, whose id is
                                // handed to the view on success.
                                return ApiClient.getInstance().getApi().createQuestion(question)
                                        .compose(ResponseTransformers.unwrapBody());
                            }
                        })
                        .compose(RxUtils.subscribeIoObserveMain())
                        .subscribe(new ApiSubscriber<Question>() {
                            @Override
                            public void onStart() {
                                view.showProgressDialog();
                            }

                            @Override
                            public void onSuccess(Question question) {
                                // The progress dialog is not hidden here. The view's
                                // publishSuccess is responsible for hiding it.
                                view.publishSuccess(question.id);
                            }

                            @Override
                            public void onApiError(ApiException apiException) {
                                view.hideProgressDialog();

                                // CODE_INPUT_LESS errors, such as the one raised in checkContent,
                                // go to the title hint. Every other error is shown as a toast.
                                if (apiException.getCode() == ApiException.CODE_INPUT_LESS) {
                                    view.showTitleLessContent(apiException.getMessage());
                                } else {
                                    view.showToast(apiException.getMessage());
                                }
                            }
                        })
        );
    }

    /**
     * 添加组合问题标题
     */
    public Observable<Question> buildQuestion(List<Detail> dataTemps) {
        // userId is read from AccountManager when the question is built, which is after all checks
        // have passed.
        Question question = new Question();
        question.title = this.title;
        question.userId = AccountManager.getInstance().getUserId();
        question.details = dataTemps;
        return Observable.just(question);
    }

    /**
     * 添加文本验证
     */
    @Override
    public Observable<List<PublishDataTemp>> checkContent(List<PublishDataTemp> dataTemps) {
        // Rejects images with no text. Text alone, or no images and no text, passes this check.
        if (PublishDataTemp.hasImage(dataTemps) && TextUtils.isEmpty(PublishDataTemp.getContent(dataTemps))) {
            return Observable.error(new ApiException(ApiException.CODE_INPUT_LESS, "问题描述字数有点少哦"));
        }

        // Fails when PublishDataTemp.isImageAllPostToServer reports false for the items.
        if (!PublishDataTemp.isImageAllPostToServer(dataTemps)) {
            return Observable.error(new ApiException(MyApplication.getInstance().getString(R.string.question_image_not_complete_push)));
        }

        return Observable.just(dataTemps);
    }
}
