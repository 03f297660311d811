/*
 * Drives a favorite toggle button. The caller picks the target with a setXTarget method, and each
 * click, at most one per two seconds, creates or deletes the favorite through the API. favoriteId
 * carries the state between clicks, 0 or less meaning not favorited. Each server success rewrites
 * it through updateFavoriteState, which also switches the view. Users who are not logged in are
 * sent to the login screen, and forbidden accounts get a toast. Subclasses hear results through
 * the two empty protected hooks; the static request methods make the same network calls without
 * touching presenter state.
 */
package com.evvarel.beauty.common.favorite;

import com.jakewharton.rxbinding.view.RxView;
import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Favorite;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.user.login.LoginActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class FavoritePresenter {
    /**
     * Request body for create; null until a setXTarget call, and submitFavorite sends nothing
     * while it is null.
     */
    private Favorite favorite;
    /**
     * ID of the favorite record: setAnswerTarget(0, 88) leaves it 0, a click creates a favorite
     * for Answer 88, a returned ID of 12 stores 12, and the next click deletes 12 and sets it back
     * to 0.
     */
    private long favoriteId;
    private FavoriteView view;
    private CompositeSubscription subscriptions;

    public FavoritePresenter(FavoriteView view) {
        this.view = view;
        this.subscriptions = new CompositeSubscription();
        // The click view must exist when the presenter is constructed, since the click
        // subscription is made here.
        RxView.clicks(this.view.getClickView())
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if(!AccountManager.getInstance().isLoggedIn()){
                            LoginActivity.start(FavoritePresenter.this.view.getClickView().getContext());
                        }else if(AccountManager.getInstance().isForbidden()){
                            ToastUtils.showToast("帐号已封禁");
                        } else {
                            if (favoriteId <= 0) {
                                submitFavorite();
                            } else {
                                cancelFavorite();
                            }
                        }
                    }
                });
    }

    /**
     * 发送收藏网络请求
     */
    private void submitFavorite() {
        if(favorite != null){
            // The user ID is filled at click time, so it follows whoever is logged in then.
            favorite.userId = AccountManager.getInstance().getUserId();
            subscriptions.add(ApiClient.getInstance().getApi().createFavorite(favorite)
                    .compose(RxUtils.subscribeIoObserveMain())
                    .compose(ResponseTransformers.<Favorite>unwrapBody())
                    .subscribe(new ApiSubscriber<Favorite>() {
                        @Override public void onSuccess(Favorite favorite) {
                            // State moves only on success; on an API error favoriteId and the view
                            // stay as they were, and only the failure hook runs.
                            updateFavoriteState(favorite.id);
                            onFavoriteStateChanged(favorite.id);
                        }

                        @Override public void onApiError(ApiException apiException) {
                            ToastUtils.showToast(apiException.getMessage());
                            onFavoriteFailed();
                            Logger.errorWithThrowable("FavoritePresenter", "favorite onFailure: " + apiException.getMessage(), apiException);
                        }
                    })
            );
        }
    }

    /**
     * 取消收藏网络请求
     */
    private void cancelFavorite() {
        if(favoriteId > 0){
            subscriptions.add(ApiClient.getInstance().getApi().deleteFavorite(favoriteId)
                    .compose(RxUtils.subscribeIoObserveMain())
                    .compose(ResponseTransformers.<Object>unwrapBody())
                    .subscribe(new ApiSubscriber<Object>() {
                        @Override public void onSuccess(Object o) {
                            updateFavoriteState(0);
                            onFavoriteStateChanged(0);
                        }

                        @Override public void onApiError(ApiException apiException) {
                            ToastUtils.showToast(apiException.getMessage());
                            onFavoriteFailed();
                            Logger.errorWithThrowable("FavoritePresenter", "deleteFavorite onFailure: " + apiException.getMessage(), apiException);
                        }
                    }));
        }
    }

    /**
     * 设置收藏状态
     */
    private void updateFavoriteState(long id){
        // Sets the field before touching the view so both agree; any ID above 0 shows the
        // favorited state.
        this.favoriteId = id;
        if(id>0){
            view.showFavorite();
        }else{
            view.showUnFavorite();
        }
    }

    /**
     * 收藏状态变化回调
     */
    protected void onFavoriteStateChanged(long id){

    }

    /**
     * 操作失败
     */
    protected void onFavoriteFailed(){

    }

    /**
     * 获取被收藏对象ID
     */
    public long getFavoriteableId() {
        return favorite != null ? favorite.favoriteableId : 0;
    }

    /**
     * 设置回答收藏参数
     */
    public void setAnswerTarget(long favoriteId,long favoriteableId) {
        // Each target setter first shows the given starting state, then replaces the request body;
        // the three setters differ only in the favoriteableType string.
        updateFavoriteState(favoriteId);
        this.favorite = new Favorite();
        this.favorite.favoriteableId = favoriteableId;
        this.favorite.favoriteableType = "Answer";
    }

    /**
     * 设置教程收藏参数
     */
    public void setTutorialTarget(long favoriteId,long favoriteableId) {
        updateFavoriteState(favoriteId);
        this.favorite = new Favorite();
        this.favorite.favoriteableId = favoriteableId;
        this.favorite.favoriteableType = "Tutorial";
    }

    /**
     * 设置好物收藏参数
     */
    public void setGoodTarget(long favoriteId,long favoriteableId) {
        updateFavoriteState(favoriteId);
        this.favorite = new Favorite();
        this.favorite.favoriteableId = favoriteableId;
        this.favorite.favoriteableType = "Good";
    }

    /**
     * Fails with an ApiException and sends no request when not logged in; otherwise creates a
     * favorite for the given ID and type and emits the server's Favorite.
     */
    public static Observable<Favorite> requestFavorite(long favoriteableId, String type) {
        if(!AccountManager.getInstance().isLoggedIn()){
            return Observable.error(new ApiException("no login"));
        }else{
            Favorite favorite = new Favorite();
            favorite.favoriteableId = favoriteableId;
            favorite.favoriteableType = type;
            favorite.userId = AccountManager.getInstance().getUserId();
            return ApiClient.getInstance().getApi().createFavorite(favorite).compose(ResponseTransformers.<Favorite>unwrapBody());
        }
    }

    public static Observable<Object> requestCancelFavorite(long favoriteId) {
        if(!AccountManager.getInstance().isLoggedIn()){
            return Observable.error(new ApiException("no login"));
        }else{
            return ApiClient.getInstance().getApi().deleteFavorite(favoriteId).compose(ResponseTransformers.<Object>unwrapBody());
        }

    }
}
