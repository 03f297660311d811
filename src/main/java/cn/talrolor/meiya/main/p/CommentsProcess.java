/*
 * Loads, posts and deletes comments over HTTP and reports results to a ViewCallback. Posting keeps
 * state between calls: initDraft creates the draft, setReplyTo can name the comment being
 * answered, fillDraft fills the draft, and submitComment sends a copy of it. On success,
 * submitComment hands the same draft back with its server id and floor. replyTo stays set across
 * drafts until setReplyTo is called again, while loading and deleting keep no state.
 */
package cn.talrolor.meiya.main.p;

import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpRequest;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.global.Global;
import cn.talrolor.meiya.aa.util.Loger;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.posts.m.AddCommentResponse;
import cn.talrolor.meiya.posts.m.PostsCommentsRequest;
import cn.talrolor.meiya.posts.v.PostDetailActivity;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommentsProcess extends BaseProcess {
    /**
     * The local comment being composed; fillDraft and submitComment use it without a null check,
     * so initDraft must run first.
     */
    private Comment draft;
    private Comment replyTo;

    public void loadComments(PostsCommentsRequest requestData, final ViewCallback callback) {
        // Uses request_cache as the cache mode.
        loadComments(requestData, HttpRequest.CacheMode.request_cache, callback);
    }

    public void setReplyTo(Comment replyTo) {
        this.replyTo = replyTo;
    }

    public void initDraft() {
        draft = new Comment();
    }

    public void fillDraft(String commentContent, Integer commentableId, String commentableType,
                          ArrayList<Image> images) {
        draft.commentableId = commentableId;
        draft.commentableType = commentableType;
        // A new list is made each time, so the draft never holds the caller's images list itself.
        draft.images = new ArrayList<>();
        if (images != null)
            draft.images.addAll(images);
        // Throws NumberFormatException if the stored user id is not a decimal integer.
        draft.userId = Integer.parseInt(AppHelper.getUserId());
        draft.content = commentContent;

        if (replyTo != null) {
            // Replies stay one level deep: answering a reply attaches to that reply's parent.
            // Example: replying to comment 7 whose parentId is 3 gives parentId 3 and
            // replyToCommentId 7; replying to top-level comment 3 gives parentId 3 and
            // replyToCommentId 3.
            if (replyTo.parentId != 0) {
                draft.parentId = replyTo.parentId;
            } else {
                draft.parentId = replyTo.id;
            }
            draft.replyToUser = replyTo.user;
            draft.replyToUserId = replyTo.userId;
            draft.replyToCommentId = replyTo.id;
            draft.replyToComment = replyTo;
        }

        draft.content = commentContent;

        // mock some data
        draft.repliesCount = 0;
        // These values exist for showing the draft locally; submitComment does not copy user into
        // the request.
        draft.user = AppHelper.getUser();
        draft.createdTime = System.currentTimeMillis();
    }

    public void submitComment(final ViewCallback callback) {
        // The request copies ids, content, images and time only, leaving the user, reply-to user
        // and reply-to comment objects on the draft, so the body carries ids alone. It uses the
        // draft's images list itself rather than a new one.
        Comment request = new Comment();
        request.commentableId = draft.commentableId;
        request.commentableType = draft.commentableType;
        request.images = draft.images;
        request.userId = draft.userId;
        request.content = draft.content;
        request.parentId = draft.parentId;
        request.replyToUserId = draft.replyToUserId;
        request.replyToCommentId = draft.replyToCommentId;
        request.content = draft.content;

        request.repliesCount = 0;
        request.createdTime = draft.createdTime;

        // The toast is requested before the request is built and sent.
        callback.showToastByRes(0);
        Type responseType = new TypeToken<HttpResponse<AddCommentResponse>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.commentsUrl);
        builder.setBody(request);
        builder.setResponseType(responseType);
        builder.setExtra(CommentsProcess.class);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        HttpRequest httpRequest = builder.build();
        sendPost(httpRequest, new ResponseCallBack<AddCommentResponse>() {
            @Override
            public void onResponse(HttpResponse<AddCommentResponse> responseMsg) {
                // The server's id and floor are written into the draft that was sent, and that
                // draft is then handed to the view as the new comment.
                draft.id = responseMsg.data.id;
                draft.floor = responseMsg.data.floor;
                callback.updateField(responseMsg.message, draft);
            }

            @Override
            public void onException(HttpException httpException) {
                callback.showToast(httpException.message);
            }
        });
    }

    public void deleteComment(Comment comment, final ViewCallback view) {
        view.showToastByRes(0);
        ResponseCallBack<Object> callBack = new ResponseCallBack<Object>() {
            @Override
            public void onResponse(HttpResponse<Object> response) {
                view.updateField(response.message, response.data);
            }

            @Override
            public void onException(HttpException httpException) {
                // An error whose code equals codeMinus402 is reported through updateField with
                // null message and data instead of a toast.
                if (Global.Code.codeMinus402.equals(httpException.code)) {
                    view.updateField(null, null);
                } else {
                    view.showToast(httpException.message);
                }
            }
        };
        int viewId = comment.id;
        sendDeleteComment(viewId, callBack);
    }

    public void sendDeleteComment(int viewId, BaseProcess.ResponseCallBack<Object> callBack) {
        // The comment's id fills the "id" placeholder of commentUrl, and an empty object is sent
        // as the body.
        String url = UrlUtil.replacePlaceholder(Global.Url.commentUrl, "id", viewId + "");
        Type responseType = new TypeToken<HttpResponse<Object>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(url);
        builder.setBody(new Object());
        builder.setResponseType(responseType);
        builder.setExtra(PostDetailActivity.class);
        builder.setCacheMode(HttpRequest.CacheMode.request_noCache);
        HttpRequest request = builder.build();
        sendDelete(request, callBack);
    }

    public void loadComments(PostsCommentsRequest requestData, HttpRequest.CacheMode cacheMode,
                             final ViewCallback callback) {
        Type responseType = new TypeToken<HttpResponse<List<Comment>>>() {
        }.getType();
        HttpRequest.Builder builder = new HttpRequest.Builder(Global.Url.commentsUrl);
        builder.setBody(requestData);
        builder.setResponseType(responseType);
        builder.setExtra(CommentsProcess.class);
        builder.setCacheMode(cacheMode);
        HttpRequest request = builder.build();
        sendGet(request, new ResponseCallBack<List<Comment>>() {
            @Override
            public void onResponse(HttpResponse<List<Comment>> response) {
                // callback may be null here; results are then dropped, though errors are still
                // logged first.
                if (callback != null) {
                    callback.updateField(response.message, response.data);
                }
            }

            @Override
            public void onException(HttpException httpException) {
                Loger.error("CommentsProcess", httpException);
                if (callback != null) {
                    callback.showToast(httpException.message);
                }
            }
        });
    }
}
