/*
 * Adds and removes favourites of goods, posts and tutorials for the current user over HTTP. The
 * add methods build an AddFavouriteRequest that carries the item id, a type name and the user id,
 * then POST it to the user's favourites URL. Removal sends a DELETE to that URL plus the favourite
 * id. Results go out as FavouriteSuccessEvent or FavouriteFailEvent on the default EventBus,
 * tagged kind 1 for add and kind 2 for remove, unless a caller passes its own callback to
 * removeFavouriteWithCallback. Successful adds and deletes also notify DataSyncManager.
 */
package cn.talrolor.meiya.user.p;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.ResponseCallbackDelegate;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.AddFavouriteRequest;
import cn.talrolor.meiya.common.m.AddFavouriteResponse;
import cn.talrolor.meiya.common.m.DefaultSimpleRequest;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.Tutorial;
import cn.talrolor.meiya.data.DataSyncManager;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 加入收藏
 */
public class FavouriteProcess extends BaseProcess {
    EventBus eventBus = EventBus.getDefault();

    /**
     * data holds the parsed response body: an AddFavouriteResponse for kind 1 and a Boolean for
     * kind 2.
     */
    public static class FavouriteSuccessEvent<T> {
        // 1 添加收藏, 2 取消收藏
        public int kind = -1;
        public T data;

        public FavouriteSuccessEvent(int kind) {
            this.kind = kind;
        }
    }
    /**
     * message and code are copied from the HttpException the request failed with.
     */
    public static class FavouriteFailEvent {
        // 1 添加收藏, 2 取消收藏
        public int kind = -1;
        public String message;
        public String code;

        public FavouriteFailEvent(int kind, String message, String code) {
            this.message = message;
            this.kind = kind;
            this.code = code;
        }
    }

    public void addGoodFavourite(int goodId) {
        AddFavouriteRequest request = buildGoodRequest(goodId);
        sendAddFavourite(request, HttpRequest.CacheMode.request_noCache);
    }

    public AddFavouriteRequest buildGoodRequest(int goodId) {
        return buildFavouriteRequest(goodId, "Good");
    }

    public void addPostFavourite(Post post) {
        AddFavouriteRequest request = buildPostRequest(post);
        sendAddFavourite(request, HttpRequest.CacheMode.request_noCache);
    }

    /**
     * A null post yields a bare AddFavouriteRequest with none of the fields set here, and
     * addPostFavourite still sends it.
     */
    public AddFavouriteRequest buildPostRequest(Post post) {
        if (post == null)
            return new AddFavouriteRequest();
        return buildFavouriteRequest(post.id, "Post");
    }

    public void addTutorialFavourite(Tutorial tutorial) {
        AddFavouriteRequest request = buildTutorialRequest(tutorial);
        sendAddFavourite(request, HttpRequest.CacheMode.request_noCache);
    }

    public AddFavouriteRequest buildTutorialRequest(Tutorial tutorial) {
        if (tutorial == null)
            return new AddFavouriteRequest();
        return buildFavouriteRequest(tutorial.id, "Tutorial");
    }

    //*******************************以下为向服务器发动请求****************************************
    // 是否启用
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        FavouriteProcess.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 取消收藏
     */
    public void removeFavourite(int id) {
        DefaultSimpleRequest request = buildDefaultRequest();
        deleteFavourite(id, request);
    }

    /**
     * Posts no events. callBack is handed straight to sendDeleteFavourite instead.
     */
    public void removeFavouriteWithCallback(int id,ResponseCallBack<Boolean> callBack) {
        DefaultSimpleRequest request = buildDefaultRequest();
        sendDeleteFavourite(id, request,callBack);
    }

    /**
     * 收藏或是取消收藏 默认的参数
     */
    public DefaultSimpleRequest buildDefaultRequest() {
        DefaultSimpleRequest request = new DefaultSimpleRequest();
        // Integer.parseInt throws NumberFormatException when the stored user id is null or is not
        // a decimal int.
        request.UserId = Integer.parseInt(AppHelper.getUserId());
        return request;
    }

