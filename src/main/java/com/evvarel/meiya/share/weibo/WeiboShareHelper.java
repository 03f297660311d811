/*
 * Connects the app to Weibo for sharing images and messages, reading the signed-in user's profile,
 * and revoking or clearing authorization. The methods share one piece of state, the token
 * persisted by WeiboTokenStore. share saves a new token when the SDK reports completion,
 * fetchUserInfo and clearAuth load it, and logout erases it. fetchUserInfo falls back to clearAuth
 * when the stored token is not a valid session, and clearAuth calls logout only if the revoke
 * reply allows it. Results reach callers through listener callbacks, not return values.
 */
package com.evvarel.meiya.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.listener.LoginListener;
import com.evvarel.meiya.share.core.result.UserInfoResult;
import com.evvarel.meiya.share.core.util.HttpUtils;
import com.evvarel.meiya.share.core.util.ImageUtils;
import com.evvarel.meiya.share.core.util.ShareLog;
import com.evvarel.meiya.share.core.model.UserInfo;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;
import com.evvarel.meiya.share.weibo.model.WeiboUser;
import com.evvarel.meiya.share.weibo.api.RevokeAuthRequest;
import com.evvarel.meiya.share.weibo.api.WeiboTokenStore;
import com.evvarel.meiya.share.weibo.api.WeiboUserApi;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博分享辅助类
 */
public class WeiboShareHelper {

    /**
     * Downloads imageUrl off the main thread, then opens ShareWeiboActivity with a local file
     * path, falling back to a default image when the download yields no usable file.
     */
    public void shareImage(Context context, String shareContent, final String imageUrl) {
        new AsyncTask<String, Object, File>() {
            @Override
            protected File doInBackground(String... urls) {
                // execute passes only imageUrl, so urls holds exactly one element, and the whole
                // array is handed to HttpUtils.downloadFile.
                return downloadImage(urls);
            }

            @Override
            protected void onPostExecute(File result) {
                // onPostExecute runs on the UI thread, so the share activity is launched from
                // there.
                shareFile(result);
            }


            protected File downloadImage(String... urls) {
                return HttpUtils.downloadFile(urls);
            }

            protected void shareFile(File file) {
                String filename;
                // The fallback order is the downloaded file, then the configured default image
                // path if that file exists, and last the default bitmap saved as
                // "default_share.png".
                if (file == null || !file.exists()) {
                    if (new File(ShareManager.getInstance().getDefaultImagePath()).exists()) {
                        filename = ShareManager.getInstance().getDefaultImagePath();
                    } else {
                        filename = ImageUtils.saveBitmap(ShareManager.getInstance().getDefaultBitmap(), "default_share.png");
                    }
                } else {
                    filename = file.getAbsolutePath();
                }
                ShareLog.logTagged("filename", "" + filename);
                // context and shareContent are captured from shareImage, so the task keeps the
                // context alive until the download finishes.
                ShareWeiboActivity.launchShare(context, shareContent, filename);
            }
        }.execute(imageUrl);
    }

