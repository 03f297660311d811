/*
 * Shows one parent comment as a list header, with its replies paged below and a comment bar for
 * replying or posting. init builds the list presenter and adapter, inflates the header, wires the
 * listeners, then constructs CommentPresenterImpl. The presenter used later arrives only through
 * setPresenter, which also starts it, and onDestroy stops it. Paging, replies and deletes all go
 * through that presenter, and view methods such as notifyItemInserted and notifyItemRemoved only
 * forward to the adapter or the refresh delegate. The bar and tvHide swap visibility through two
 * helper methods.
 */
package com.evvarel.beauty.ui.trials.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.dialog.ActionSheetDialog;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.commons.ByteLengthFilter;
import com.evvarel.commons.ui.intercept.InterceptFrameLayout;
import com.evvarel.commons.ui.intercept.InterceptListener;
import com.evvarel.commons.ui.keyboard.SoftKeyboardAdapter;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;

import java.util.List;

import rx.Observable;

/**
 * 评论更多回复  子评论 更多二级回复
 */

public class CommentMoreReplyActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, CommentContract.CommentView {

    /**
     * Intent extra keys, written by start and read back in init.
     */
    private static final String EXTRA_COMMENT = "comment";
    private static final String EXTRA_COMMENT_ID = "commentableId";
    private static final String EXTRA_COMMENT_TYPE = "commentableType";

    @BindView(R.id.myRecyclerView_commentMore)
    MyPtrWithRecyclerView myRecyclerViewCommentMore;
    @BindView(R.id.commentView_commentMore)
    EmojiCommentView commentViewCommentMore;
    @BindView(R.id.tvHide)
    TextView tvHide;
    @BindView(R.id.soft_rl_commentMore)
    SoftKeyboardListenedRelativeLayout softRlCommentMore;
    @BindView(R.id.fl_intercept)
    InterceptFrameLayout flIntercept;

    /**
     * Null until setPresenter runs; requestPage, the click handlers and onDestroy all dereference
     * it.
     */
    private CommentContract.CommentPresenter mPresenter;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    /**
     * Created in createPresenter; its item list is the same list the adapter shows.
     */
    private BaseListPresenter<Comment> mListPresenter;
    private Dialog mLoadingDialog;
    /**
     * The placeholder is replaced by the target user's name in setCommentToReply.
     */
    private String mEditTextHintWhenReplayContext = "回复 {user_name}";
    /**
     * Character limit named in the truncation toast; the input filter gets twice this value, 480.
     */
    private int textLength=240;
    private CommentMoreChildItemAdapter mChildItemAdapter;
    private FrescoImageLoader mImageLoader;
    /**
     * Header views, assigned in initHeaderView and used by initView and showComment.
     */
    UserAvatarCircleImageView ivAvatar;
    TextView tvName, readCount, tvReply, tvTime;
    EmojiconTextView tvComment;
    LinearLayout imgLayout;
    ImageView lineComment;

    /**
     * The parent comment travels as an extra and is read back with getSerializableExtra in init.
     */
    public static void start(Context context, String commentableType, long commentableId, Comment parentComment) {
        Intent intent = new Intent(context, CommentMoreReplyActivity.class);
        intent.putExtra(EXTRA_COMMENT_ID, commentableId);
        intent.putExtra(EXTRA_COMMENT, parentComment);
        intent.putExtra(EXTRA_COMMENT_TYPE, commentableType);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_comment_more_reply;
    }

