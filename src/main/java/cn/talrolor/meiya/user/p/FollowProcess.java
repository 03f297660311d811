/*
 * Builds and sends the follow requests: paged lists of fans or followed stars, plus follow and
 * unfollow actions. A list fetch goes through buildFollowsRequest, which fills a FollowsRequest
 * from the arguments and the logged-in user read from AppHelper. It then goes through the
 * loadFollows overloads, which default to request_cache mode and parse the reply as a list of
 * Follow. Results reach a ViewCallback through updateField or showToast. Follow and unfollow build
 * their bodies with buildStarRequest or buildUserRequest and pass a ResponseCallBack to sendPost
 * or sendDelete; the ViewCallback overloads wrap it in ResponseCallbackDelegateToViewCallback.
 */
package cn.talrolor.meiya.user.p;

import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.ResponseCallbackDelegateToViewCallback;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.Follow;
import cn.talrolor.meiya.common.m.FollowsRequest;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.common.v.ViewCallback;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FollowProcess extends BaseProcess {

    /**
     * Generic holder with a single public data field; nothing in this class creates or reads it.
     */
    public static class FollowsEvent<T> {
        public T data;
    }

    /**
     * Lists the fans of star_id: isStar is true, so only starId goes into the body, and fanId is
     * passed as 0.
     */
    public void fetchFans(int star_id, int page, final ViewCallback callback) {
        loadFollows(true, 0, star_id, page, callback);
    }

    /**
     * Lists the stars that fan_id follows: isStar is false, so only fanId goes into the body;
     * starId is passed as 0, which matters for the clear check in buildFollowsRequest.
     */
    public void fetchStars(int fan_id, int page, final ViewCallback callback) {
        loadFollows(false, fan_id, 0, page, callback);
    }

    public void loadFollows(boolean isStar, int fanId, int starId, int page, final ViewCallback callback) {
        FollowsRequest body = buildFollowsRequest(isStar, fanId, starId, page);
        loadFollows(body, callback);
    }

    public FollowsRequest buildFollowsRequest(boolean isStar, int fanId, int starId, int page) {
        FollowsRequest body = new FollowsRequest();
        // -1 marks that no user is logged in, while buildStarRequest and buildUserRequest use 0
        // for the same case; AppHelper.getUser() is read once for the null check and again for the
        // id.
        int user_id = -1;
        if (AppHelper.getUser() != null) {
            user_id = AppHelper.getUser().id;
        }
        // Only one of starId and fanId is set, chosen by isStar; the other keeps its
        // FollowsRequest default.
        if (isStar) {
            body.starId = starId;
        } else {
            body.fanId = fanId;
        }
        // Page size is fixed at 30; page is passed through unchanged.
        body.perPage = 30;
        body.page = page;
        // clear is set when the viewer is the star whose list is requested: user 7 calling
        // fetchFans(7, ...) gives starId 7 and clear 1, while fetchStars passes starId 0, so there
        // clear is 1 only when user_id is 0.
        if (user_id == starId) {
            body.clear = 1;
        }
        // Sent even when nobody is logged in, as -1.
        body.userId = user_id;
        return body;
    }

    public void loadFollows(FollowsRequest body, final ViewCallback callback) {
        loadFollows(body, HttpRequest.CacheMode.request_cache, callback);
    }

    public void loadFollows(FollowsRequest body, HttpRequest.CacheMode cacheMode, final ViewCallback callback) {
        // The anonymous TypeToken subclass keeps the generic type, so the reply can be parsed as
        // HttpResponse<List<Follow>>.
        Type listType = new TypeToken<HttpResponse<List<Follow>>>() {
        }.getType();
        HttpRequest.Builder<FollowsRequest> b = new HttpRequest.Builder<>(Global.Url.followsUrl);
        b.setCacheMode(cacheMode);
        b.setExtra(FollowProcess.class);
        b.setResponseTypeQuietly(listType);
        b.setBody(body);
        sendGet(b.build(), new ResponseCallBack<List<Follow>>() {
            /**
             * data即为嵌套的列表对象{@link List<Follow>}
             */
            @Override
            public void onResponse(HttpResponse<List<Follow>> response) {
                // With a null callback the request still runs and its result is dropped; on
                // success the message and the Follow list go to updateField.
                if (callback != null) {
                    callback.updateField(response.message, response.data);
                }
            }

            @Override
            public void onException(HttpException e) {
                // A failure is logged, and the callback only gets e.message as a toast, with no
                // updateField call.
                Loger.error("FollowProcess", e);
                if (callback != null) {
                    callback.showToast(e.message);
                }
            }
        });
    }

    public void follow(int starId, final ViewCallback callback) {
        // The ViewCallback is wrapped so that one ResponseCallBack overload serves both kinds of
        // caller.
        follow(starId, new ResponseCallbackDelegateToViewCallback(callback));
    }

    public void unfollow(int starId, final ViewCallback callback) {
        unfollow(starId, new ResponseCallbackDelegateToViewCallback(callback));
    }

    /**
     * Unfollow is a DELETE with star_id filled into followUrl. The body carries only userId.
     */
    public void unfollow(int starId, final ResponseCallBack<Object> back) {
        // The body holds only userId; the star travels in the URL.
        FollowsRequest body = buildUserRequest();
        Type listType = new TypeToken<HttpResponse<Object>>() {
        }.getType();
        // The star_id placeholder in followUrl is replaced with the decimal text of starId, so 42
        // becomes "42".
        String url = UrlUtil.replacePlaceholder(Global.Url.followUrl, "star_id", "" + starId);
        HttpRequest.Builder<FollowsRequest> b = new HttpRequest.Builder<>(url);
        b.setCacheMode(HttpRequest.CacheMode.request_noCache);
        b.setExtra(FollowProcess.class);
        b.setResponseTypeQuietly(listType);
        b.setBody(body);
        sendDelete(b.build(), back);
    }

    /**
     * Follow is an uncached POST to followsUrl, the same URL the list fetch reads. starId and
     * userId go in the body.
     */
    public void follow(int starId, final ResponseCallBack<Object> back) {
        FollowsRequest body = buildStarRequest(starId);
        Type listType = new TypeToken<HttpResponse<Object>>() {
        }.getType();
        String url = Global.Url.followsUrl;
        HttpRequest.Builder<FollowsRequest> b = new HttpRequest.Builder<>(url);
        b.setCacheMode(HttpRequest.CacheMode.request_noCache);
        b.setExtra(FollowProcess.class);
        b.setResponseTypeQuietly(listType);
        b.setBody(body);
        sendPost(b.build(), back);
    }

    /**
     * userId falls back to 0 when no user is logged in.
     */
    public FollowsRequest buildStarRequest(int starId) {
        FollowsRequest body = new FollowsRequest();
        body.starId = starId;
        User user = AppHelper.getUser();
        body.userId = user != null ? user.id : 0;
        return body;
    }

    public FollowsRequest buildUserRequest() {
        FollowsRequest body = new FollowsRequest();
        User user = AppHelper.getUser();
        body.userId = user != null ? user.id : 0;
        return body;
    }
}
