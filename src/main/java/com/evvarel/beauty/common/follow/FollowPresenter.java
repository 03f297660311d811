/*
 * Drives a follow button for a question or a user. First, followQuestion or followUser must be
 * called to set the target and the existing follow id. After that, throttled clicks on the view
 * create or delete the follow through the API. The follow id is the shared state: a positive id
 * means followed, and setFollowId keeps the view's followed or unfollowed look in step with it.
 * Subclasses hook onFollowChanged and onFollowError, and the static createFollowRequest builds the
 * same create request without any view.
 */
package com.evvarel.beauty.common.follow;

import com.jakewharton.rxbinding.view.RxView;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Follow;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.me.person.PersonPageActivity;
import com.evvarel.beauty.ui.user.login.LoginActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class FollowPresenter {
    /**
     * Target of the follow. It stays null until followQuestion or followUser runs, and while it is
     * null a click on an unfollowed button sends nothing.
     */
    private Follow follow;

    private FollowView2 view;
    private CompositeSubscription subscriptions;
    /**
     * Id of the current user's follow record, or 0 when not followed. It decides whether a click
     * creates or deletes.
     */
    private long followId;
    private boolean personPageEnabled = false;

    public FollowPresenter(FollowView2 view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();

        // throttleFirst passes the first click and drops any further clicks for two seconds, so a
        // double tap cannot send two requests before the first reply sets followId.
        RxView.clicks(this.view.getClickView())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Logged-out users are sent to login and no request is made.
                        if (!AccountManager.getInstance().isLoggedIn()) {
                            LoginActivity.start(view.getClickView().getContext());
                            return;
                        }

                        //如果是个人页面的关注，点击后直接跳转到个人页面
                        if (followId <= 0) {
                            createFollow();
                        } else {
                            // With personPageEnabled, a followed user target opens that user's
                            // page instead of unfollowing, while a followed question still falls
                            // through to unfollow. Unfollow also needs view.isFollowing() to be
                            // true; otherwise the click does nothing.
                            if (personPageEnabled && follow != null && follow.followableType.equals("User")) {
                                PersonPageActivity.start(view.getClickView().getContext(), follow.followableId);
                            } else if (view.isFollowing()) {
                                deleteFollow();
                            }
                        }

                    }
                });
    }


    private void createFollow() {
        if (follow != null) {
            // The user id is read at click time and written onto the shared follow object in
            // place.
            follow.userId = AccountManager.getInstance().getUserId();
            Observable<Follow> observable = ApiClient.getInstance().getApi()
                    .createFollow(follow)
                    .compose(RxUtils.subscribeIoObserveMain())
                    .compose(ResponseTransformers.<Follow>unwrapBody());

            subscriptions.add(observable.subscribe(new ApiSubscriber<Follow>() {
                @Override
                public void onSuccess(Follow follow) {
                    setFollowId(follow.id);
                    onFollowChanged(follow.id);
                }

                @Override
        public void onApiError(ApiException e) {
                    ToastUtils.showToast(e.getMessage());
                    onFollowError();
                    Logger.errorWithThrowable("FollowPresenter", "follow onFailure " + e.getMessage(), e);
                }
            }));
        }
    }

    private void deleteFollow() {
        // Without a positive record id there is nothing to delete, so no request is sent.
        if (followId > 0) {
            Observable<Object> observable = ApiClient.getInstance().getApi()
                    .deleteFollow(followId)
                    .compose(RxUtils.subscribeIoObserveMain())
                    .compose(ResponseTransformers.<Object>unwrapBody());

            subscriptions.add(observable.subscribe(new ApiSubscriber<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // Resetting to 0 both shows the unfollowed look and makes the next click
                    // create a new follow.
                    setFollowId(0);
                    onFollowChanged(0);
                }

                @Override
        public void onApiError(ApiException e) {
                    ToastUtils.showToast(e.getMessage());
                    onFollowError();
                    Logger.errorWithThrowable("FollowPresenter", "deleteFollow onFailure " + e.getMessage(), e);
                }
            }));
        }
    }

    /**
     * Any positive id shows followed; 0 or a negative id shows unfollowed.
     */
    private void setFollowId(long followId) {
        this.followId = followId;
        if (this.followId > 0) {
            view.showFollowed();
        } else {
            view.showUnfollowed();
        }
    }

    /**
     * Called after each successful create (with the new id) or delete (with 0), after the view has
     * been updated.
     */
    protected void onFollowChanged(long followId) {
        //子类覆盖
    }

    protected void onFollowError() {
        //子类覆盖
    }

    public void setPersonPageEnabled(boolean enabled) {
        this.personPageEnabled = enabled;
    }

    /**
     * Sets the initial state before any click; pass 0 as followId when the user does not follow
     * yet.
     */
    public void followQuestion(long followId, long questionId) {
        setFollowId(followId);
        follow = new Follow();
        follow.followableId = questionId;
        follow.followableType = "Question";
    }

    public void followUser(long followId, long userId) {
        setFollowId(followId);
        follow = new Follow();
        follow.followableId = userId;
        follow.followableType = "User";

        // 如果是关注自己则隐藏关注button
        if (userId == AccountManager.getInstance().getUserId()) {
            view.hideFollowButton();
        } else {
            view.showFollowButton();
        }
    }


    /**
     * Returns an unsubscribed request with no schedulers applied, so the caller picks threads and
     * subscribes. When logged out it is an error stream carrying an ApiException instead of a
     * network call.
     */
    public static Observable<Follow> createFollowRequest(long followableId, String followType) {
        Observable<Follow> request;
        if (AccountManager.getInstance().isLoggedIn()) {
            Follow follow = new Follow();
            follow.followableId = followableId;
            follow.followableType = followType;
            follow.userId = AccountManager.getInstance().getUserId();

            request = ApiClient.getInstance().getApi()
                    .createFollow(follow)
                    .compose(ResponseTransformers.<Follow>unwrapBody());
        } else {
            request = Observable.error(new ApiException("no login"));
        }
        return request;
    }
}
