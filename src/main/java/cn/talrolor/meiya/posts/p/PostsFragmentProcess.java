/*
 * Loads the posts list through one GET path with three cache modes and announces results on the
 * default EventBus. A success posts a SuccessEvent carrying the list, and a failure posts a
 * FailEvent; both are typed POST_LOAD_REFRESH. PostCreateProcess also uses the type constants and
 * both event classes, so subscribers match on event class plus type.
 */
package cn.talrolor.meiya.posts.p;

import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.posts.m.PostsRequest;
import cn.talrolor.meiya.posts.v.PostsFragment;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

public class PostsFragmentProcess extends BaseProcess{

    EventBus eventBus = EventBus.getDefault();

    /**
     * Event type codes. Some pairs share a value: 6 for publish success and failure, 9 for delete
     * success and failure. Those pairs are told apart by SuccessEvent versus FailEvent.
     */
    public static final int POST_LOAD_REFRESH = 1;//加载帖子最新列表
    public static final int POST_PUBLISH_SUCCESS = 6;//帖子发送成功
    public static final int POST_PUBLISH_FAILED = 6;//帖子发送失败
    public static final int POST_CAN_PUBLISH = 7;//获取发帖申请状态并得到回应
    public static final int REFRESH_GET_CAN_PUBLISH = 8;//刷新获取申请状态
    public static final int DELETE_POST_SUCCESS = 9;//删除帖子成功
    public static final int DELETE_POST_FAILED = 9;//删除帖子失败

    //刷新最新帖子列表;
    public void refreshPosts(PostsRequest postsRequest)
    {
        // The three loaders differ only in cache mode, and all post events with the same type, so
        // a subscriber cannot tell which one produced a result.
        fetchPosts(postsRequest, HttpRequest.CacheMode.clearCache_request_cache);
    }

    //载入最新帖子缓存；
    public void loadCachedPosts(PostsRequest postsRequest){
        fetchPosts(postsRequest, HttpRequest.CacheMode.loadCache_request_cache);
    }

    //加载新的帖子；
    public void requestPosts(PostsRequest postsRequest)
    {
        fetchPosts(postsRequest, HttpRequest.CacheMode.request_cache);
    }

    public void fetchPosts(PostsRequest postsRequest, HttpRequest.CacheMode cacheMode){
        Type type = new TypeToken<HttpResponse<List<Post>>>() {}.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.postsUrl);
        builder.setBody(postsRequest);
        builder.setResponseType(type);
        builder.setExtra(PostsFragment.class);
        builder.setCacheMode(cacheMode);
        sendGet(builder.build(), new ResponseCallBack<List<Post>>() {

            @Override
            public void onResponse(HttpResponse<List<Post>> response) {
                if (response == null) {
                    // The two-argument constructor stores Global.Error.httpErrorCode in message,
                    // leaving code null.
                    eventBus.post(new FailEvent(POST_LOAD_REFRESH, Global.Error.httpErrorCode));
                } else {
                    // A non-null response whose code is not "0" posts no event at all.
                    if (response.code.equals("0")) {
                        SuccessEvent<List<Post>> event = new SuccessEvent<List<Post>>(POST_LOAD_REFRESH);
                        event.data = response.data;
                        eventBus.post(event);
                    }
                }
            }

            @Override
            public void onException(HttpException e) {
                // Exceptions post a FailEvent and are also logged under the PostsFragmentProcess
                // tag.
                eventBus.post(new FailEvent(POST_LOAD_REFRESH, e.message, e.code));
                Loger.error("PostsFragmentProcess", e);
            }
        });
    }

    /**
     * message and code come from an HttpException or Global.Error, depending on the sender; post
     * is set only for failed publishes.
     */
    public static class FailEvent{
        /**
         * Every constructor overwrites the -1 default, so a received event always has the type it
         * was built with.
         */
        public int type = -1;
        public String message;
        public Post post;
        public String code;

        public FailEvent(int type){
            this.type = type;
        }

        public FailEvent(int type, String message){
            this.message = message;
            this.type = type;
        }

        public FailEvent(int type, String message, String code){
            this.message = message;
            this.type = type;
            this.code = code;
        }
    }

    public static class SuccessEvent<T>{
        public int type = -1;
        /**
         * Left null until the sender assigns it; its runtime type follows the type code, e.g. a
         * List of Post for POST_LOAD_REFRESH.
         */
        public T data;

        public SuccessEvent(int type){
            this.type = type;
        }
    }

}
