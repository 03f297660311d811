/*
 * Drives a like widget for an answer, tutorial or good. One of likeAnswer, likeTutorial or
 * likeGood sets the target and the user's existing like record. Clicks from the view then create,
 * switch the type of, or delete that record through the API. The fields likeableId and likeType
 * hold the current record's id and type; they change only through showLikeState, which also
 * redraws the view, and only after a request succeeds. Targets where like.isLike() holds toggle a
 * single like, while targets where isAgreeAndObject() holds offer two exclusive choices.
 */
package com.evvarel.beauty.common.like;

import android.view.View;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.event.EventPoster;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Like;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.meiya.R;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class LikePresenter {
    /**
     * Type of the user's current like record; set to -1 after a delete.
     */
    private int likeType;
    /**
     * Holds the id of the user's like record taken from the create reply, not the target's id. A
     * value of 0 or less means there is no record.
     */
    private long likeableId;

    /**
     * Request template naming the target; its likeableId is the target's id, which getLikeableId
     * returns.
     */
    private Like like;

    private LikeView2 view;
    private CompositeSubscription subscriptions;

    public LikePresenter(LikeView2 view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
        this.view.addOnClickListener(new LikeClickListener() {
            @Override
            public void onLikeClick(View view) {
                // The hook fires before the forbidden-account check, so subclasses see every tap,
                // including refused ones.
                onLikeRequested();

                // A user status of 1 blocks all like requests with a toast.
                if (isAccountForbidden()) {
                    ToastUtils.showToast(MyApplication.getInstance().getString(R.string.account_forbidden));
                    return;
                }

                if (like != null) {
                    // Agree and object act as a pair: tapping the selected one removes the record,
                    // tapping the other switches the same record's type, and with no record a new
                    // one is created. For example, record 42 of object type plus an agree tap
                    // calls updateLike(42, TYPE_AGREE).
                    if (like.isAgreeAndObject()) {
                        if (likeableId <= 0) {
                            createLike(Like.TYPE_AGREE);
                        } else {
                            if (likeType == Like.TYPE_AGREE) {
                                deleteLike();
                            } else {
                                changeLikeType(Like.TYPE_AGREE);
                            }
                        }
                    } else if (like.isLike()) {
                        if (likeableId <= 0) {
                            createLike(Like.TYPE_LIKE);
                        } else {
                            deleteLike();
                        }
                    }
                }
            }

            @Override
            public void onObjectClick(View view) {
                onLikeRequested();

                // The object choice exists only for agree/object targets, so plain-like targets
                // and an unset target ignore this tap before the forbidden check runs.
                if (like == null || like.isLike()) {
                    return;
                }

                if (isAccountForbidden()) {
                    ToastUtils.showToast(MyApplication.getInstance().getString(R.string.account_forbidden));
                    return;
                }

                if (likeableId <= 0) {
                    createLike(Like.TYPE_OBJECT);
                } else {
                    if (likeType == Like.TYPE_OBJECT) {
                        deleteLike();
                    } else {
                        changeLikeType(Like.TYPE_OBJECT);
                    }
                }
            }
        });
    }

    private boolean isAccountForbidden() {
        // getUserStatus is null-checked first, so a null status counts as allowed.
        return AccountManager.getInstance().getUserStatus() != null
                && AccountManager.getInstance().getUserStatus().userStatus == 1;
    }

    private void createLike(final int likeType) {
        if (like != null) {
            // Owner and type are written onto the shared template before sending.
            like.userId = AccountManager.getInstance().getUserId();
            like.type = likeType;

            Observable<Like> call = ApiClient.getInstance().getApi()
                    .createLike(like)
                    .compose(RxUtils.subscribeIoObserveMain())
                    .compose(ResponseTransformers.<Like>unwrapBody());

            subscriptions.add(call.subscribe(new ApiSubscriber<Like>() {
                @Override
                public void onSuccess(Like like) {
                    // Uses the returned record, whose id becomes the stored likeableId for later
                    // updates and deletes.
                    showLikeState(like.id, like.type);
                    onLikeCreated(like.id, like.type);
                    EventPoster.postLike(like);
                }

                @Override
        public void onApiError(ApiException e) {
                    ToastUtils.showToast(e.getMessage());
                    Logger.errorWithThrowable("LikePresenter", "createLike onFailure: " + e.getMessage(), e);
                    // State has not changed on failure, so the hook receives the record id and
                    // type as they were before the tap.
                    onLikeFailed(likeableId, LikePresenter.this.likeType);
                }
            }));
        }
    }

    /**
     * Changes the type of the existing record in place instead of deleting and recreating it.
     */
    private void changeLikeType(final int likeType) {
        if (likeableId > 0) {
            Observable<Object> call = ApiClient.getInstance().getApi()
                    .updateLike(likeableId, likeType)
                    .compose(RxUtils.subscribeIoObserveMain())
                    .compose(ResponseTransformers.<Object>unwrapBody());

            subscriptions.add(call.subscribe(new ApiSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // The record id stays the same; only the type and the shown state change.
                    showLikeState(likeableId, likeType);
                    onLikeTypeChanged(likeType);
                }

                @Override
        public void onApiError(ApiException e) {
                    ToastUtils.showToast(e.getMessage());
                    Logger.errorWithThrowable("LikePresenter", "changeLikeType onFailure: " + e.getMessage(), e);
                    onLikeFailed(likeableId, LikePresenter.this.likeType);
                }
            }));
        }
    }

    private void deleteLike() {
        if (likeableId > 0) {
            Observable<Object> call = ApiClient.getInstance().getApi()
                    .deleteLike(likeableId)
                    .compose(RxUtils.subscribeIoObserveMain())
                    .compose(ResponseTransformers.<Object>unwrapBody());

            subscriptions.add(call.subscribe(new ApiSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {
                    //注意：要在showLikeState恢复likeableId，likeType之前调用
                    onLikeDeleted(0, -1, LikePresenter.this.likeType);
                    // (0, -1) clears the record, so the next tap creates a new one.
                    showLikeState(0, -1);
                    // Posts the target template, not the deleted record.
                    EventPoster.postLikeUser(like);
                }

                @Override
        public void onApiError(ApiException e) {
                    ToastUtils.showToast(e.getMessage());
                    Logger.errorWithThrowable("LikePresenter", "deleteLike onFailure: " + e.getMessage(), e);
                    onLikeFailed(likeableId, LikePresenter.this.likeType);
                }
            }));
        }
    }

    /**
     * Example: (42, TYPE_AGREE) shows agree, while (0, -1) or any negative type shows nothing
     * selected. Any non-negative type other than like or agree is shown as object.
     */
    private void showLikeState(long likeableId, int likeType) {
        this.likeableId = likeableId;
        this.likeType = likeType;

        if (this.likeableId > 0 && this.likeType >= 0) {
            if (this.likeType == Like.TYPE_LIKE) {
                view.showLike();
            } else if (this.likeType == Like.TYPE_AGREE) {
                view.showAgree();
            } else {
                view.showObject();
            }
        } else {
            view.showAllNoSelected();
        }
    }

    protected void onLikeRequested() {
        //子类覆盖
    }

    protected void onLikeCreated(long likeableId, int likeType) {
        //子类覆盖
    }

    protected void onLikeTypeChanged(int likeType) {
        //子类覆盖
    }

    protected void onLikeDeleted(long likeableId, int likeType,
                                 int previousType) {
        //子类覆盖
    }

    //在创建、修改或删除失败以后会回调此方法
    protected void onLikeFailed(long likeableId, int likeType) {
        //子类覆盖
    }

    /**
     * Pass 0 as likeableId when the user has no record yet.
     */
    public void likeAnswer(long likeableId, int likeType, long answerId) {
        showLikeState(likeableId, likeType);
        like = new Like();
        like.likeableId = answerId;
        like.likeableType = "Answer";
    }

    public void likeTutorial(long likeableId, long tutorialId) {
        // Type is fixed at 0, which showLikeState matches against the Like constants like any
        // other type.
        showLikeState(likeableId, 0);
        like = new Like();
        like.likeableId = tutorialId;
        like.likeableType = "Tutorial";
    }

    public void likeGood(long likeableId, long goodId) {
        showLikeState(likeableId, 0);
        like = new Like();
        like.likeableId = goodId;
        like.likeableType = "Good";
    }

    /**
     * Returns the target's id from the template, not the likeableId field; 0 before any target is
     * set.
     */
    public long getLikeableId() {
        return like != null ? like.likeableId : 0;
    }
}
