/*
 * Edits an existing answer through the publish flow of its parent presenter. initData fetches the
 * answer by id, keeps it, turns its details into editable items appended to the shared item list,
 * and asks the view to build its list. publishAnswer runs the check chain (permission, content,
 * forbidden words, building details, then the answer) and sends an update for the stored id while
 * a progress dialog shows. buildAnswer copies fields from the fetched answer, so it depends on
 * initData having succeeded first.
 */
package com.evvarel.beauty.ui.answer.edit;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.data.PermissionManager;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.answer.publish.AnswerPublishPresenter;
import com.evvarel.beauty.ui.answer.publish.PublishContract;
import com.evvarel.beauty.ui.answer.publish.PublishDataTemp;

import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.functions.Func1;

public class EditAnswerPresenter extends AnswerPublishPresenter {
    private long answerId;

    public EditAnswerPresenter(PublishContract.PublishView view, List<PublishDataTemp> list, long answerId) {
        super(view, list);

        this.answerId = answerId;

        // Registers this presenter with the view once answerId is set; with PublishAnswerActivity
        // this also calls onStart.
        view.setPresenter(this);
    }

    @Override
    public void initData() {
        // The fetch runs on an IO thread, its result is observed on the main thread, and the body
        // is unwrapped to an Answer.
        subscriptions.add(ApiClient.getInstance().getApi().getAnswer(answerId)
                .compose(RxUtils.subscribeIoObserveMain())
                .compose(ResponseTransformers.<Answer>unwrapBody())
                .subscribe(new ApiSubscriber<Answer>() {
                    @Override
                    public void onSuccess(Answer data) {
                        answer = data;


                        // 解析
                        List<PublishDataTemp> dataItems = PublishDataTemp.transformToPublishDataTemp(answer.details);
                        // The new items are appended to the inherited list; loadDataFirst then
                        // builds the view's adapter over that same list.
                        items.addAll(dataItems);

                        view.loadDataFirst();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showToast(e.getMessage());
                    }
                }));
    }

    /**
     * The fetched answer, kept for buildAnswer; it is null until initData succeeds.
     */
    private Answer answer;

    @Override
    public void publishAnswer(final List<PublishDataTemp> items) {
        // Each flatMap stage hands its output to the next one; a stage that emits an error ends
        // the chain before the update request is sent.
        subscriptions.add(
        PermissionManager.getInstance().checkCreateAnswer()

                .flatMap(new Func1<Boolean, Observable<List<PublishDataTemp>>>() {
                    @Override
                    public Observable<List<PublishDataTemp>> call(Boolean aBoolean) {
                        // Only an emission from the permission check is needed here; the list
                        // taken from the method argument continues down the chain.
                        return Observable.just(items);
                    }
                })
                .flatMap(new Func1<List<PublishDataTemp>, Observable<List<PublishDataTemp>>>() {
                    @Override
                    public Observable<List<PublishDataTemp>> call(List<PublishDataTemp> items) {
                        return checkContent(items);
                    }
                })

                .flatMap(new Func1<List<PublishDataTemp>, Observable<List<PublishDataTemp>>>() {
                    @Override
                    public Observable<List<PublishDataTemp>> call(List<PublishDataTemp> items) {
                        return checkForbiddenWords(items);
                    }
                })

                .flatMap(new Func1<List<PublishDataTemp>, Observable<List<Detail>>>() {
                    @Override
                    public Observable<List<Detail>> call(List<PublishDataTemp> items) {
                        return buildDetails(items);
                    }
                })

                .flatMap(new Func1<List<Detail>, Observable<Answer>>() {
                    @Override
                    public Observable<Answer> call(List<Detail> items) {
                        return buildAnswer(items);
                    }
                })

                .flatMap(new Func1<Answer, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(Answer answer) {

                        // The update targets the id given at construction, not any id in the built
                        // answer.
                        return ApiClient.getInstance().getApi().updateAnswer(answerId,answer)
                                .compose(ResponseTransformers.unwrapBody());
                    }
                })


                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Object>() {

                    @Override
                    public void onStart() {
                        // The dialog appears before the chain starts; onApiError hides it.
                        view.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        try {
                            // The response is read as JSON and its "id" field is taken; optInt
                            // yields 0 when the field is absent. This local variable shadows the
                            // field.
                            int answerId = JsonUtils.toJsonObject(data).optInt("id");
                            view.publishSuccess(answerId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        Logger.errorWithThrowable("EditAnswerPresenter", "onFailure: " + e.getMessage(), e);

                        // CODE_INPUT_LESS shows its message in the toolbar title; other errors
                        // show a toast.
                        view.hideProgressDialog();
                        if (e.getCode() == ApiException.CODE_INPUT_LESS) {
                            view.showTitleLessContent(e.getMessage());
                        } else {
                            view.showToast(e.getMessage());
                        }
                    }
                }));

    }

    @Override
    public Observable<Answer> buildAnswer(List<Detail> details) {
        // The new answer carries only these four fields, with user, question and status taken from
        // the fetched answer; every other field keeps its default.
        final Answer answer = new Answer();
        answer.userId = this.answer.userId;
        answer.questionId = this.answer.questionId;
        answer.status = this.answer.status;
        answer.details = details;
        return Observable.just(answer);
    }
}
