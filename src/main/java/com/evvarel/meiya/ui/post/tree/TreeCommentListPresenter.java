/*
 * Drives a threaded comment list and the comment input box under it. The setters configure the id,
 * type, callback and tree. showCommentInput does nothing until all four are set; it then builds
 * the adapter, starts loading the tree through ListController and wires the CommentSender to the
 * input view. A posted comment comes back through addNewComment, which decides by the current
 * context whether to hand it to the level-1 callback or append it to a comment's children, cache
 * the tree and redraw. Deleting runs as a bolts task chain: confirmation sheet, then
 * DeleteResultHandler, then the remote delete, continued on the UI thread.
 */
package com.evvarel.meiya.ui.post.tree;

import android.content.Intent;
import android.view.View;

import bolts.Task;
import bolts.TaskCompletionSource;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.comment.CommentSender;
import com.evvarel.meiya.cmpts.data.list.TreeCommentList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.rest.callback.RestCallback;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.post.PostsCommentsAdapter;
import com.evvarel.meiya.ui.post.tree.contexts.ChildCommentContext;
import com.evvarel.meiya.ui.post.tree.contexts.CommentContext;
import com.evvarel.meiya.ui.post.tree.contexts.ReplyCommentContext;
import com.evvarel.meiya.ui.post.tree.contexts.RootCommentContext;
import com.evvarel.meiya.view.dialog.BottomSheetDialog;

/**
 * 这个类用于做树状评论列表的逻辑处理
 */
public class TreeCommentListPresenter extends BasePresenter {

    public interface Callback {

        void onPostComment();

        void onDeletedComment();

        void onRefresh();
    }

    /**
     * 新增一条评论列表时的回调
     */
    public interface OnNewLevel1CommentCallback {

        void onNewLevel1Comment(Comment level1Comment);
    }

    /**
     * Data source shared with commentList, and package-visible so that helper objects built with
     * this presenter can read it; it must be non-null before showCommentInput does anything.
     */
    TreeCommentList commentTree;
    /**
     * Chooses where addNewComment puts a posted comment; the constructor sets it to a
     * RootCommentContext.
     */
    CommentContext context;
    private ListController<Comment> commentList;
    private PostsCommentsAdapter adapter;
    private OnNewLevel1CommentCallback defaultLevel1Callback;
    /**
     * Set by the caller; if it is still null when showCommentInput runs, defaultLevel1Callback is
     * used instead.
     */
    private OnNewLevel1CommentCallback level1Callback;
    private CommentSender commentSender;
    private TreeCommentCallback treeCommentCallback;

    Callback callback;

    @InjectView(R.id.lvList)
    MyListView lvList;
    @InjectView(R.id.cvComment)
    EmojiCommentView cvComment;
    @InjectView(R.id.rlContent)
    SoftKeyboardListenedRelativeLayout rlContent;

    BaseFragmentActivity activity;

    /**
     * Stays 0 until setCommentableId is called, and isConfigured treats 0 as not configured.
     */
    private int commentableId;
    private String commentType;

    /**
     * The helper objects all receive this presenter. ButterKnife.inject then fills lvList,
     * cvComment and rlContent from the activity as required views, so the activity's layout must
     * already contain those ids.
     */
    public TreeCommentListPresenter(BaseFragmentActivity activity) {
        this.defaultLevel1Callback = new DefaultLevel1Callback(this);
        this.commentSender = new CommentSenderListener(this);
        this.treeCommentCallback = new TreeCommentCallbackImpl(this);

        this.context = new RootCommentContext();
        this.commentList = new ListController<>();

        ButterKnife.inject(this, activity);
        this.activity = activity;
    }

    public final TreeCommentListPresenter setCommentableId(int commentableId) {
        this.commentableId = commentableId;
        return this;
    }

    public final TreeCommentListPresenter setCommentType(String commentType) {
        this.commentType = commentType;
        return this;
    }

    public final TreeCommentListPresenter setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public final TreeCommentListPresenter setCommentTree(TreeCommentList commentTree) {
        this.commentTree = commentTree;
        return this;
    }

    public final TreeCommentListPresenter setLevel1Callback(OnNewLevel1CommentCallback callback) {
        this.level1Callback = callback;
        return this;
    }

    private boolean isConfigured() {
        return commentableId != 0 && commentType != null && callback != null && commentTree != null;
    }

