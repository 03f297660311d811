/*
 * Runs when the user confirms the delete dialog. It asks the API service to delete the stored feed
 * id from the signed-in user's favorites, with the answer wrapped in an ApiCallback. On success it
 * posts FavoriteDeletedEvent on the default greenrobot EventBus; on failure it shows the error
 * message as a short toast.
 */
package com.evvarel.meiya.ui.main.user;

import android.content.DialogInterface;
import com.evvarel.meiya.cmpts.event.FavoriteDeletedEvent;
import com.evvarel.meiya.cmpts.rest.callback.ApiCallback;
import com.evvarel.meiya.library.list.base.ResponseCallBack;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.utils.ToastUtils;
import de.greenrobot.event.EventBus;

/**
 * Confirming takes the deleted content off the user's favorites on the server; when done,
 * FavoriteDeletedEvent takes it off the list.
 */
class FavoriteDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final SelfUserInfoFragment mFragment;
    private final long mFeedId;

    FavoriteDeleteConfirmListener(SelfUserInfoFragment fragment, long feedId) {
        mFragment = fragment;
        mFeedId = feedId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The user id is read at tap time, not when the dialog was built.
        RestClient.getInstance().getApiService()
                .deleteFavorites(UserManager.getInstance().getUserId(), mFeedId)
                .enqueue(new ApiCallback<>(new ResponseCallBack<Boolean>() {
                    @Override
                    public void onSuccess(HttpResponse<Boolean> response) {
                        // The event carries the id narrowed to int: ids up to 2147483647 pass
                        // unchanged, and larger ones wrap.
                        EventBus.getDefault().post(new FavoriteDeletedEvent((int) mFeedId));
                    }

                    @Override
                    public void onException(HttpException e) {
                        // No toast once the fragment has left its activity, because the answer can
                        // arrive after the screen has closed.
                        if (mFragment.getActivity() != null) {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }
                }));
    }
}
