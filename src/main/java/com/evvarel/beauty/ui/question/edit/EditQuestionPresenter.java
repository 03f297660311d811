/*
 * Edits an existing question by reusing the publish presenter's pipeline. initData() loads the
 * question and appends its content blocks to the shared items list, adding one empty block when
 * there are none, then tells the view to render. publish() chains the permission check, the
 * inherited content and forbidden-word checks, the conversion to details and a question, and
 * finally an update call rather than a create call. An error from any step ends the chain before
 * the update is sent.
 */
package com.evvarel.beauty.ui.question.edit;

import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.data.PermissionManager;
import com.evvarel.beauty.data.model.Detail;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.answer.publish.PublishContract;
import com.evvarel.beauty.ui.answer.publish.PublishDataTemp;
import com.evvarel.beauty.ui.question.publish.QuestionPublishPresenter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class EditQuestionPresenter extends QuestionPublishPresenter {

    /**
     * Fixed at construction; both the initial load and the update use it.
     */
    private final long editedQuestionId;

    public EditQuestionPresenter(PublishContract.PublishView view, List<PublishDataTemp> items, String questionTitle, long editedQuestionId) {
        super(view, items);
        this.title = questionTitle;
        this.editedQuestionId = editedQuestionId;
        // Registering here makes the view hold this subclass as its presenter.
        view.setPresenter(this);
    }

    @Override
    public void initData() {
        loadQuestion(editedQuestionId);
    }

    public void loadQuestion(long questionId) {
        subscriptions.add(ApiClient.getInstance().getApi()
                .getQuestion(questionId)
                .compose(ResponseTransformers.unwrapBody())
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Question>() {
                    @Override
                    public void onSuccess(Question question) {
                        // The loaded details are appended to whatever items already holds; with
                        // the empty list the activity passes, the result is just the question's
                        // content.
                        List<PublishDataTemp> data = PublishDataTemp.transformToPublishDataTemp(question.details);
                        items.addAll(data);
                        // An empty question still gets one empty content block, so the editor has
                        // a place to type.
                        if (items.isEmpty()) {
                            items.add(PublishDataTemp.newContent("", true));
                        }
                        view.loadDataFirst();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        view.showToast(e.getMessage());
                    }
                }));
    }

    @Override
    public void publish() {
        subscriptions.add(
                PermissionManager.getInstance().checkCreateQuestion()
                        .flatMap(new Func1<Boolean, Observable<List<PublishDataTemp>>>() {
                            @Override
                            public Observable<List<PublishDataTemp>> call(Boolean hasAuthority) {
                                // Each later step receives the items list, so the chain continues
                                // from the presenter's current content.
                                return Observable.just(items);
                            }
                        })
                        .flatMap(new Func1<List<PublishDataTemp>, Observable<List<PublishDataTemp>>>() {
                            @Override
                            public Observable<List<PublishDataTemp>> call(List<PublishDataTemp> items) {
                                // checkContent, checkForbiddenWords, buildDetails and
                                // buildQuestion come from the parent presenter, so editing runs
                                // the same checks and conversion as publishing.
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
                        .flatMap(new Func1<List<Detail>, Observable<Question>>() {
                            @Override
                            public Observable<Question> call(List<Detail> ds) {
                                return buildQuestion(ds);
                            }
                        })
                        .flatMap(new Func1<Question, Observable<Object>>() {
                            @Override
                            public Observable<Object> call(Question question) {
                                // The update always targets editedQuestionId, whatever the built
                                // question contains.
                                return ApiClient.getInstance().getApi().updateQuestion(editedQuestionId, question)
                                        .compose(ResponseTransformers.unwrapBody());
                            }
                        })
                        .compose(RxUtils.subscribeIoObserveMain())
                        .subscribe(new ApiSubscriber<Object>() {
                            @Override
                            public void onStart() {
                                view.showProgressDialog();
                            }

                            @Override
                            public void onSuccess(Object result) {
                                try {
                                    // The response body is read as JSON and its id handed to the
                                    // view; a missing id becomes 0 through optInt.
                                    JSONObject jsonObject = JsonUtils.toJsonObject(result);
                                    int id = jsonObject.optInt("id");
                                    view.publishSuccess(id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onApiError(ApiException e) {
                                // Hiding the dialog on error lets the user change the content and
                                // try again.
                                view.hideProgressDialog();
                                view.showToast(e.getMessage());
                            }
                        }));
    }
}
