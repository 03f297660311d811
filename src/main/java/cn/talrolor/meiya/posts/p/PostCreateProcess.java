/*
 * Sends post publishing, publish-permission status and post deletion requests. Every outcome is
 * reported on the default EventBus with PostsFragmentProcess event classes and type codes instead
 * of being returned to the caller. publishPost also updates the caller's Post in place, so
 * anything holding that object sees its new id and status. A response whose code is not "0" posts
 * nothing from publishPost or the status loaders, while any deletion response counts as success.
 */
package cn.talrolor.meiya.posts.p;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.PublishingStatus;
import cn.talrolor.meiya.common.m.UserPublishStatus;
import cn.talrolor.meiya.data.DataSyncManager;
import cn.talrolor.meiya.posts.v.PostDetailActivity;
import cn.talrolor.meiya.posts.v.PublishPostActivity;
import cn.talrolor.meiya.user.p.FavouriteProcess;

import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class PostCreateProcess extends BaseProcess {

    /**
     * EventBus.getDefault() is shared with PostsFragmentProcess, so subscribers get events from
     * both classes.
     */
    EventBus eventBus = EventBus.getDefault();

    /**
     * The same Post object is changed in the callbacks and sent as the event's data, so
     * subscribers get the instance the caller passed in.
     */
    public void publishPost(final Post post){
        Type type = new TypeToken<HttpResponse<Post>>() {
        }.getType();

        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.postsUrl);
        builder.setBody(post);
        builder.setResponseType(type);
        builder.setCacheEnabled(false);
        builder.setExtra(PublishPostActivity.class);
        sendPost(builder.build(), new ResponseCallBack<Post>() {
            @Override
            public void onResponse(HttpResponse<Post> response) {
                if(response.code.equals("0")){
                    post.id = response.data.id;
                    // Set from the device clock in whole seconds, e.g. 1500999 ms becomes 1500;
                    // only the id is taken from response.data.
                    post.createdTime = System.currentTimeMillis()/1000;
                    post.mPublishingStatus = PublishingStatus.SUCCESS;
                    post.user = AppHelper.getUser();
                    PostsFragmentProcess.SuccessEvent<Post> event = new PostsFragmentProcess.SuccessEvent<Post>(PostsFragmentProcess.POST_PUBLISH_SUCCESS);
                    event.data = post;
                    // Subscribers are notified before syncWhenNewPost is called.
                    eventBus.post(event);
                    DataSyncManager.getInstance(APP.getInstance()).syncWhenNewPost();
                }
            }

            @Override
            public void onException(HttpException e) {
                // Marks the post as failed and sends it back in the FailEvent with the exception's
                // message and code, so a subscriber can tell which post failed.
                post.mPublishingStatus = PublishingStatus.FAIL;
                PostsFragmentProcess.FailEvent event = new PostsFragmentProcess.FailEvent(PostsFragmentProcess.POST_PUBLISH_FAILED);
                event.message = e.message;
                event.code = e.code;
                event.post = post;
                eventBus.post(event);
            }
        });
    }

    //获取替身发帖状态
    public void loadUserStatus(){
        // A GET with an empty Object body; a "0" response posts the status as a SuccessEvent typed
        // POST_CAN_PUBLISH, and errors are dropped without an event.
        Type type = new TypeToken<HttpResponse<UserPublishStatus>>() {
        }.getType();

        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.postApplicationsUrl);
        builder.setBody(new Object());
        builder.setResponseType(type);
        builder.setExtra("getUserStatus");
        sendGet(builder.build(), new ResponseCallBack<UserPublishStatus>() {
            @Override
            public void onResponse(HttpResponse<UserPublishStatus> response) {
                if(response.code.equals("0")){
                    PostsFragmentProcess.SuccessEvent<UserPublishStatus> event = new PostsFragmentProcess.SuccessEvent<UserPublishStatus>(PostsFragmentProcess.POST_CAN_PUBLISH);
                    event.data = response.data;
                    eventBus.post(event);
                }
            }

            @Override
            public void onException(HttpException e) {
            }
        });

    }

    //刷新替身发帖状态
    public void refreshUserStatus(){
        // Same URL and response type as loadUserStatus but sent as POST, and a "0" response is
        // typed REFRESH_GET_CAN_PUBLISH so subscribers can tell the two apart; errors are ignored
        // here too.
        Type type = new TypeToken<HttpResponse<UserPublishStatus>>() {
        }.getType();

        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.postApplicationsUrl);
        builder.setBody(new Object());
        builder.setResponseType(type);
        builder.setExtra("getUserStatus");
        sendPost(builder.build(), new ResponseCallBack<UserPublishStatus>() {
            @Override
            public void onResponse(HttpResponse<UserPublishStatus> response) {
                if(response.code.equals("0")){
                    PostsFragmentProcess.SuccessEvent<UserPublishStatus> event = new PostsFragmentProcess.SuccessEvent<UserPublishStatus>(PostsFragmentProcess.REFRESH_GET_CAN_PUBLISH);
                    event.data = response.data;
                    eventBus.post(event);
                }
            }

            @Override
            public void onException(HttpException e) {

            }
        });
    }


    /**
     * postId is substituted into postUrl's id placeholder and sent as a DELETE with cache mode
     * request_noCache; the caller learns the result only from a SuccessEvent or FailEvent.
     */
    public void deletePost(String postId){
        String url = UrlUtil.replacePlaceholder(Global.Url.postUrl, "id", postId);
        Type type = new TypeToken<HttpResponse<Object>>() {
        }.getType();

        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(new Object());
        builder.setResponseType(type);
        builder.setExtra(PostDetailActivity.class);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        sendDelete(builder.build(), new ResponseCallBack<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> response) {
                // Sent for any response, whatever its code. Only an exception yields
                // DELETE_POST_FAILED.
                PostsFragmentProcess.SuccessEvent<Object> event = new PostsFragmentProcess.SuccessEvent<Object>(PostsFragmentProcess.DELETE_POST_SUCCESS);
                event.data = response.data;
                eventBus.post(event);
            }

            @Override
            public void onException(HttpException e) {
                // The three-argument FailEvent carries message and code but leaves post null.
                eventBus.post(new PostsFragmentProcess.FailEvent(PostsFragmentProcess.DELETE_POST_FAILED, e.message, e.code));
            }
        });
        // This sits outside the callbacks, so it runs right after sendDelete returns, whatever the
        // response turns out to be.
        FavouriteProcess.setEnabled(true);
    }


}
