/*
 * saveInfo picks one of two Retrofit requests: createUser with a UserRequest built from a sign-in
 * token, or editUser with an EditUserRequest for a user id. Both run asynchronously. They end
 * either in saved() followed by a RefreshEvent, or in failed() with the server's or the network's
 * message. The params shared with the base presenter already hold what save() filled in, including
 * an uploaded avatar URL.
 */
package com.evvarel.meiya.ui.user.edit;

import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.model.EditUserRequest;
import com.evvarel.meiya.model.Token;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserRequest;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves the account info. In create mode the user of the new sign-in token is made at the server
 * and becomes the signed-in user (every screen refreshes); in edit mode (and when completing a
 * user that exists) the user's name, avatar and introduction are changed and kept.
 */
class AccountInfoEditPresenter extends AccountInfoPresenter {

    AccountInfoEditPresenter(AccountInfoEditActivity activity, AccountInfoParams params) {
        super(activity, params);
    }

    /** Create mode makes the user, unless the params name a user already made (PerfectUserParam's userId). */
    @Override
    void saveInfo() {
        // Create mode with a userId of 0 goes to create(), but create mode with an EditUserParams
        // userId of 42 goes to edit(). Any other mode always edits.
        if (mParams.isCreateMode() && !(mParams instanceof EditUserParams && ((EditUserParams) mParams).userId > 0)) {
            create();
        } else {
            edit();
        }
    }

    private void create() {
        // A token carried in CreateUserParams wins; otherwise the token saved in UserManager is
        // used.
        Token token = mParams instanceof CreateUserParams && ((CreateUserParams) mParams).token != null
                ? ((CreateUserParams) mParams).token : UserManager.getInstance().getToken();
        if (token == null) {
            failed("登录信息无效");
            return;
        }
        // The token is copied to a final local so the anonymous callback can fill in and save this
        // same token.
        final Token userToken = token;
        UserRequest request = new UserRequest();
        request.tokenId = String.valueOf(token.id);
        request.username = mParams.nick_name;
        request.avatarUrl = mParams.avatar_url;
        request.biography = mParams.biography;
        // The one biography value feeds both biography and talent_biography.
        request.talent_biography = mParams.biography;
        request.birthday = mParams.birthday;
        // City and province are sent only as a pair; if either is 0 or less, both stay unset.
        if (mParams.city_id > 0 && mParams.province_id > 0) {
            request.cityId = mParams.city_id;
            request.provinceId = mParams.province_id;
        }
        RestClient.getInstance().getApiService().createUser(request).enqueue(new Callback<HttpResponse<User>>() {
            @Override
            public void onResponse(Call<HttpResponse<User>> call, Response<HttpResponse<User>> response) {
                HttpResponse<User> body = response.body();
                // A null body, a failed flag or missing user data all count as failure. Without a
                // body, the message falls back to the HTTP status text.
                if (body == null || !body.isSuccess() || body.data == null) {
                    failed(body == null ? response.message() : body.message);
                    return;
                }
                // The token gets the new user and its id before both are saved. saved() then
                // closes the screen before the refresh is posted.
                userToken.user = body.data;
                userToken.userId = String.valueOf(body.data.id);
                UserManager.getInstance().saveToken(userToken);
                UserManager.getInstance().saveUser(body.data);
                saved();
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void onFailure(Call<HttpResponse<User>> call, Throwable t) {
                failed(t.getMessage());
            }
        });
    }

    private void edit() {
        EditUserRequest request = new EditUserRequest();
        request.username = mParams.nick_name;
        request.avatarUrl = mParams.avatar_url;
        request.biography = mParams.biography;
        // A positive userId in EditUserParams is used; otherwise the signed-in id from UserManager
        // is used.
        int userId = mParams instanceof EditUserParams && ((EditUserParams) mParams).userId > 0
                ? ((EditUserParams) mParams).userId : UserManager.getInstance().getUserId();
        RestClient.getInstance().getApiService().editUser(userId, request).enqueue(new Callback<HttpResponse<Object>>() {
            @Override
            public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
                HttpResponse<Object> body = response.body();
                if (body == null || !body.isSuccess()) {
                    failed(body == null ? response.message() : body.message);
                    return;
                }
                // On success, the cached user, if there is one, is updated locally with the values
                // just sent instead of being fetched again.
                User user = UserManager.getInstance().getUser();
                if (user != null) {
                    user.username = mParams.nick_name;
                    user.avatarUrl = mParams.avatar_url;
                    user.biography = mParams.biography;
                    UserManager.getInstance().saveUser(user);
                }
                saved();
                EventBus.getDefault().post(new RefreshEvent());
            }

            @Override
            public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
                failed(t.getMessage());
            }
        });
    }
}
