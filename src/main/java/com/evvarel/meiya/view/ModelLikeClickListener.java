/*
 * On a tap, it sends sign-in when the user is signed out, drops the tap while a request is still
 * pending, and otherwise chooses removal or addition from the current like id. Subclasses supply
 * the model's id, type and like fields. Every callback path ends in finish, which writes the model
 * and then the button.
 */
package com.evvarel.meiya.view;

import android.view.View;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.Like;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Likes, or takes back the like of, the model a LikeButton is attached to, through the API; the
 * button shows the progress and then the answer. Asks to sign in first.
 */
abstract class ModelLikeClickListener implements View.OnClickListener {
    final LikeButton button;

    ModelLikeClickListener(LikeButton button) {
        this.button = button;
    }

    abstract long modelId();

    abstract String modelType();

    abstract long likeId();

    abstract int likeCount();

    abstract void setLike(long likeId, int likeCount);

    @Override
    public void onClick(View v) {
        if (!UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().showLogin(v.getContext());
            return;
        }
        // While the button shows a request in progress, further taps are dropped, so a second
        // request cannot run at the same time.
        if (button.isStateLiking()) {
            return;
        }
        // Captured before the request, so that each callback can restore the previous state when
        // the call fails.
        final long oldLikeId = likeId();
        final int oldCount = likeCount();
        int me = UserManager.getInstance().getUserId();
        button.setLiking();
        // A nonzero like id means the model is already liked, so the tap takes the like back; zero
        // means it adds one.
        if (oldLikeId != 0) {
            RestClient.getInstance().getApiService().removeLike(oldLikeId, me).enqueue(new Callback<HttpResponse<Object>>() {
                @Override
                public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
                    boolean ok = response.body() != null && response.body().isSuccess();
                    // On success the like id is cleared and the count is lowered, floored at zero,
                    // so a stale count of 0 stays 0. On a failed body the old values come back.
                    finish(ok ? 0 : oldLikeId, ok ? Math.max(0, oldCount - 1) : oldCount);
                }

                @Override
                public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
                    finish(oldLikeId, oldCount);
                }
            });
        } else {
            RestClient.getInstance().getApiService().addGoodLike(modelId(), modelType(), me).enqueue(new Callback<HttpResponse<Like>>() {
                @Override
                public void onResponse(Call<HttpResponse<Like>> call, Response<HttpResponse<Like>> response) {
                    HttpResponse<Like> body = response.body();
                    boolean ok = body != null && body.isSuccess() && body.data != null;
                    // Success also needs the returned Like, whose id is stored so that a later tap
                    // can remove it; the count goes from, say, 7 to 8.
                    finish(ok ? body.data.id : 0, ok ? oldCount + 1 : oldCount);
                }

                @Override
                public void onFailure(Call<HttpResponse<Like>> call, Throwable t) {
                    // A failed add restores the unliked state: id 0 and the old count.
                    finish(0, oldCount);
                }
            });
        }
    }

    final void finish(long likeId, int likeCount) {
        setLike(likeId, likeCount);
        button.updateLike(likeId, likeCount);
    }
}
