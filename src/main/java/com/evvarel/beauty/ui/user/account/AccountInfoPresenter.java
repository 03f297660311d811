/*
 * Validates the account form and submits it. The nickname and then the biography are screened for
 * forbidden words, the avatar is uploaded only when a new image was picked, and the result goes to
 * updateUser for the current user id. Each step is a flatMap, so a rejection at any stage skips
 * the rest and ends in onApiError. On success AccountManager is updated and the view closes. The
 * progress dialog is shown when the subscription starts and hidden on either outcome.
 */
package com.evvarel.beauty.ui.user.account;

import android.content.Context;
import android.text.TextUtils;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.ForbiddenWordChecker;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.model.RequestEditUser;
import com.evvarel.beauty.data.model.UploadedImage;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiService;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.user.AccountInfoParams;
import com.evvarel.beauty.ui.user.NicknameValidator;
import com.evvarel.meiya.R;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccountInfoPresenter implements AccountInfoContract.Presenter{
    private final AccountInfoContract.View view;
    private final Context context;
    /**
     * Taken from the ApiClient singleton once, when the presenter is built.
     */
    private ApiService userApi = ApiClient.getInstance().getApi();

    private AccountInfoParams params;

    public AccountInfoPresenter(AccountInfoContract.View view, Context context, AccountInfoParams params) {
        this.view = view;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Checks run in the order empty, length, characters, so "ab" is rejected for its length before
     * its characters are examined.
     */
    private boolean validateInput(String nickname, String introductions) {
        if (TextUtils.isEmpty(nickname)) {
            view.showToast(R.string.account_input_nickname);
            return false;
        }
        if (!NicknameValidator.isValidNicknameLength(nickname)) {
            view.showToast("中文昵称2-10字\n英文昵称4-20字");
            return false;
        }

        if (!NicknameValidator.isValidNicknameChars(nickname)) {
            view.showToast("昵称只能是汉字、字母、数字、下划线组成");
            return false;
        }
        return true;
    }

    public void submitAccountInfo(final String imgPath, final String nickname, final String biography) {
        if (!validateInput(nickname, biography)) {
            return;
        }

        // Both forbidden-word checks run before any upload, so rejected text never triggers an
        // image upload.
        new ForbiddenWordChecker().checkTextAllTypes(nickname)
                .flatMap(new Func1<ForbiddenWord, Observable<ForbiddenWord>>() {
                    @Override
                    public Observable<ForbiddenWord> call(ForbiddenWord word) {
                        // A false isResult means the text was rejected, and the error message
                        // includes the word returned by getWord.
                        if (!word.isResult()) {
                            String tips = context.getString(R.string.account_forbidden_words, word.getWord());
                            return Observable.error(new Throwable(tips));
                        } else {
                            // The biography is checked with checkText, while the nickname went
                            // through checkTextAllTypes.
                            return new ForbiddenWordChecker().checkText(biography);
                        }
                    }
                })
                .flatMap(new Func1<ForbiddenWord, Observable<UploadedImage>>() {
                    @Override
                    public Observable<UploadedImage> call(ForbiddenWord word) {
                        Observable<UploadedImage> toObs;
                        if (!word.isResult()) {
                            String tips = context.getString(R.string.account_forbidden_words, word.getWord());
                            toObs = Observable.error(new Throwable(tips));
                        } else {
                            // When no image was picked, params.avatar_url is reused, so the update
                            // keeps the avatar the screen opened with.
                            if(TextUtils.isEmpty(imgPath)){
                                UploadedImage u = new UploadedImage();
                                u.upload_url = params.avatar_url;
                                toObs = Observable.just(u);
                            } else {
                                toObs = FileUploadManager.getDefaultInstance().uploadThumbnailDefault(imgPath);
                            }
                        }
                        return toObs;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<UploadedImage, Observable<User>>() {
                    @Override
                    public Observable<User> call(UploadedImage uploadedImage) {
                        RequestEditUser user = new RequestEditUser();
                        user.setAvatarUrl(uploadedImage.upload_url);
                        user.setUsername(nickname);
                        user.setBiography(biography);
                        // The request targets the signed-in user id from AccountManager, not a
                        // value carried in params.
                        long userId = AccountManager.getInstance().getUserId();
                        return userApi.updateUser(userId, user)
                                .compose(ResponseTransformers.unwrapBody());
                    }
                })
                .compose(RxUtils.subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<User>() {
                    @Override
                    public void onStart() {
                        // Shown when the subscription starts, before any check runs.
                        view.showProgressTipsDialog();
                    }

                    @Override
                    public void onSuccess(User user) {
                        // The stored user is replaced first, so AccountManager already holds the
                        // new name and avatar when the view closes.
                        AccountManager.getInstance().updateUser(user);
                        view.submitSuccess();
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // Failures show their message as a toast and hide the dialog that onStart
                        // opened.
                        view.showToast(e.getMessage());
                        view.hideProgressTipsDialog();
                    }
                });

    }
}