    /**
     * Order matters: the refresh delegate needs mListPresenter, initView reaches tvReply, which
     * initHeaderView assigns, and the comment bar is set up last.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        Comment parentComment = (Comment) getIntent().getSerializableExtra(EXTRA_COMMENT);
        if (parentComment == null) {
            finish();
        }
        // A missing id reads as 0.
        long commentableId = getIntent().getLongExtra(EXTRA_COMMENT_ID, 0L);
        String commentableType = getIntent().getStringExtra(EXTRA_COMMENT_TYPE);

        mImageLoader = new FrescoImageLoader();
        initRefreshDelegate(parentComment);
        initHeaderView();
        initView();
        new CommentPresenterImpl(this, mListPresenter, commentableId, commentableType, parentComment);
        initCommentView();
    }

    private void initRefreshDelegate(Comment parentComment) {
        // The chain evaluates left to right, so createPresenter assigns mListPresenter before
        // createRcvAdapter reads its items; swapping the two calls would dereference a null field.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewCommentMore, new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .setListPresenter(createPresenter()).setAdapter(createRcvAdapter(mListPresenter.getItems(), parentComment))
                .setListener(this).setRefreshEnabled(false).build();

    }

    /**
     * Each page request is forwarded to mPresenter, so no page may be requested before
     * setPresenter has run.
     */
    private BaseListPresenter<Comment> createPresenter() {
        mListPresenter = new BaseListPresenter<Comment>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Comment>>> requestPage(int pageSize, int page, long pageOffset) {
                return mPresenter.loadComments(pageSize, page, pageOffset);
            }
        };
        return mListPresenter;
    }

    /**
     * The adapter receives the presenter's own list, so items the presenter adds or removes appear
     * once the matching notify call is made.
     */
    private RecyclerView.Adapter createRcvAdapter(List<Comment> childComments, Comment parentComment) {
        mChildItemAdapter = new CommentMoreChildItemAdapter(childComments, parentComment);
        //二级回复的回复
        mChildItemAdapter.setOnChildClickListener(new CommentMoreChildItemAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(int position, Comment comment) {
                // Logged-out users are sent to login; another user's reply opens the bar aimed at
                // that reply; the user's own reply offers deletion and hides the bar.
                if (!AccountManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(CommentMoreReplyActivity.this);
                } else {
                    if (!comment.user.isSelf()) {
                        showCommentViewAndHideHiddenLayout();
                        setUpToReplyComment(position, comment);
                    } else {
                        showDeleteDialog(position, comment);
                        hideCommentViewAndShowHiddenLayout();
                    }
                }
            }

        });
        return mChildItemAdapter;
    }

    private void initHeaderView() {
        // Inflated with the layout as parent only for its layout parameters, not attached to it;
        // the recycler view then takes it as its header.
        View headView = LayoutInflater.from(this).inflate(R.layout.header_comment_more_reply, softRlCommentMore, false);
        ivAvatar = (UserAvatarCircleImageView) headView.findViewById(R.id.ivAvatar);
        tvName = (TextView) headView.findViewById(R.id.tvName);
        readCount = (TextView) headView.findViewById(R.id.readCount);
        tvReply = (TextView) headView.findViewById(R.id.tvReply);
        tvTime = (TextView) headView.findViewById(R.id.tvTime);
        tvComment = (EmojiconTextView) headView.findViewById(R.id.tvComment);
        imgLayout = (LinearLayout) headView.findViewById(R.id.imgLayout);
        lineComment = (ImageView) headView.findViewById(R.id.lineComment);
        myRecyclerViewCommentMore.setHeaderView(headView);
    }

    private void initView() {
        tvHide.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CommentMoreReplyActivity.this.finish();
            }
        });
        // Replying to the header comment is left to the presenter's replyToRoot.
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mPresenter.replyToRoot();
            }
        });
        // Closing the keyboard hides the bar only when the input is empty, so a draft keeps the
        // bar visible.
        softRlCommentMore.addListener(new SoftKeyboardAdapter() {

            @Override
            public void onSoftKeyboardHide() {
                if (TextUtils.isEmpty(commentViewCommentMore.getEditText().getText().toString())) {
                    clearCommentInput();
                    hideCommentViewAndShowHiddenLayout();
                }
            }
        });
    }

    private void initCommentView() {
        commentViewCommentMore.setup(softRlCommentMore);
        commentViewCommentMore.hideExtraSwitcher();
        // When logged out the touch is intercepted and the login screen opens; when logged in it
        // passes through.
        commentViewCommentMore.setOnInterceptCommentBarListener(new InterceptListener() {
            @Override
            public boolean shouldIntercept(MotionEvent event) {
                boolean intercept;
                if (AccountManager.getInstance().isLoggedIn()) {
                    intercept = false;
                } else {
                    intercept = true;
                    LoginActivity.start(CommentMoreReplyActivity.this);
                }
                return intercept;
            }
        });
        commentViewCommentMore.getSendButton().setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Text is trimmed first, so input of only spaces is never sent.
                String commentText = commentViewCommentMore.getEditText().getText().toString().trim();
                if (!TextUtils.isEmpty(commentText)) {
                    mPresenter.publishComment(commentText);
                }
            }
        });

        // The filter limit is textLength * 2, that is 480, while the toast names 240; onTruncated
        // runs when input is cut to fit.
        commentViewCommentMore.getEditText().setFilters(new InputFilter[]{new ByteLengthFilter(textLength * 2) {
            @Override
            protected void onTruncated() {
                showToast("正文不能超过" + textLength + "个字");
            }
        }});
        // Only ACTION_DOWN can be intercepted, and only while the keyboard is showing; all other
        // events, and any touch with the keyboard closed, pass through.
        flIntercept.setOnInterceptTouchEventListener(new InterceptListener() {
            @Override
            public boolean shouldIntercept(MotionEvent ev) {
                boolean intercept;
                if (ev.getAction() != MotionEvent.ACTION_DOWN) {
                    intercept = false;
                } else {
                    intercept = commentViewCommentMore.isKeyboardShowing();
                }
                return intercept;
            }
        });
    }


    @Override
    public void setPresenter(CommentContract.CommentPresenter presenter) {
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter after the base teardown; this relies on setPresenter having run
        // during init.
        mPresenter.onStop();
    }

    @Override
    public void refreshCompleted() {
        mRefreshLoadMoreDelegate.finishLoading();
    }

    @Override
    public void setFooterViewState(int state) {
        mRefreshLoadMoreDelegate.setFooterState(state);
    }

    @Override
    public void setListViewState(int state) {
        mRefreshLoadMoreDelegate.setListState(state);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showLoadingDialog(String message) {
        // Only one loading dialog is kept. Later calls made while it is showing reuse it and ignore
        // the new message.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = mMyDialogHelper.showLoadingDialog(message);
        }
    }

    /**
     * Clearing the field lets the next showLoadingDialog create a fresh dialog.
     */
    @Override
    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void showComment(Comment comment) {
        // INVISIBLE keeps the reply view's space. With no user, the name and avatar are not
        // touched and keep what they showed before.
        tvReply.setVisibility(comment.user != null ? View.VISIBLE : View.INVISIBLE);
        if (comment.user != null) {
            tvName.setText(comment.user.userName);
            ivAvatar.loadAvatar(comment.user, mImageLoader);
        }
        tvComment.setText(comment.comment);
        // Example: floor 3 shows "3楼" directly followed by the short relative time of createdTime,
        // which is passed as is, unlike the adapter's multiplication by 1000.
        tvTime.setText(comment.floor + "楼" + TimeUtils.formatRelativeTimeShort(comment.createdTime));

    }

    @Override
    public void showReply(Comment rootComment) {
        showCommentViewAndHideHiddenLayout();
        // Position 0 is passed as the reply target's position for the root comment.
        setUpToReplyComment(0, rootComment);
    }

    @Override
    public void notifyItemRemoved(int position) {
        mChildItemAdapter.notifyItemRemoved(position);
    }

    @Override
    public void notifyItemInsert(int position) {
        mChildItemAdapter.notifyItemInserted(position);
    }

    @Override
    public void publishCommentSuccess() {
        // Clears the draft and swaps the bar back to tvHide after a post succeeds.
        clearCommentInput();
        hideCommentViewAndShowHiddenLayout();
        commentViewCommentMore.isKeyboardShowing();
    }

    @Override
    public void refresh() {
        mPresenter.refresh();
    }

    @Override
    public boolean canLoadMore() {
        return mPresenter.canLoadMore();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMore();
    }

    /**
     * Any draft is discarded before the new target is set, so text typed for another reply is
     * lost.
     */
    private void setUpToReplyComment(int position, Comment replayComment) {
        clearCommentInput();
        setCommentToReply(position, replayComment);
        commentViewCommentMore.isEmojiKeyboardShowing();
    }

    private void setCommentToReply(int position, Comment childReplayComment) {
        mPresenter.setReplyTarget(position, childReplayComment);
        // Requires a non-null user on the target. Example: userName "Ann" turns the hint "回复
        // {user_name}" into "回复 Ann".
        commentViewCommentMore.getEditText().setHint(mEditTextHintWhenReplayContext.replace("{user_name}", childReplayComment.user.userName));

    }

    private void clearCommentInput() {
        commentViewCommentMore.getEditText().setText("");
    }

    /**
     * 隐藏评论编辑框 显示 tvHide
     */
    public void hideCommentViewAndShowHiddenLayout() {
        // Both swap methods use INVISIBLE, so each view keeps its place in the layout.
        tvHide.setVisibility(View.VISIBLE);
        commentViewCommentMore.setVisibility(View.INVISIBLE);
    }


    /**
     * 显示评论编辑框 隐藏 tvHide
     */
    public void showCommentViewAndHideHiddenLayout() {
        tvHide.setVisibility(View.INVISIBLE);
        commentViewCommentMore.setVisibility(View.VISIBLE);
    }

    /**
     * Only the delete item acts, handing the position and comment to the presenter; the cancel
     * item has no listener.
     */
    private void showDeleteDialog(final int position, final Comment comment) {
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity);
        dialog.addDefaultItem("删除", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mPresenter.deleteComment(position, comment);
            }
        }).addCancelItem("取消", null).showSheet();
    }
}
