/*
 * Wraps the post and comment endpoints: each method builds an HttpRequest with a URL, a Gson
 * response type, a tag and a CacheMode, then sends it through BaseProcess's sendGet, sendPost or
 * sendDelete. Results reach the caller in one of two ways. fetchPostDetail and loadComments use a
 * RequestCallback. deleteComment and fetchPostInfo post SuccessEvent or FailEvent on the shared
 * default EventBus. addComment does either, depending on whether a callback is given. The short
 * public overloads differ only in the CacheMode they pass to the full methods.
 */
package cn.talrolor.meiya.posts.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.v.RequestCallback;
import cn.talrolor.meiya.posts.m.AddCommentResponse;
import cn.talrolor.meiya.posts.m.AddCommentsRequest;
import cn.talrolor.meiya.posts.m.PostsCommentsRequest;
import cn.talrolor.meiya.posts.v.PostDetailActivity;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class PostsInfoProcess extends BaseProcess {
    /**
     * This is the process-wide default bus, shared by every event-posting callback below;
     * subscribers must register there to receive SuccessEvent and FailEvent.
     */
    EventBus eventBus = EventBus.getDefault();
    /**
     * Passes a null callback, so the full overload reports the result as an event with code 5
     * instead of through a callback.
     */
    public void addComment(AddCommentsRequest request){
        addComment(request, HttpRequest.CacheMode.request_noCache, null);
    }
    public void addComment(AddCommentsRequest request,RequestCallback<Object> callback){
        addComment(request, HttpRequest.CacheMode.request_noCache, callback);
    }
    public void loadComments(PostsCommentsRequest request,RequestCallback<Object> callback){
        loadComments(request, HttpRequest.CacheMode.request_noCache, callback);
    }
    /**
     * Same request as loadComments; only the CacheMode handed to the full overload differs.
     */
    public void reloadComments(PostsCommentsRequest request,RequestCallback<Object> callback){
    	loadComments(request, HttpRequest.CacheMode.clearCache_request_cache, callback);
    }
    public void refreshPostDetail(String id , RequestCallback<Object> callback) {
        fetchPostDetail(id, HttpRequest.CacheMode.clearCache_request_cache, callback);
    }
    /**
     * Same fetch as refreshPostDetail; only the CacheMode differs.
     */
    public void loadCachedPostDetail(String id , RequestCallback<Object> callback) {
        fetchPostDetail(id, HttpRequest.CacheMode.loadCache_request_cache, callback);
    }
    /**
     * callback must not be null. On failure it receives the HttpException object itself, whereas
     * loadComments and addComment pass only exception.message.
     */
    public void fetchPostDetail(String id, HttpRequest.CacheMode mode , final RequestCallback<Object> callback) {
        String requestUrl = UrlUtil.replacePlaceholder(Global.Url.postDetailUrl, "id", id);
        // The anonymous TypeToken subclass keeps the full generic type HttpResponse<Post>, which
        // erasure would otherwise lose, so Gson can parse data as a Post.
        Type type = new TypeToken<HttpResponse<Post>>(){}.getType();
        HttpRequest.Builder builder =  new HttpRequest.Builder(requestUrl);
        builder.setParams(new Object());
        builder.setResponseType(type);
        // The tag is the PostDetailActivity class object; fetchPostInfo and addComment use the
        // same tag, while loadComments uses a string.
        builder.setTag((Object) PostDetailActivity.class);
        builder.setCacheMode(mode);
        HttpRequest httpRequest =  builder.build();

        sendGet(httpRequest, new ResponseCallBack<Post>() {
            // A new anonymous callback is created for each fetch, so this flag lets onFailure
            // reach the caller at most once per request even if onException fires again.
            boolean failureReported = false;
            @Override
            public void onResponse(HttpResponse<Post> apiResponse) {
                callback.onSuccess(apiResponse.data);
            }

            @Override
            public void onException(HttpException exception) {
                if(!failureReported){
                    failureReported = true;
                    callback.onFailure(exception);
                }
            }
        });
    }
    /**
     * Deletes the comment with this id (DELETE comments/{id}). The result
     * is published only as events with code 6.
     */
    public void deleteComment(String id) {
        String requestUrl = UrlUtil.replacePlaceholder(Global.Url.commentUrl, "id", id);
        Type type = new TypeToken<HttpResponse<Object>>() {}.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(requestUrl);
        // Unlike the GET methods, this request sets an empty object as the body rather than as
        // params.
        builder.setBody(new Object());
        builder.setResponseType(type);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendDelete(builder.build(), new ResponseCallBack<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> apiResponse) {
                // fetchPostInfo posts events with this same code 6, so a subscriber needs some
                // other cue to tell the two results apart; data is forwarded untyped.
                SuccessEvent<Object> event = new SuccessEvent<Object>(6);
                event.data = apiResponse.data;
                eventBus.post(event);
            }

            @Override
            public void onException(HttpException exception) {
                eventBus.post(new FailEvent(6, exception.message));
            }
        });
    }

    /**
     * Reports only through the event bus, with code 6 for both success and failure; the response
     * is parsed as a plain Object rather than a Post as in fetchPostDetail.
     */
    public void fetchPostInfo(String id){
        String requestUrl = UrlUtil.replacePlaceholder(Global.Url.postUrl, "id", id);
        Type type = new TypeToken<HttpResponse<Object>>() {}.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(requestUrl);
        builder.setParams(new Object());
        builder.setResponseType(type);
        builder.setTag((Object) PostDetailActivity.class);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        HttpRequest request = builder.build();
        sendGet(request, new ResponseCallBack<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> apiResponse) {
                SuccessEvent event = new SuccessEvent<Object>(6);
                event.data = apiResponse.data;
                eventBus.post(event);
            }

            @Override
            public void onException(HttpException exception) {
                eventBus.post(new FailEvent(6,exception.message));
            }
        });
    }
    /**
     * Fetches the comments that match request's fields from commentsUrl, parsed as a
     * List<Comment>; callback may be null, in which case results are dropped.
     */
    public void loadComments(PostsCommentsRequest request,HttpRequest.CacheMode mode,final RequestCallback<Object> callback){
        Type type = new TypeToken<HttpResponse<List<Comment>>>() {}.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.commentsUrl);
        builder.setParams(request);
        builder.setResponseType(type);
        // A string tag, unlike the Class tags used by the post and add-comment requests.
        builder.setTag("getPostComments");
        builder.setCacheMode(mode);
        HttpRequest httpRequest = builder.build();
        sendGet(httpRequest, new ResponseCallBack<List<Comment>>() {
            @Override
            public void onResponse(HttpResponse<List<Comment>> apiResponse) {
            	// A null response, null data or null callback skips success silently; an empty
            	// list still reaches the callback.
            	if(apiResponse != null && apiResponse.data != null && callback != null){
            		callback.onSuccess(apiResponse.data);
            	}
            }

            @Override
            public void onException(HttpException exception) {
                // Only the message string is forwarded, not the exception.
                if(callback != null) callback.onFailure(exception.message);
            }
        });
    }
    /**
     * callback picks the reporting route: if non-null, it gets onSuccess or onFailure; if null,
     * SuccessEvent or FailEvent with code 5 is posted. request is final so the anonymous callback
     * can attach it to the response.
     */
    public void addComment(final  AddCommentsRequest request,HttpRequest.CacheMode mode,final RequestCallback<Object> callback){
        Type type = new TypeToken<HttpResponse<AddCommentResponse>>() {}.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.commentsUrl);
        builder.setParams(request);
        builder.setResponseType(type);
        builder.setTag((Object) PostDetailActivity.class);
        builder.setCacheMode(mode);
        HttpRequest httpRequest = builder.build();
        sendPost(httpRequest, new ResponseCallBack<AddCommentResponse>() {
            @Override
            public void onResponse(HttpResponse<AddCommentResponse> apiResponse) {
                // In this branch data goes to the callback unchecked, and the request is not
                // attached to it.
                if(callback != null) {
                    callback.onSuccess(apiResponse.data);
                }else {
                    SuccessEvent event = new SuccessEvent<AddCommentResponse>(5);
                    // data may be null here. When present, the next line casts it and stores the
                    // originating request on it, so subscribers can tell which comment was posted.
                    event.data = apiResponse.data;
                    if(event.data != null) ((AddCommentResponse) event.data).request = request;
                    eventBus.post(event);
                }
            }

            @Override
            public void onException(HttpException exception) {
                // Failure follows the same route as success: callback if given, otherwise a code 5
                // FailEvent with the message.
                if(callback != null){
                    callback.onFailure(exception.message);
                }else {
                    eventBus.post(new FailEvent(5,exception.message));
                }
            }
        });
    }
    /**
     * Posted on the EventBus for a finished operation; code names it (5 for add comment, 6 for
     * delete comment and post info), and data holds the response data, which may be null.
     */
    public static class SuccessEvent<T> {
        public T data;
        public boolean handled = false;
        public int code = -1;
        public SuccessEvent(int code) {
            this.code = code;
        }
    }
    /**
     * Failure counterpart of SuccessEvent, carrying the same operation code and the
     * HttpException's message.
     */
    public static class FailEvent {
        public int code = -1;
        public  String message;
        public FailEvent(int code, String message) {
            this.message = message;
            this.code = code;
        }
    }
}