    /**
     * 网络请求 添加收藏
     */
    public void sendAddFavourite(AddFavouriteRequest request, HttpRequest.CacheMode cacheMode) {
        // The "id" placeholder in the URL template is filled with the current user id, so the
        // favourite is filed under that user.
        String url = UrlUtil.replacePlaceholder(Global.Url.userFavoritesUrl, "id", AppHelper.getUserId());
        Type responseType = new TypeToken<HttpResponse<AddFavouriteResponse>>() {
        }.getType();

        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(request);
        builder.setResponseType(responseType);
        builder.setExtra(FavouriteProcess.class);
        builder.setCacheMode(cacheMode);
        sendPost(builder.build(), new ResponseCallBack<AddFavouriteResponse>() {
            @Override
            public void onResponse(HttpResponse<AddFavouriteResponse> response) {
                // Kind 1 marks an add. The DataSyncManager sync runs after the event is posted.
                FavouriteSuccessEvent<AddFavouriteResponse> event = new FavouriteSuccessEvent<>(1);
                event.data = response.data;
                eventBus.post(event);
                DataSyncManager.getInstance(APP.getInstance()).syncWhenAddFavorite();
            }

            @Override
            public void onException(HttpException exception) {
                eventBus.post(new FavouriteFailEvent(1, exception.message, exception.code));
            }
        });
    }

    /**
     * 取消收藏
     */
    public void deleteFavourite(final int id, DefaultSimpleRequest request) {
        // Wraps the delete in a callback that turns its result into kind 2 events on the default
        // EventBus.
        sendDeleteFavourite(id,request,new ResponseCallBack<Boolean>() {
            @Override
            public void onResponse(HttpResponse<Boolean> response) {
                FavouriteSuccessEvent<Boolean> event = new FavouriteSuccessEvent<>(2);
                event.data = response.data;
                eventBus.post(event);

            }

            @Override
            public void onException(HttpException exception) {
                eventBus.post(new FavouriteFailEvent(2, exception.message, exception.code));
            }
        });

    }



    /**
     * 取消收藏
     */
    public void sendDeleteFavourite(final int id, DefaultSimpleRequest request,ResponseCallBack<Boolean> callBack) {
        // The favourite id follows the user's favourites path. For example, user 7 and favourite
        // 42 give the template with 7 filled in, followed by "/42".
        String url = UrlUtil.replacePlaceholder(Global.Url.userFavoritesUrl, "id", AppHelper.getUserId()) + "/" + id;
        Type responseType = new TypeToken<HttpResponse<Boolean>>() {
        }.getType();

        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(request);
        builder.setResponseType(responseType);
        builder.setExtra(FavouriteProcess.class);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        // Only onResponse is overridden. super.onResponse runs the delegate's own handling of
        // callBack first, then syncWhenDeleteFavourite is given the id. Failures take the
        // delegate's default path.
        sendDelete(builder.build(), new ResponseCallbackDelegate<Boolean>(callBack) {
            @Override
            public void onResponse(HttpResponse<Boolean> response) {
                super.onResponse(response);
                DataSyncManager.getInstance(APP.getInstance()).syncWhenDeleteFavorite(id);
            }
        });
    }

    /**
     * 构建添加收藏的请求参数
     */
    public AddFavouriteRequest buildFavouriteRequest(int favoriteableId, final String favoriteableType) {
        // For example, buildPostRequest with a post of id 42 gives favoriteableId 42 and
        // favoriteableType "Post", plus the current user id parsed as an int.
        AddFavouriteRequest request = new AddFavouriteRequest();
        request.favoriteableId = favoriteableId;
        request.favoriteableType = favoriteableType;
        request.UserId = Integer.parseInt(AppHelper.getUserId());
        return request;
    }



}
