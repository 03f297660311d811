/*
 * Shows a flat discussion list for one entity, with an input box for posting and replying. A
 * caller configures it through the chained setters and then calls start, which does nothing unless
 * entityType, a nonzero entityId and a callback are set. start wires the list through
 * ListController with data from DataManager, then the input through CommentBuilder. A new post is
 * inserted at the top and may be scrolled to after a delay. Tapping one's own comment offers
 * deletion, while tapping another's starts a reply. Changes are reported through Callback and by
 * setting the activity result to RESULT_OK.
 */
package com.evvarel.meiya.ui.tutorial.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.comment.CommentBuilder;
import com.evvarel.meiya.cmpts.comment.CommentDataListener;
import com.evvarel.meiya.cmpts.comment.PostCommentListener;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.FlattenCommentsList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.data.ui.LoadListener;
import com.evvarel.meiya.cmpts.data.ui.RefreshListener;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.good.detail.CommentViewHideCallback;
import com.evvarel.meiya.utils.ToastUtils;
import com.evvarel.meiya.view.dialog.BottomSheetDialog;

import retrofit2.Call;
import retrofit2.Response;

//扁平的评论列表
public class FlatDiscussListPresenter extends BasePresenter {

    private String entityType;//评论实体类型
    private int entityId;//评论实体ID

    @InjectView(R.id.lvList)protected MyListView lvList;//评论列表
    @InjectView(R.id.cvComment)protected EmojiCommentView cvComment;//评论输入框
    @InjectView(R.id.rlContent)protected SoftKeyboardListenedRelativeLayout rlContent;//软件盘监听父布局

    BaseFragmentActivity activity;
    private ListController<Comment> commentList = new ListController<>();    //评论列表控制器
    SafeDiscussListAdapter adapter;      //列表Adapter
    Callback callback;    //初始化时使用，外部暴露的回调
    protected CommentBuilder commentController = new CommentBuilder();
    /**
     * Null until setupList runs, so getCommentCount and deleteComment depend on start having
     * passed isReady.
     */
    FlattenCommentsList comments;
    boolean autoScroll = true;//发出评论后，自动滚动到评论处

    CommentViewHideCallback hideCallback;

    public FlatDiscussListPresenter(BaseFragmentActivity activity) {
        // ButterKnife.inject fills the @InjectView fields from views already in the activity, so
        // its layout must be set before the presenter is built.
        super();
        ButterKnife.inject(this,activity);
        this.activity = activity;
    }

    public final FlatDiscussListPresenter setEntityType(String entityType) {
        this.entityType = entityType;
        return this;
    }

    public final FlatDiscussListPresenter setEntityId(int entityId) {
        this.entityId = entityId;
        return this;
    }

    public final FlatDiscussListPresenter setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public final FlatDiscussListPresenter disableAutoScroll() {
        this.autoScroll = false;
        return this;
    }

    public final void start() {
        // Builds the list before the comment view, and only when isReady holds.
        if (isReady()) {
            setupList();
            setupCommentView();
        }
    }

    private void setupCommentView() {

        // Gives the input its keyboard-aware parent, then binds it to this entity's comments and
        // the list view. The reply hint holds a {user_name} placeholder.
        cvComment.setup(rlContent);
        commentController
                .from(activity)
                .setCommentView(cvComment)
                .setEntityType(entityType)
                .setEntityId(entityId)
                .setHint("请输入讨论内容")
                .setReplyHint("回复 {user_name}")
                .setPostListener(new PostCommentListener() {
                    @Override
                    public boolean onPostComment(Comment c) {
                        // The header guide is hidden on every post, even a null one. A non-null
                        // comment goes to index 0, fires onPostComment and, unless
                        // disableAutoScroll was called, a delayed scroll. The listener always
                        // returns true.
                        if (hideCallback != null) {
                            hideCallback.hideHeaderGuide();
                        }
                        if (c != null) {
                            commentList.addData(0, c);
                            if (callback != null) {
                                callback.onPostComment();
                            }
                            if (autoScroll) {
                                scheduleDelayedScroll();
                            }
                        }
                        return true;
                    }
                })
                .setDataListener(new CommentDataListener() {
                    @Override
                    public void onDataChanged(FlattenCommentsList comments) {
                        // Any data change reports whether comments remain and marks the activity
                        // result RESULT_OK.
                        if (callback != null) {
                            callback.onDataChanged(comments.hasData());
                        }
                        activity.setResult(Activity.RESULT_OK);
                    }
                })
                .setListView(lvList)
                .show();
    }

    public final FlatDiscussListPresenter setHideCallback(CommentViewHideCallback guideCallback) {
        this.hideCallback = guideCallback;
        return this;
    }

