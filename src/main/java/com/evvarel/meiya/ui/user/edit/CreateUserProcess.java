/*
 * createAsync sends one editUser request for the signed-in user id and returns a bolts Task that
 * the Retrofit callback settles. The params are read at each call, not at construction. Each call
 * makes its own TaskCompletionSource, so calls never share results.
 */
package com.evvarel.meiya.ui.user.edit;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpException;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.EditUserRequest;

import bolts.Task;
import bolts.TaskCompletionSource;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves a new account's profile (name, avatar, introduction) taken from its third-party sign-in to
 * the signed-in user at the server. The task fails with the server's error.
 */
public class CreateUserProcess {

    private final CreateUserParams mParams;

    public CreateUserProcess(CreateUserParams params) {
        mParams = params;
    }

    public Task<Object> createAsync() {
        final TaskCompletionSource<Object> tcs = new TaskCompletionSource<>();
        EditUserRequest request = new EditUserRequest();
        request.username = mParams.nick_name;
        request.avatarUrl = mParams.avatar_url;
        request.biography = mParams.biography;
        RestClient.getInstance().getApiService().editUser(UserManager.getInstance().getUserId(), request)
                .enqueue(new Callback<HttpResponse<Object>>() {
                    @Override
                    public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
                        HttpResponse<Object> body = response.body();
                        if (body != null && body.isSuccess()) {
                            // trySetResult is used instead of setResult, so a second completion is
                            // ignored instead of throwing.
                            tcs.trySetResult(body.data);
                        } else {
                            // Without a body, the HTTP status code and text are used; with one,
                            // the server's own code and message are used. For example, a 500 with
                            // no body gives code 500.
                            tcs.trySetError(new HttpException(body == null ? response.code() : body.code,
                                    body == null ? response.message() : body.message));
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
                        // Transport failures get CODE_NETWORK_UNKNOWN, and the throwable is passed
                        // along with its message.
                        tcs.trySetError(new HttpException(HttpException.CODE_NETWORK_UNKNOWN, t.getMessage(), t));
                    }
                });
        // The task is returned at once and completes later, when the callback runs.
        return tcs.getTask();
    }
}