    public final void showCommentInput() {
        // When not configured, the call returns silently and no adapter is built. setCurrentUser,
        // notifyDataChanged and saveAndRefresh all use adapter, so they need an earlier call that
        // got past this check.
        if (isConfigured()) {

            if (level1Callback==null){
                level1Callback = defaultLevel1Callback;
            }

            initAdapter();

            cvComment.setup(rlContent);
            // The sender is fully configured before show(). CommentPostCallback receives this
            // presenter, so posted comments can come back into addNewComment.
            commentSender
                    .from(activity)
                    .setInputView(cvComment)
                    .setCommentableId(commentableId)
                    .setCommentType(commentType)
                    .setDefaultHint("评论 楼主")
                    .setReplyHint("回复 {user_name}")
                    .setCallback(new CommentPostCallback(this))
                    .setListView(lvList)
                    .show();
        }
    }

    final void addNewComment(Comment comment) {
        // replyToComment is cleared before the comment is handed on or stored in the tree.
        comment.replyToComment = null;

        // In the root context the new top-level comment is passed to level1Callback, not stored
        // here. In the child and reply contexts it is appended to the end of the context comment's
        // children and then cached.
        if (context instanceof RootCommentContext) {
            level1Callback.onNewLevel1Comment(comment);
        } else if (context instanceof ChildCommentContext) {
            ChildCommentContext cContext = (ChildCommentContext) context;

            // 直接加到评论集合的最后
            cContext.getComment().children.add(comment);
            saveAndRefresh();

        } else if (context instanceof ReplyCommentContext) {
            ReplyCommentContext rContext = (ReplyCommentContext) context;

            // 直接加到子评论集合的最后
            rContext.getComment().children.add(comment);
            saveAndRefresh();

        }

        // Runs for every context, including one that matches none of the three branches.
        callback.onPostComment();
    }

    /**
     * Writes the tree to cache first, then redraws the list; both steps act on the same
     * commentTree.
     */
    final void saveAndRefresh() {
        commentTree.saveToCache();
        adapter.notifyDataSetChanged();
    }

    public final void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        adapter = new PostsCommentsAdapter(activity, treeCommentCallback);
        adapter.setCommentType(commentType);
        adapter.setCommentableId(commentableId);

        // Data source, list view, adapter and load listener are all set on ListController before
        // load() starts reading commentTree.
        commentList.setDataSource(commentTree).setListView(lvList).setAdapter(adapter).setLoadListener(new ListLoadListener(this)).load();
    }

    public final void setCurrentUser(User currentUser) {
        adapter.setData(commentableId, currentUser);
    }

    /**
     * Swaps the source only if ListController accepts it; on refusal the current commentTree stays
     * and false is returned.
     */
    public final boolean trySetCommentTree(TreeCommentList commentTree) {
        if (commentList.trySetDataSource(commentTree)) {
            this.commentTree = commentTree;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onBackPressed() {
        // True only when the input view exists and hideKeyboard returns true; false leaves the
        // back press to the activity.
        return cvComment != null && cvComment.hideKeyboard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base handling runs first, then the result is forwarded so the sender can use it.
        commentSender.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This offers delete and cancel in a bottom sheet, and commentId is passed on to
     * DeleteResultHandler. Cancel cancels the task, so nothing is deleted.
     */
    final Task<Object> showDeleteDialog(final int commentId) {
        // The task completes when a sheet item is clicked: delete sets a null result and cancel
        // marks the task cancelled.
        final TaskCompletionSource<Object> tcs = new TaskCompletionSource<>();

        new BottomSheetDialog(activity)
                .addPinkItem("删除", new BottomSheetDialog.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        tcs.setResult(null);
                    }
                })
                .addGrayItem("取消", new BottomSheetDialog.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        tcs.setCancelled();
                    }
                })
                .buildAndShow();

        // onSuccessTask runs DeleteResultHandler only after a successful result; a cancelled task
        // skips it and stays cancelled.
        return tcs.getTask().onSuccessTask(new DeleteResultHandler(this, commentId));
    }

    final Task<Object> deleteCommentRemote(final int commentId) {
        // The progress dialog is shown before the request is queued.
        activity.showProgressDialog("删除中");
        RestCallback cb = new RestCallback<>();

        RestClient.getInstance().getService().deleteComment(commentId).enqueue(cb);
        // continueWithTask runs DeleteCommentContinuation on the UI thread whether the request
        // succeeded or failed.
        return cb.getTask().continueWithTask(new DeleteCommentContinuation(this), Task.UI_THREAD_EXECUTOR);
    }

    final void replyToComment(View view, int pos, Comment comment) {
        // Clears earlier reply state before setting the new target. The list scrolls with pos + 1,
        // so position 3 scrolls using 4, and the keyboard opens last.
        commentSender.reset();
        commentSender.setReplyTo(comment);
        lvList.scrollListForComment(view, pos + 1);
        cvComment.showKeyboard();
    }

    public final void hideCommentInput() {
        cvComment.setVisibility(View.GONE);
    }

    public final void showCommentInputView() {
        cvComment.setVisibility(View.VISIBLE);
    }
}