    final void scheduleDelayedScroll() {
        // Scrolls 300 ms later through handler, which binds to the constructing thread's Looper,
        // so the presenter must be created on a Looper thread such as the main one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lvList.scrollListForComment();
            }
        }, 300);
    }
    Handler handler = new Handler();

    /**
     * entityType may be an empty string; only null is rejected.
     */
    private boolean isReady() {
        return entityType != null && entityId != 0 && callback != null;
    }

    private void setupList() {
        // Pull-to-refresh is on and each refresh is forwarded to the callback. Load-more has no
        // action here. Item clicks are attached after the list starts.
        adapter = new SafeDiscussListAdapter(activity);
        comments = DataManager.getInstance().getCommentList(entityType, entityId);
        commentList.setDataSource(comments)
                .setListView(lvList)
                .setAdapter(adapter)
                .setRefreshListener(new RefreshListener() {
                    @Override
                    public void onRefresh(DataManager dataManager) {
                        if (callback != null) {
                            callback.onRefresh();
                        }
                    }
                })
                .setLoadListener(new LoadListener() {
                    @Override
                    public void onLoadMore(DataManager dataManager) {
                    }
                }).setPullToRefresh(true).start();
        setupItemClick();
    }

    private void setupItemClick() {
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The analytics agent sees the click first. A null item, a failed login check or a
                // comment with no user ends the handler. For someone else's comment, the reply
                // state is reset before the new target is set, then the row is scrolled for the
                // input and the keyboard opens.
                VdsAgent.onItemClick(this, parent, view, position, id);
                Comment c = (Comment) lvList.getListView().getItemAtPosition(position);
                if (c == null || !UserManager.getInstance().checkLogin(activity) || c.user == null) return;
                if (UserManager.getInstance().getUserId() == c.userId) {
                    showCommentMenu(c);
                } else {
                    commentController.resetReply();
                    commentController.setReplyTo(c);
                    lvList.scrollListForComment(view, position);
                    cvComment.showKeyboard();
                }
            }
        });
    }

    protected final void showCommentMenu(final Comment c) {
        // Offers delete and a cancel item that has no action.
        new BottomSheetDialog(activity)
                .addPinkItem("删除", new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        deleteComment(c);
                    }
                })
                .addGrayItem("取消", null)
                .buildAndShow();
    }

    final void deleteComment(final Comment comment) {
        activity.showProgressDialog("正在删除...");
        activity.getApiService()
                .deleteComment(comment.id)
                .enqueue(new retrofit2.Callback<HttpResponse<Object>>() {
                    @Override
                    public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
                        activity.hideProgressDialog();
                        // Only a body the server marks successful counts as deleted. A successful
                        // HTTP status with any other body takes the failure toast path.
                        if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                            // The comment is removed from the controller and from both the user's
                            // and the entity's lists. When data remains, the metadata page number
                            // is set to the current page. The callback then gets onDeletedComment
                            // before onDataChanged.
                            activity.setResult(Activity.RESULT_OK);
                            commentList.removeData(comment);
                            comments.deleteCommentFromUserList(comment);
                            comments.deleteCommentFromEntityList(comment);
                            if (comments.hasData()) {
                                comments.getAllData().getMetaData().setPageNo(comments.getCurrentPage());
                            }
                            if (callback != null) {
                                callback.onDeletedComment();
                                callback.onDataChanged(comments.hasData());
                            }
                        } else {
                            ToastUtils.show("删除失败：" + response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
                        activity.hideProgressDialog();
                        ToastUtils.show("删除失败：" + t.getMessage());
                    }
                });
    }

    public final void hideCommentView() {
        cvComment.setVisibility(View.GONE);
    }

    public final void showCommentView() {
        cvComment.setVisibility(View.VISIBLE);
    }

    public final void showCommentInput() {
        cvComment.setVisibility(View.VISIBLE);
        cvComment.showKeyboard();
        cvComment.getEditText().requestFocus();
    }

    public final void clearPendingComment() {
        commentController.clearInput();
    }

    public final boolean hideKeyboard() {
        return cvComment.hideKeyboard();
    }

    public final int getCommentCount() {
        // Reads comments, so it needs start to have run.
        return comments.size();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change closes the keyboard.
        hideKeyboard();
    }

    @Override
    public boolean onBackPressed() {
        // Back goes first to closing the keyboard, and hideKeyboard's result is returned.
        return cvComment.hideKeyboard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to commentController after the base handling.
        commentController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Events for the owner; a callback is required because isReady rejects null.
     */
    public interface Callback {

        void onRefresh();

        void onPostComment();

        void onDeletedComment();

        /**
         * 评论数据改变了
         *
         * @param hasComment 改变之后是否还有评论
         */
        void onDataChanged(boolean hasComment);
    }
}
