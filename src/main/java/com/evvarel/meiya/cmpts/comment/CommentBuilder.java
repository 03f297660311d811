package com.evvarel.meiya.cmpts.comment;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.evvarel.commons.ui.intercept.InterceptListener;
import com.evvarel.commons.ui.intercept.TouchEventInterceptable;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.good.detail.CommentViewHideCallback;
import com.evvarel.meiya.utils.ToastUtils;

import cn.talrolor.meiya.posts.m.AddCommentResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Drives a comment entry box for one target (its type and id): the send button posts the typed
 * text to /v1/comments, as a reply when a reply target is set, and the new comment goes to the
 * listeners. The hint names the user replied to ("{user_name}" in the reply hint).
 */
public class CommentBuilder {

    protected Activity activity;
    protected EmojiCommentView commentView;
    protected String entityType;
    protected int entityId;
    protected String hint = "";
    protected String replyHint = "";
    protected Comment replyTo;
    protected MyListView listView;
    private PostCommentListener postListener;
    private CommentDataListener dataListener;
    private CommentViewHideCallback hideCallback;
    private boolean sending;

    public CommentBuilder from(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CommentBuilder setCommentView(EmojiCommentView commentView) {
        this.commentView = commentView;
        return this;
    }

    public CommentBuilder setEntityType(String entityType) {
        this.entityType = entityType;
        return this;
    }

    public CommentBuilder setEntityId(int entityId) {
        this.entityId = entityId;
        return this;
    }

    public CommentBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public CommentBuilder setReplyHint(String replyHint) {
        this.replyHint = replyHint;
        return this;
    }

    public CommentBuilder setPostListener(PostCommentListener postListener) {
        this.postListener = postListener;
        return this;
    }

    public CommentBuilder setDataListener(CommentDataListener dataListener) {
        this.dataListener = dataListener;
        return this;
    }

    public CommentBuilder setListView(MyListView listView) {
        this.listView = listView;
        return this;
    }

    /* The same settings under the names the good detail's comment presenter uses. */

    public CommentBuilder setActivity(Activity activity) {
        return from(activity);
    }

    public CommentBuilder setSubjectId(int subjectId) {
        return setEntityId(subjectId);
    }

    public CommentBuilder setSubjectType(String subjectType) {
        return setEntityType(subjectType);
    }

    public CommentBuilder setPublishListener(PostCommentListener publishListener) {
        return setPostListener(publishListener);
    }

    /** Told when a touch on the list closed the box (see setListView(TouchEventInterceptable)). */
    public CommentBuilder setHideCallback(CommentViewHideCallback hideCallback) {
        this.hideCallback = hideCallback;
        return this;
    }

    /** While the box shows, a touch on the list closes it (keyboard included) instead of reaching the list. */
    public CommentBuilder setListView(TouchEventInterceptable list) {
        list.setOnInterceptTouchEventListener(new InterceptListener() {
            @Override
            public boolean shouldIntercept(MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN || commentView == null
                        || commentView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                commentView.hideKeyboard();
                commentView.setVisibility(View.GONE);
                if (hideCallback != null) {
                    hideCallback.onHide();
                }
                return true;
            }
        });
        return this;
    }

    public void apply() {
        show();
    }

    /** Shows the box with the plain hint and makes its send button post the input. */
    public void show() {
        commentView.getEditText().setHint(hint);
        commentView.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        commentView.setVisibility(View.VISIBLE);
    }

    /** The next comment answers the given one; the hint names its author. */
    public void setReplyTo(Comment comment) {
        replyTo = comment;
        if (comment != null && commentView != null) {
            String name = comment.user == null || comment.user.username == null ? "" : comment.user.username;
            commentView.getEditText().setHint(replyHint.replace("{user_name}", name));
        }
    }

    /** The next comment answers the target itself again. */
    public void resetReply() {
        replyTo = null;
        if (commentView != null) {
            commentView.getEditText().setHint(hint);
        }
        onReplyReset();
    }

    /** Runs after the reply target has been cleared (by a caller, or after a comment was sent). */
    protected void onReplyReset() {
    }

    public void clearInput() {
        if (commentView != null) {
            commentView.getEditText().setText("");
        }
        resetReply();
    }

    /** Comments here carry text only, so no result of a started screen concerns the box. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    final void send() {
        if (sending || activity == null || !UserManager.getInstance().checkLogin(activity)) {
            return;
        }
        String content = commentView.getInput() == null ? "" : commentView.getInput().trim();
        if (content.isEmpty()) {
            ToastUtils.show("请输入内容");
            return;
        }
        final Comment comment = new Comment();
        comment.commentableType = entityType;
        comment.commentableId = entityId;
        comment.content = content;
        if (replyTo != null) {
            comment.replyToCommentId = replyTo.id;
            comment.replyToUserId = replyTo.userId;
            comment.replyToUser = replyTo.user;
            comment.replyToComment = replyTo;
            comment.parentId = replyTo.parentId != null && replyTo.parentId != 0 ? replyTo.parentId : replyTo.id;
        }
        sending = true;
        RestClient.getInstance().getApiService().publishComment(comment).enqueue(new Callback<HttpResponse<AddCommentResponse>>() {
            @Override
            public void onResponse(Call<HttpResponse<AddCommentResponse>> call, Response<HttpResponse<AddCommentResponse>> response) {
                sending = false;
                HttpResponse<AddCommentResponse> body = response.body();
                if (!response.isSuccessful() || body == null || !body.isSuccess() || body.data == null) {
                    ToastUtils.show("评论失败：" + (body != null && body.message != null ? body.message : response.message()));
                    return;
                }
                onPublished(comment, body.data);
            }

            @Override
            public void onFailure(Call<HttpResponse<AddCommentResponse>> call, Throwable t) {
                sending = false;
                ToastUtils.show("评论失败：" + t.getMessage());
            }
        });
    }

    void onPublished(Comment comment, AddCommentResponse result) {
        User me = UserManager.getInstance().getCurrentUser();
        comment.id = result.id;
        comment.floor = result.floor;
        comment.user = me;
        comment.userId = UserManager.getInstance().getUserId();
        comment.createdTime = System.currentTimeMillis() / 1000;
        commentView.getEditText().setText("");
        commentView.hideKeyboard();
        if (postListener != null) {
            postListener.onPostComment(comment);
        }
        if (dataListener != null) {
            dataListener.onDataChanged(DataManager.getInstance().getCommentList(entityType, entityId));
        }
        resetReply();
    }
}
