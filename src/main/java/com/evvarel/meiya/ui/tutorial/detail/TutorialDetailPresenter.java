/*
 * Holds the tutorial given by setTutorial and uses it to open the share sheet and to add or remove
 * the favourite through the REST API. showShareDialog sets the sheet's favourite mark from
 * isFavorited and tells the action listener before showing and again on dismiss. The sheet's
 * favourite click returns here through clickFavourite. Server answers are written straight into
 * the Tutorial object.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.content.DialogInterface;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.share.ShareDialog;
import com.evvarel.meiya.utils.ToastUtils;

import cn.talrolor.meiya.common.m.AddFavouriteResponse;

/**
 * The tutorial screen's "more" sheet and favourite: the sheet offers the favourite (no share
 * service can be had in this build, so its platform buttons only close it); the action listener
 * is told when the sheet opens and closes, so the video can pause meanwhile.
 */
public class TutorialDetailPresenter extends BasePresenter implements ShareDialog.ShareMenuListener {

    /** Told when the share sheet opens and closes. */
    public interface ActionListener {
        void onSharePopup();

        void onShareDismiss();
    }

    private final TutorialDetailActivity activity;
    /**
     * Optional: both notifications are skipped while it is null.
     */
    private ActionListener actionListener;
    /**
     * Null until setTutorial runs; while null, the sheet does not open and its favourite click
     * does nothing.
     */
    private Tutorial tutorial;

    public TutorialDetailPresenter(TutorialDetailActivity activity) {
        this.activity = activity;
    }

    public static boolean isFavorited(Tutorial tutorial) {
        // A favourite exists only for a non-null, non-zero favoriteId: 42 gives true, while null
        // or 0 give false, and 0 is what toggleFavourite writes on removal.
        return tutorial != null && tutorial.favoriteId != null && tutorial.favoriteId != 0;
    }

    public final void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public final void setTutorial(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    /** Does nothing until the tutorial has been loaded. */
    public final void showShareDialog() {
        if (tutorial == null) {
            return;
        }
        // The sheet calls back into this presenter as its ShareMenuListener.
        ShareDialog dialog = new ShareDialog(activity, 5, false, this);
        dialog.setIsFavourite(isFavorited(tutorial));
        // Set before show, so closing the sheet reports onShareDismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (actionListener != null) {
                    actionListener.onShareDismiss();
                }
            }
        });
        // Reported before show, so the video can pause before the sheet appears.
        if (actionListener != null) {
            actionListener.onSharePopup();
        }
        dialog.show();
    }

    /**
     * Favourites the tutorial, or takes the favourite back when it has one; favoriteId and
     * favoriteCount follow the server's answer. Nothing happens while logged out.
     */
    public final void toggleFavourite(final Tutorial tutorial) {
        // A missing tutorial or a logged-out user ends the call silently, with no request and no
        // message.
        if (tutorial == null || !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        int userId = UserManager.getInstance().getUserId();
        // The current state picks the request: a favourited tutorial sends a delete for its
        // favoriteId, any other sends a post for its id.
        if (isFavorited(tutorial)) {
            RestClient.getInstance().getApiService().deleteFavorites(userId, tutorial.favoriteId)
                    .enqueue(new ApiCallback<Boolean>(new ResponseCallBack<Boolean>() {
                        @Override
                        public void onSuccess(HttpResponse<Boolean> response) {
                            // 0 rather than null; isFavorited reads false for either.
                            tutorial.favoriteId = 0;
                            // The count only goes down when it is known and positive, so it never
                            // drops below zero: 3 becomes 2, and 0 stays 0.
                            if (tutorial.favoriteCount != null && tutorial.favoriteCount > 0) {
                                tutorial.favoriteCount--;
                            }
                        }

                        @Override
                        public void onException(HttpException e) {
                            // Errors only show their message; the tutorial's fields stay
                            // unchanged.
                            ToastUtils.show(e.getMessage());
                        }
                    }));
        } else {
            RestClient.getInstance().getApiService().postFavorites(userId, tutorial.id, "Tutorial")
                    .enqueue(new ApiCallback<AddFavouriteResponse>(new ResponseCallBack<AddFavouriteResponse>() {
                        @Override
                        public void onSuccess(HttpResponse<AddFavouriteResponse> response) {
                            if (response.data != null) {
                                tutorial.favoriteId = response.data.id;
                            }
                            // An unknown count starts at 1; otherwise it rises by one, so 7
                            // becomes 8.
                            tutorial.favoriteCount = tutorial.favoriteCount == null ? 1 : tutorial.favoriteCount + 1;
                        }

                        @Override
                        public void onException(HttpException e) {
                            ToastUtils.show(e.getMessage());
                        }
                    }));
        }
    }

    @Override
    public void clickFavourite() {
        // Works on the tutorial last given to setTutorial, which may be null.
        toggleFavourite(tutorial);
    }

    @Override
    public void clickShareWechatMoment() {
    }

    @Override
    public void clickShareWechat() {
    }

    @Override
    public void clickShareSinaWeibo() {
    }

    @Override
    public void clickShareQZone() {
    }

    @Override
    public void clickCopyLink() {
    }

    @Override
    public void clickReport() {
    }

    @Override
    public void clickDelete() {
    }

    @Override
    public void clickSnapShotTimeLine() {
    }

    @Override
    public void clickSnapShotWechat() {
    }
}
