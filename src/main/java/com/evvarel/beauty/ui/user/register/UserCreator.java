/*
 * Builds lazy RxJava pipelines from one shared CreateUserParams object, and nothing runs until a
 * caller subscribes. createUserToken first blanks an empty avatar or invalid nickname, then clears
 * a nickname that the remote forbidden-word check rejects. It then caches the avatar through
 * Fresco, uploads the local file and creates the user with the uploaded URL, and finally emits
 * params.token filled with the new user's id. prepareParams runs only the first two of those
 * stages and emits the adjusted params without creating anything. Both pipelines change the held
 * params in place, so the changes made by one subscription carry over to the next.
 */
package com.evvarel.beauty.ui.user.register;

import android.text.TextUtils;

import com.evvarel.baselibrary.log.Logger;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.component.FileUploadManager;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.ForbiddenWordChecker;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.model.RequestUser;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.UploadedImage;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ResponseTransformers;
import com.evvarel.beauty.ui.user.CreateUserParams;
import com.evvarel.beauty.ui.user.NicknameValidator;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class UserCreator {

    /**
     * Mutated in place by every stage, for example avatar_url is replaced first by a local path
     * and then by the uploaded URL.
     */
    private CreateUserParams params;

    public UserCreator(CreateUserParams params) {
        this.params = params;
    }

    /**
     * 创建账号,返回新建的账号
     */
    public Observable<Token> createUserToken() {
        // Observable.create emits only on subscription: one onNext with the held params, then
        // onCompleted.
        return Observable.create(new Observable.OnSubscribe<CreateUserParams>() {
            @Override
            public void call(Subscriber<? super CreateUserParams> subscriber) {
                emitParams(subscriber);
            }

            private void emitParams(Subscriber<? super CreateUserParams> subscriber) {
                subscriber.onNext(params);
                subscriber.onCompleted();
            }
        }).map(new Func1<CreateUserParams, CreateUserParams>() {
            @Override
            public CreateUserParams call(CreateUserParams params) {
                return normalize(params);
            }

            private CreateUserParams normalize(CreateUserParams params) {
                // TextUtils.isEmpty is true for both null and "", so later stages only ever see a
                // non-null avatar_url.
                if (TextUtils.isEmpty(params.avatar_url)) {
                    params.avatar_url = "";
                }
                // Failing either nickname check blanks the nickname, which also makes
                // checkNickname skip the remote lookup.
                if (!NicknameValidator.isValidNicknameLength(params.nick_name)) {
                    params.nick_name = "";
                }
                if (!NicknameValidator.isValidNicknameChars(params.nick_name)) {
                    params.nick_name = "";
                }
                return params;
            }
        }).flatMap(new Func1<CreateUserParams, Observable<CreateUserParams>>() {
            @Override
            public Observable<CreateUserParams> call(final CreateUserParams params) {
                return checkNickname(params);
            }

            private Observable<CreateUserParams> checkNickname(final CreateUserParams params) {
                // 如果昵称为空, 不必校验, 直接跳过
                return TextUtils.isEmpty(params.nick_name) ? RxUtils.just(params)
                        : new ForbiddenWordChecker().requestCheck(new int[]{1, 0}, params.nick_name)
                        .flatMap(new Func1<ForbiddenWord, Observable<CreateUserParams>>() {
                                     @Override
                                     public Observable<CreateUserParams> call(ForbiddenWord forbiddenWord) {
                                         return handleCheckResult(forbiddenWord);
                                     }

                                     private Observable<CreateUserParams> handleCheckResult(ForbiddenWord forbiddenWord) {
                                         // A false result clears the nickname and only logs the
                                         // message, quoting the matched word when there is one.
                                         // The chain continues with no error, so callers must
                                         // check nick_name to learn of the rejection.
                                         if (!forbiddenWord.isResult()) {
                                             Logger.info("thirdpart", TextUtils.isEmpty(forbiddenWord.getWord()) ?
                                                     "内容含有违禁信息,请修改后再提交哦" : "内容含有违禁信息:\"" + forbiddenWord.getWord() + "\"，请修改后再提交哦。");
                                             params.nick_name = "";
                                         }
                                         return RxUtils.just(params);
                                     }
                                 }
                        );
            }
        }).flatMap(new Func1<CreateUserParams, Observable<CreateUserParams>>() {
            @Override
            public Observable<CreateUserParams> call(CreateUserParams params) {
                return uploadAvatar(params);
            }

            private Observable<CreateUserParams> uploadAvatar(CreateUserParams params) {
                // Only a non-empty avatar URL is fetched. An empty one passes through unchanged.
                if (!TextUtils.isEmpty(params.avatar_url)) {
                    try {
                        FrescoImageLoader imageLoader = new FrescoImageLoader();
                        //保存图片到本地缓存文件夹中
                        imageLoader.prefetch(MyApplication.getInstance(), params.avatar_url);
                        //根据网络图片地址，获取本地缓存文件
                        File avatarFile = imageLoader.getCachedFile(params.avatar_url);
                        //获取本地文件的绝对路径，供上传使用
                        params.avatar_url = avatarFile.getAbsolutePath();
                    } catch (Exception e) {
                        // Returning an error stops the chain, so neither the upload nor createUser
                        // runs.
                        return Observable.error(new Exception("保存头像失败"));
                    }
                }
                return RxUtils.just(params);
            }
        }).flatMap(new Func1<CreateUserParams, Observable<Token>>() {
            @Override
            public Observable<Token> call(CreateUserParams params) {
                return createUserFromUpload(params);
            }

            private Observable<Token> createUserFromUpload(final CreateUserParams params) {
                // The upload is called with avatar_url whether or not it is empty.
                return FileUploadManager.getDefaultInstance()
                        .uploadThumbnailDefault(params.avatar_url)
                        .flatMap(new Func1<UploadedImage, Observable<Token>>() {
                            @Override
                            public Observable<Token> call(UploadedImage uploadedImage) {
                                return buildUserFromUpload(uploadedImage);
                            }

                            private Observable<Token> buildUserFromUpload(UploadedImage uploadedImage) {
                                // The local path is replaced by the URL the upload returned, and
                                // that URL is sent to createUser.
                                params.avatar_url = uploadedImage.upload_url;
                                RequestUser requestUser = new RequestUser();
                                requestUser.avatarUrl = params.avatar_url;
                                requestUser.birthday = "";
                                requestUser.cityId = 0L;
                                requestUser.provinceId = 0L;
                                // params.token must be non-null here, since its id is read without
                                // a check.
                                requestUser.tokenId = params.token.id + "";
                                requestUser.userName = params.nick_name;
                                // The request object becomes the token's user before the server
                                // call; onUserCreated later fills in its id and autoCreate.
                                params.token.user = requestUser;
                                UserCreator.this.params = params;
                                return ApiClient.getInstance().getApi()
                                        .createUser(requestUser)
                                        .compose(ResponseTransformers.<User>unwrapBody())
                                        .flatMap(new Func1<User, Observable<Token>>() {
                                            @Override
                                            public Observable<Token> call(User user) {
                                                return onUserCreated(user);
                                            }

                                            private Observable<Token> onUserCreated(User user) {
                                                // The server-assigned id is stored both as the
                                                // token's string userId and on the attached user.
                                                params.token.userId = user.id + "";
                                                params.token.user.id = user.id;
                                                params.token.user.autoCreate = user.autoCreate;
                                                return RxUtils.just(params.token);
                                            }
                                        })
                                        .compose(RxUtils.<Token>subscribeIoObserveMain());
                            }
                        });
            }
        });
    }

    /**
     * 整理创建账号所需的参数(规范头像地址、校验昵称),不创建账号,返回此时的params
     */
    public Observable<CreateUserParams> prepareParams() {
        // Repeats the first stages of createUserToken (emit, normalize, nickname check) but
        // uploads nothing and creates no account.
        return Observable.create(new Observable.OnSubscribe<CreateUserParams>() {
            @Override
            public void call(Subscriber<? super CreateUserParams> subscriber) {
                emitParams(subscriber);
            }

            private void emitParams(Subscriber<? super CreateUserParams> subscriber) {
                subscriber.onNext(params);
                subscriber.onCompleted();
            }
        }).map(new Func1<CreateUserParams, CreateUserParams>() {
            @Override
            public CreateUserParams call(CreateUserParams params) {
                return normalize(params);
            }

            private CreateUserParams normalize(CreateUserParams params) {
                // A null or empty avatar becomes "" so callers can test it with isEmpty.
                if (TextUtils.isEmpty(params.avatar_url)) {
                    params.avatar_url = "";
                }
                if (!NicknameValidator.isValidNicknameLength(params.nick_name)) {
                    params.nick_name = "";
                }
                if (!NicknameValidator.isValidNicknameChars(params.nick_name)) {
                    params.nick_name = "";
                }
                return params;
            }
        }).flatMap(new Func1<CreateUserParams, Observable<CreateUserParams>>() {
            @Override
            public Observable<CreateUserParams> call(final CreateUserParams params) {
                return checkNickname(params);
            }

            private Observable<CreateUserParams> checkNickname(final CreateUserParams params) {
                // 如果昵称为空, 不必校验, 直接跳过
                return TextUtils.isEmpty(params.nick_name) ? RxUtils.just(params)
                        : new ForbiddenWordChecker().requestCheck(new int[]{1, 0}, params.nick_name)
                        .flatMap(new Func1<ForbiddenWord, Observable<CreateUserParams>>() {
                                     @Override
                                     public Observable<CreateUserParams> call(ForbiddenWord forbiddenWord) {
                                         return handleCheckResult(forbiddenWord);
                                     }

                                     private Observable<CreateUserParams> handleCheckResult(ForbiddenWord forbiddenWord) {
                                         // On a false result the nickname is cleared and the
                                         // message logged, yet params is still emitted, so no
                                         // error reaches the subscriber.
                                         if (!forbiddenWord.isResult()) {
                                             Logger.info("thirdpart", TextUtils.isEmpty(forbiddenWord.getWord()) ?
                                                     "内容含有违禁信息,请修改后再提交哦" : "内容含有违禁信息:\"" + forbiddenWord.getWord() + "\"，请修改后再提交哦。");
                                             params.nick_name = "";
                                         }
                                         return RxUtils.just(params);
                                     }
                                 }
                        );
            }
        });

    }
}
