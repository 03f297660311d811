/*
 * Keeps one current good (mGood) and a share object built from it, and every share-sheet action
 * reads that good, so showShareDialog or toggleFavourite has to set it first. A favourite change
 * goes to the server first, and only on success are the good's favorite_id and favorite_count
 * changed in place and the Callback told. A delete also waits for the server, then either tells
 * the Callback or finishes the activity. A network failure in favourite or delete shows the
 * server's message as a toast.
 */
package com.evvarel.meiya.ui.good.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.evvarel.meiya.cmpts.rest.ApiService;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.share.ShareDialog;
import com.evvarel.meiya.ui.share.ShareHelper;
import com.evvarel.meiya.ui.share.object.GoodShareObject;
import com.evvarel.meiya.utils.ToastUtils;

import cn.talrolor.meiya.common.m.AddFavouriteResponse;

/**
 * Share sheet, favourite, report and delete for the good a screen shows. setShareGood gives it the
 * good; the sheet shares that good's page through ShareHelper. Favourite and the sheet's own
 * actions need a logged-in user.
 */
public class GoodSharePresenter extends BasePresenter implements ShareDialog.ShareMenuListener {
    private final BaseFragmentActivity mActivity;
    private final ShareHelper mShareHelper;
    /**
     * The current good that the sheet actions work on; it is set by setShareGood, showShareDialog
     * and toggleFavourite.
     */
    private Good mGood;
    /**
     * This is null whenever mGood is null, and then share and copy-link do nothing.
     */
    private GoodShareObject mShareObject;
    private Callback mCallback;

    /** Told when a good's favourite changed or the good was deleted through this presenter. */
    public interface Callback {
        void onGoodChanged(Good good);

        void onGoodDeleted(Good good);
    }

    /** With a callback a deleted good is told to it; without one the screen closes. */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public GoodSharePresenter(BaseFragmentActivity activity) {
        mActivity = activity;
        mShareHelper = new ShareHelper(activity);
    }

    public void setShareGood(Good good) {
        mGood = good;
        mShareObject = good == null ? null : new GoodShareObject(good);
    }

    /** Rebuilds the share content from the current good (after it changed). */
    public void refresh() {
        setShareGood(mGood);
    }

    public boolean isFavorited() {
        // A favourite exists only for a non-null, non-zero id; e.g. after an unfavourite sets
        // favorite_id to 0, this returns false.
        return mGood != null && mGood.getFavoriteId() != null && mGood.getFavoriteId() != 0;
    }

    private boolean isMine(Good good) {
        // Short-circuits, so a logged-out user is never treated as the author and the user ids are
        // not compared.
        return UserManager.getInstance().isLoggedIn() && good.user_id == UserManager.getInstance().getUserId();
    }

    /** Opens the share sheet for the good (mode 1: favourite, report, and delete for its author). */
    public void showShareDialog(Good good) {
        if (good == null) {
            return;
        }
        // The share object is rebuilt only for a different instance; the same instance with
        // changed fields keeps its old share object until refresh is called.
        if (good != mGood) {
            setShareGood(good);
        }
        // isMine tells the sheet whether the current user wrote this good.
        ShareDialog dialog = new ShareDialog(mActivity, 1, isMine(good), this);
        dialog.setIsFavourite(isFavorited());
        dialog.show();
    }

    /**
     * Favourites the good, or takes the favourite back when it has one; the good's favorite_id
     * follows the server's answer. Nothing happens while logged out.
     */
    public void toggleFavourite(final Good good) {
        // A logged-out tap does nothing and gives no prompt.
        if (good == null || !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        // This good becomes the current one here, so isFavorited below and any later sheet action
        // look at it.
        mGood = good;
        ApiService api = RestClient.getInstance().getApiService();
        int userId = UserManager.getInstance().getUserId();
        // The branch follows the state before the request: a favourited good sends a delete with
        // its favourite id, otherwise a new favourite is posted.
        if (isFavorited()) {
            api.deleteFavorites(userId, good.getFavoriteId()).enqueue(new ApiCallback<Boolean>(new ResponseCallBack<Boolean>() {
                @Override
                public void onSuccess(HttpResponse<Boolean> response) {
                    // Set to 0 only after the server confirms, so isFavorited then reads false.
                    good.favorite_id = 0;
                    // The count never goes below zero; e.g. a stale count of 0 stays 0.
                    if (good.favorite_count > 0) {
                        good.favorite_count--;
                    }
                    if (mCallback != null) {
                        mCallback.onGoodChanged(good);
                    }
                }

                @Override
                public void onException(HttpException e) {
                    ToastUtils.show(e.getMessage());
                }
            }));
        } else {
            api.postFavorites(userId, good.id, "Good").enqueue(new ApiCallback<AddFavouriteResponse>(new ResponseCallBack<AddFavouriteResponse>() {
                @Override
                public void onSuccess(HttpResponse<AddFavouriteResponse> response) {
                    // favorite_id is taken from the answer only when it carries data, but the
                    // count goes up either way.
                    if (response.data != null) {
                        good.favorite_id = response.data.id;
                    }
                    good.favorite_count++;
                    if (mCallback != null) {
                        mCallback.onGoodChanged(good);
                    }
                }

                @Override
                public void onException(HttpException e) {
                    ToastUtils.show(e.getMessage());
                }
            }));
        }
    }

    private void share(String platform) {
        // Before any good has been set there is nothing to share, so the tap is ignored.
        if (mShareObject != null) {
            mShareHelper.share(mShareObject, platform);
        }
    }

    @Override
    public void clickShareWechatMoment() {
        share("WechatMoments");
    }

    @Override
    public void clickShareWechat() {
        share("Wechat");
    }

    @Override
    public void clickShareSinaWeibo() {
        share(ShareHelper.PLATFORM_WEIBO);
    }

    @Override
    public void clickShareQZone() {
        share("QZone");
    }

    @Override
    public void clickCopyLink() {
        if (mShareObject != null) {
            // The share object's URL is copied as plain text with no label.
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, mShareObject.getUrl()));
        }
    }

    @Override
    public void clickFavourite() {
        toggleFavourite(mGood);
    }

    @Override
    public void clickReport() {
        if (mGood == null) {
            return;
        }
        // No ResponseCallBack is passed, so this method shows no toast on either outcome.
        RestClient.getInstance().getApiService().postReports(mGood.id, "Good", ApiService.TYPE_REPORT_PUBLISH_VIOLATION)
                .enqueue(new ApiCallback<>());
    }

    @Override
    public void clickDelete() {
        // Delete is refused unless the logged-in user wrote the good, whatever the sheet offered.
        if (mGood == null || !isMine(mGood)) {
            return;
        }
        // The good is captured now, so the callback names the deleted good even if mGood changes
        // before the answer arrives.
        final Good deleted = mGood;
        RestClient.getInstance().getApiService().deleteGood((int) deleted.id).enqueue(new ApiCallback<Object>(new ResponseCallBack<Object>() {
            @Override
            public void onSuccess(HttpResponse<Object> response) {
                if (mCallback != null) {
                    mCallback.onGoodDeleted(deleted);
                } else {
                    mActivity.finish();
                }
            }

            @Override
            public void onException(HttpException e) {
                ToastUtils.show(e.getMessage());
            }
        }));
    }

    @Override
    public void clickSnapShotTimeLine() {
        // The snapshot entries share the same page content as the regular moments and chat
        // entries.
        share("WechatMoments");
    }

    @Override
    public void clickSnapShotWechat() {
        share("Wechat");
    }
}