    /**
     * The result arrives through userInfoListener, which may be null. If orgToken.isSessionValid() is false, no
     * request is made: authorization is revoked and a toast asks the user to authorize again.
     */
    public void fetchUserInfo(Context context, LoginListener userInfoListener) {
        Oauth2AccessToken orgToken = WeiboTokenStore.loadToken(context);
        WeiboUserApi api = new WeiboUserApi(context, "WEIBO_APP_KEY", orgToken);
        if (orgToken.isSessionValid()) {
            // getUid() is the value saveToken writes under "uid". Long.parseLong throws
            // NumberFormatException unless it is a decimal number, so it must be one here.
            api.getUserInfo(Long.parseLong(orgToken.getUid()), new RequestListener() {
                @Override
                public void onWeiboException(WeiboException err) {
                    // The exception message is read as a JSON error body, and its error_code and
                    // error fields are logged before the parsed object goes to onError.
                    WeiboErrorResponse response = WeiboErrorResponse.parse(err.getMessage());
                    ShareLog.logTagged("getUserInfo-onWeiboException", "" + response.errorCode + " = " + response.error);
                    if (userInfoListener != null) {
                        userInfoListener.onError(response);
                    }
                }

                @Override
                public void onComplete(String response) {
                    ShareLog.logTagged("getUserInfo", "" + response);
                    // An empty response ends the call without invoking either listener callback.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    // If WeiboUser.parse returns null, the failure is reported with an error
                    // object whose only set field is error, so errorCode and request stay null.
                    WeiboUser weiboUser = WeiboUser.parse(response);
                    if (weiboUser != null) {
                        ShareLog.logTagged("用户昵称", weiboUser.nickname);
                        UserInfo userInfo = new UserInfo();
                        userInfo.setWeiboUser(weiboUser);
                        if (userInfoListener != null) {
                            userInfoListener.onUserInfo(new UserInfoResult(userInfo));
                        }
                    } else {
                        if (userInfoListener != null) {
                            WeiboErrorResponse errorResponse = new WeiboErrorResponse();
                            errorResponse.error = "无法获取到用户信息";
                            userInfoListener.onError(errorResponse);
                        }
                    }

                }
            });
        } else {
            // The local token is not cleared directly here. clearAuth first asks the server to
            // revoke it and clears it only if the reply allows.
            clearAuth(context);
            Toast.makeText(context, "token无效或过期，请重新授权。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a revoke request for the stored token and calls logout only when the reply is
     * non-empty JSON whose "result" is missing, empty, or "true" in any letter case. An empty
     * reply, an unparsable reply or a request error leaves the local token in place.
     */
    public void clearAuth(Context context) {
        ShareLog.logTagged("", "clearAuth");
        Oauth2AccessToken orgToken = WeiboTokenStore.loadToken(context);
        RevokeAuthRequest revokeAuthRequest = new RevokeAuthRequest(context, "WEIBO_APP_KEY", orgToken);
        revokeAuthRequest.revokeAuth(new RequestListener() {
            @Override
            public void onComplete(String response) {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        String result = null;
                        if (jsonObject.has("result")) {
                            result = jsonObject.getString("result");
                        }
                        if (jsonObject != null) {
                            ShareLog.logTagged("clearAuth - response : ", "" + jsonObject.toString());
                        }
                        // For example, {"result":"true"} and {} both lead to logout, while
                        // {"result":"false"} keeps the token.
                        if (TextUtils.isEmpty(result) || "true".equalsIgnoreCase(result)) {
                            logout(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Request errors are ignored, so the stored token survives a failed revoke.
            @Override
            public void onWeiboException(WeiboException err) {
            }
        });
    }

    public void logout(Context context) {
        WeiboTokenStore.clearToken(context);
        // This runs after clearToken, so whatever ShareManager does with message 0 and 60 happens
        // with no token stored.
        ShareManager.getInstance().sendEmptyMessage(0, 60);
    }

    /**
     * Sends the message through the SDK together with the stored token and authorization settings.
     * When the SDK completes an authorization, the token it returns replaces the stored one.
     */
    public void share(final Activity activity,
                      IWeiboShareAPI weiboShareAPI,
                      WeiboMultiMessage message) {
        // 初始化微博的分享消息
        SendMultiMessageToWeiboRequest weiboMessage = new SendMultiMessageToWeiboRequest();
        // The transaction id is the current time in milliseconds, which gives each request its own
        // id.
        weiboMessage.transaction = String.valueOf(System.currentTimeMillis());
        weiboMessage.multiMessage = message;

        AuthInfo authInfo = new AuthInfo(activity, "WEIBO_APP_KEY",
                "http://share-api.example/v1/posts/1",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        Oauth2AccessToken accessToken = WeiboTokenStore.loadToken(activity.getApplicationContext());
        // The token defaults to an empty string when loadToken returns no token object.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        weiboShareAPI.sendRequest(activity, weiboMessage, authInfo, token, new WeiboAuthListener() {
            @Override
            public void onWeiboException(WeiboException e) {
                ShareLog.logTagged("ShareWeiboActivity - showShare", "onWeiboException");
            }

            @Override
            public void onComplete(Bundle bundle) {
                ShareLog.logTagged("ShareWeiboActivity - showShare", "onComplete");
                // Parse bundle data to WeiboAuth Token.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                WeiboTokenStore.saveToken(activity.getApplicationContext(), newToken);
            }

            @Override
            public void onCancel() {
                ShareLog.logTagged("ShareWeiboActivity - showShare", "onCancel");
            }
        });
    }

}
