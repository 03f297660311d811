/*
 * Receives WeChat SDK callbacks delivered by intent, sends sign-in and share responses to their
 * handlers, and reports each outcome to ShareManager with 1 as the first argument. A successful
 * sign-in starts a chain: GetTokenTask trades the auth code for a token, which is parsed, saved
 * and kept in the token field. GetUserInfoTask then fetches the profile, and only then does the
 * activity finish. Sign-in cancel, sign-in errors and share results post and finish at once.
 * Errors go through finishWithError with either the SDK code or a local code from -281 to -284.
 */
package com.evvarel.meiya.share.wechat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.meiya.share.core.ShareManager;
import com.evvarel.meiya.share.core.result.ObjectResult;
import com.evvarel.meiya.share.core.result.UserInfoResult;
import com.evvarel.meiya.share.core.util.ShareLog;
import com.evvarel.meiya.share.core.model.UserInfo;
import com.evvarel.meiya.share.weibo.model.WeiboErrorResponse;
import com.evvarel.meiya.share.wechat.WechatAuthHelper;
import com.evvarel.meiya.share.wechat.WechatClient;
import com.evvarel.meiya.share.wechat.model.WechatToken;
import com.evvarel.meiya.share.wechat.model.WechatUser;
import com.evvarel.meiya.share.wechat.task.GetTokenTask;
import com.evvarel.meiya.share.wechat.task.GetUserInfoTask;
import com.evvarel.meiya.share.wechat.task.ResultCallback;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryHandlerActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Written by onTokenReceived and read by requestUserInfo for the access token and openid.
     */
    private WechatToken token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate for the window to be built translucent.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);

        // init runs on each entry, here and in onNewIntent, so getApi is ready whether this
        // instance is new or reused; handleIntent then calls back onReq or onResp on this
        // activity.
        WechatClient.getInstance().init(this.getApplicationContext());
        WechatClient.getInstance().getApi().handleIntent(this.getIntent(), this);
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the launch
        // one.
        setIntent(intent);

        WechatClient.getInstance().init(this.getApplicationContext());
        WechatClient.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch closes the activity, even while a token or user-info request is still running.
        finish();
        return true;
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // do nothing
    }

    @Override
    public void onResp(BaseResp baseResp) {
        ShareLog.logTagged("ShareWechatHelper", "onResp : " + baseResp.errCode);

        // Response types other than these two are only logged, and the activity stays open.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                onAuthResp(baseResp);
                break;

            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                onShareResp(baseResp);
                break;
        }
    }

    private void onAuthResp(BaseResp baseResp) {
        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
        ShareLog.logTagged("ShareWechatHelper", "授权resp.code = " + resp.code + "\n"
                + "resp.errCode = " + resp.errCode + "\n"
                + "resp.errStr = " + resp.errStr + "\n"
                + "resp.openId = " + resp.openId + "\n"
                + "resp.transaction = " + resp.transaction + "\n"
                + "resp.state = " + resp.state + "\n"
                + "resp.lang = " + resp.lang + "\n"
                + "resp.url = " + resp.url + "\n"
                + "resp.country = " + resp.country + "\n");

        if (resp != null) {
            handleAuthResult(resp);
        }
    }

    private void onShareResp(BaseResp baseResp) {
        SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
        ShareLog.logTagged("ShareWechatHelper", "分享resp.transaction = " + resp.transaction + "\n"
                + "resp.errCode = " + resp.errCode + "\n"
                + "resp.errStr = " + resp.errStr + "\n");

        if (resp != null) {
            handleShareResult(resp);
        }
    }

    /**
     * Denial and other error codes post an error and finish. Cancel posts a message and finishes. Success starts the token
     * request, and the activity stays open until the user-info step finishes it.
     */
    public void handleAuthResult(SendAuth.Resp response) {
        ShareLog.logTagged("ShareWechatHelper", "onRespAuth : " + response.errCode);

        // The denied case falls into default, so every code other than cancel and success ends as
        // message 22, with the SDK code turned into a string.
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            default:
                finishWithError(response.errCode + "", response.errStr);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareManager.getInstance().sendEmptyMessage(1, 23);
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code&appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="
                        + response.code;
                // the url carries the app secret and the auth code, so it is not logged
                ShareLog.logTagged("ShareWechatHelper", "onRespAuth : requesting access token");
                requestAccessToken(url);
                break;
        }
    }

    public void handleShareResult(SendMessageToWX.Resp response) {
        ShareLog.logTagged("ShareWechatHelper", "onRespShare : " + response.errCode);

        // The result wraps the raw SDK response and is only sent on success; every branch falls
        // through to the single finish below.
        ObjectResult result = new ObjectResult(response);
        switch (response.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ShareManager.getInstance().sendMessage(1, 26, result);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ShareManager.getInstance().sendEmptyMessage(1, 28);
                break;
            default:
                WeiboErrorResponse resp = new WeiboErrorResponse();
                ShareManager.getInstance().sendMessage(1, 27, resp);
                break;
        }

        finish();
    }

    private void requestAccessToken(String url) {
        // The callback runs from onPostExecute on the main thread, so onTokenReceived can call
        // finish and start the next task directly.
        GetTokenTask task = new GetTokenTask(new ResultCallback() {
            @Override
            public void onResult(String result) {
                onTokenReceived(result);
            }
        });

        task.execute(url);
    }

    /**
     * 获取token完成.
     *
     * @param result
     */
    private void onTokenReceived(String result) {
        // isEmpty treats null and an empty string alike, so both end with code -281.
        if (TextUtils.isEmpty(result)) {
            finishWithError("-281", "get wechat token failed");
            return;
        }

        try {
            // parse catches its own JSONExceptions, so within this block the one shown source of
            // the catch is the JSONObject constructor rejecting malformed text, which ends with
            // -282.
            JSONObject index = new JSONObject(result);
            // index is non-null, so parse returns a token, and the save and user-info request
            // below always run, even if some keys were absent.
            token = WechatToken.parse(index);

            //save token to local.
            WechatAuthHelper.saveToken(this.getApplicationContext(), token);

            // access and refresh tokens are secrets and are left out of the log
            ShareLog.logTagged("ShareWechatHelper", "getTokenCompelted: \n" +
                    "openid : " + token.openid + "\n" +
                    "expires_in : " + token.expires_in + "\n" +
                    "scope : " + token.scope + "\n" +
                    "unionid : " + token.unionid + "\n");

            //request weixin user info.
            requestUserInfo();
        } catch (JSONException e) {
            e.printStackTrace();
            finishWithError("-282", "parse wechat token failed");
        }
    }

    /**
     * 根据token信息，获取基本用户信息.
     */
    private void requestUserInfo() {
        // If token were null, nothing would be posted and the activity would stay open.
        if (token == null) {
            return;
        }

        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token.access_token + "&openid=" + token.openid;
        GetUserInfoTask task = new GetUserInfoTask(new ResultCallback() {
            @Override
            public void onResult(String result) {
                onUserInfoReceived(result);
            }
        });

        task.execute(url);
    }

    /**
     * UserInfo获取完成.
     *
     * @param result
     */
    private void onUserInfoReceived(String result) {
        // Null or empty text ends with -283; malformed JSON ends with -284 from the catch below.
        if (TextUtils.isEmpty(result)) {
            finishWithError("-283", "get wechat userinfo failed");
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                WechatUser user = WechatUser.parse(obj);
                UserInfo info = new UserInfo();
                info.setWechatUser(user);

                // Success is message 21 with the parsed user wrapped in a UserInfo.
                ShareManager.getInstance().sendMessage(1, 21, new UserInfoResult(info));

                ShareLog.logTagged("ShareWechatHelper", "getTokenCompelted: \nopenid : " + user.openid + "\n" +
                        "nickname : " + user.nickname + "\n" +
                        "sex : " + user.sex + "\n" +
                        "headimgurl : " + user.headimgurl + "\n");

            } catch (JSONException e) {
                e.printStackTrace();
                finishWithError("-284", "parse wechat userinfo failed");
            }
        }

        // This finish closes the success path; the error paths above have already finished through
        // finishWithError.
        finish();
    }

    /**
     * Shared exit for every sign-in failure: the code and text go into a WeiboErrorResponse, which
     * is posted as message 22 before the activity closes.
     */
    private void finishWithError(String errorCode, String errorStr) {
        WeiboErrorResponse errorResponse = new WeiboErrorResponse();
        errorResponse.errorCode = errorCode;
        errorResponse.error = errorStr;

        ShareManager.getInstance().sendMessage(1, 22, errorResponse);
        finish();
    }
}
