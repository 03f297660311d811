/*
 * Holds the user's publish-application status. refresh clears it when signed out, and otherwise
 * requests it from the server and stores the reply's data asynchronously; getStatus returns
 * whatever was last stored.
 */
package com.evvarel.meiya.ui.main.discover;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.UserPublishStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's application to publish posts, read from the server after signing in.
 */
class PostApplicationManager {
    private final DiscoverFragment mFragment;
    /**
     * Null until a successful reply arrives, and null again after a refresh while signed out.
     */
    private UserPublishStatus mStatus;

    PostApplicationManager(DiscoverFragment fragment) {
        mFragment = fragment;
    }

    UserPublishStatus getStatus() {
        return mStatus;
    }

    /**
     * refresh returns before the reply arrives, so getStatus called right after it still gives the
     * old value.
     */
    void refresh() {
        if (!UserManager.getInstance().isLoggedIn()) {
            mStatus = null;
            return;
        }
        RestClient.getInstance().getApiService().getPostApplications().enqueue(new Callback<HttpResponse<UserPublishStatus>>() {
            @Override
            public void onResponse(Call<HttpResponse<UserPublishStatus>> call, Response<HttpResponse<UserPublishStatus>> response) {
                HttpResponse<UserPublishStatus> body = response.body();
                // Failed calls and unsuccessful replies keep the previous status. A success with
                // null data stores null.
                if (body != null && body.isSuccess()) {
                    mStatus = body.data;
                }
            }

            @Override
            public void onFailure(Call<HttpResponse<UserPublishStatus>> call, Throwable t) {
            }
        });
    }
}
