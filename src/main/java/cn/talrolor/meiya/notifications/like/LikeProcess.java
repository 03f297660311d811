package cn.talrolor.meiya.notifications.like;

import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.DefaultSimpleRequest;
import cn.talrolor.meiya.common.m.Like;
import cn.talrolor.meiya.common.m.LikesRequest;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Process actions about like
 */
public class LikeProcess extends BaseProcess {

    /**
     * fetch other-user's like from server
     * @param page which page to fetch
     * @param likedUserId other userId
     */
    public void fetchLikes(int page, long likedUserId, final ResponseCallBack<List<Like>> back) {
        // Paged by page number, 30 likes per page.
        LikesRequest likesRequest = buildLikesRequest(page, likedUserId);
        requestLikes(likesRequest, back);
    }

    private LikesRequest buildLikesRequest(int page, long likedUserId) {
        LikesRequest likesRequest = new LikesRequest();
        likesRequest.likedUserId = likedUserId;
        likesRequest.page = page;
        likesRequest.perPage = 30;
        likesRequest.clear = 1;
        // Every request carries the id of the current default account.
        likesRequest.UserId = AccountManager.getDefaultInstance().getUserId();
        return likesRequest;
    }

    /**
     * fetch likes according to likeable type and id
     * @param likeableId id of the liked item
     * @param likeableType type of the liked item
     */
    public void fetchLikesOf(long offset,long likeableId,String likeableType,final ResponseCallBack<List<Like>> back) {
        // Unlike fetchLikes, this pages by offset (items already loaded), 15 per request.
        LikesRequest likesRequest = buildLikeableRequest(offset, likeableId, likeableType);
        requestLikes(likesRequest, back);
    }

    private LikesRequest buildLikeableRequest(long offset, long likeableId, String likeableType) {
        LikesRequest likesRequest = new LikesRequest();

        likesRequest.likeableId = likeableId;
        likesRequest.likeableType = likeableType;

        likesRequest.offset = offset;
        likesRequest.perPage = 15;
        likesRequest.UserId = AccountManager.getDefaultInstance().getUserId();
        return likesRequest;
    }

    public void requestLikes(LikesRequest likesRequest, final ResponseCallBack<List<Like>> back)
    {
        // TypeToken keeps the full generic type, so Gson can build a List of Like instead of raw
        // maps.
        Type type = new TypeToken<HttpResponse<List<Like>>>() {
        }.getType();
        // Sent as GET with the request object as body.
        HttpRequest httpRequest = (new HttpRequest.Builder(Global.Url.likesUrl)).setCacheMode(HttpRequest.CacheMode.request_noCache).
                setExtra(LikeProcess.class).setResponseTypeQuietly(type).setBody(likesRequest)
                .build();

        sendGet(httpRequest, back);
    }

    /**
     *  add a like to the item of given likeable type and id
     * @param likeableId id of the liked item
     * @param likeableType type of the liked item
     */
    public void addLike(long likeableId,String likeableType,final ResponseCallBack<Like> back) {
        LikesRequest likesRequest = new LikesRequest();
        likesRequest.likeableId = likeableId;
        likesRequest.likeableType = likeableType;
        likesRequest.UserId = AccountManager.getDefaultInstance().getUserId();

        // Same URL as the list requests, but sent as POST and parsed as a single Like.
        Type type = new TypeToken<HttpResponse<Like>>() {
        }.getType();
        HttpRequest httpRequest = (new HttpRequest.Builder(Global.Url.likesUrl)).setCacheMode(HttpRequest.CacheMode.request_noCache).
                setExtra(LikeProcess.class).setResponseTypeQuietly(type)
                .setBody(likesRequest)
                .build();

        sendPost(httpRequest,back);
    }

    public void removeLike(long likeId,final ResponseCallBack<Object> back){
        DefaultSimpleRequest likesRequest = new DefaultSimpleRequest();

        likesRequest.UserId = AccountManager.getDefaultInstance().getUserId();

        Type type = new TypeToken<HttpResponse<Object>>() {
        }.getType();
        // The like id goes in the URL as the "id" parameter, not in the body.
        final String url = UrlUtil.replacePlaceholder(Global.Url.likeUrl, "id", likeId+"");
        HttpRequest httpRequest = (new HttpRequest.Builder(url)).setCacheMode(HttpRequest.CacheMode.request_noCache).
                setExtra(LikeProcess.class).setResponseTypeQuietly(type)
                .setBody(likesRequest)
                .build();

        // Removal is sent as a DELETE to likeUrl.
        sendDelete(httpRequest, back);
    }
}
