/*
 * Shows and edits the comment list of one commentable item. init reads the item from the fragment
 * arguments, then wires a RefreshLoadMoreDelegate that owns the RecyclerView, a BaseListPresenter
 * whose page requests go to CommentPresenter.loadComments, and an adapter that draws each Comment
 * with CommentItem. Pull-to-refresh and load-more callbacks are forwarded to CommentPresenter,
 * which reports back through the CommentContract.View methods here. The fields commentId, userId
 * and mReplyUser hold the current reply target: choosing to reply sets them, sending passes them
 * to sendComment, and a successful send or a list scroll clears the ids so the next send is a
 * top-level comment. The toolbar title shows mCommentNum, adjusted locally on each send and
 * delete.
 */
package com.evvarel.beauty.ui.comment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.dialog.ActionSheetDialog;
import com.evvarel.baselibrary.view.recycleview.LoadMoreScrollListener;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.comment.adapter.CommentItem;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.beauty.ui.web.WebActivity;
import com.evvarel.beauty.ui.web.offline.H5PackageManager;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;

import java.util.List;

import rx.Observable;

public class CommentFragment extends BaseFragment implements RefreshLoadMoreDelegate.RefreshLoadMoreListener,
        CommentContract.View {

    @BindView(R.id.myRecyclerView_comment)
    MyPtrWithRecyclerView mMyRecyclerViewComment;
    @BindView(R.id.edit_comment)
    EmojiCommentView mEditComment;
    @BindView(R.id.tool_bar_comment)
    MyToolBar mToolBarComment;
    @BindView(R.id.rl_comment_container)
    SoftKeyboardListenedRelativeLayout mRlCommentContainer;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Created by createPresenter; holds the item list the adapter draws and issues page requests
     * through requestPage.
     */
    private BaseListPresenter<Comment> mListPresenter;

    private CommentContract.Presenter mPresenter;

    private String commentableType;
    private long commentableId;
    private long mCommentNum;//评论数
    private long mPublishUserId;//被评论人id
    private long commentId; //被回复评论id
    /**
     * Author id of the comment being replied to; 0 means there is no reply target.
     */
    private long userId;
    /**
     * Author of the reply target, passed to sendComment; null until a reply target is chosen and
     * again after a successful send.
     */
    private User mReplyUser;

    /**
     * Hint, too-short and emoji texts come from string array resources, and one entry of each is
     * picked at random whenever it is used.
     */
    private String mHintText;
    private String[] mHintArray;
    private String[] memojiconArray;
    private String[] mLengthArray;
    /**
     * Bound to the looper of the thread that creates the fragment; used for the 100 ms delayed
     * input calls.
     */
    Handler mHandler = new Handler();

    /**
     * A tap on one's own comment (user id equal to the logged-in account) opens the copy/delete
     * sheet with the comment's index in the adapter data; a tap on any other comment opens the
     * reply/copy/report sheet.
     */
    CommentItem.CommentItemListener mOnCommentItemReplyListener = new CommentItem.CommentItemListener() {
        @Override
        public void onCommentClick(final Comment comment) {
            if (comment.getUserId() == AccountManager.getInstance().getUserId()) {//自己
                toComment(comment, mAdapter.getData().indexOf(comment));

            } else {
                toReply(comment);
            }
        }

        @Override
        public void onReplyClick(Comment comment) {
            mEditComment.getEditText().setText("");
            mEditComment.requestFocus();
            mEditComment.setFocusable(true);
            commentId = comment.getId();
            userId = comment.getUserId();
            mReplyUser = comment.getUser();
            if (mReplyUser != null) {
                mEditComment.getEditText().setHint(getString(R.string.comment_reply_to_user, mReplyUser.getUserName()));
                // Deferred by 100 ms on the handler's thread, after the focus and hint changes
                // above.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEditComment.isEmojiKeyboardShowing();
                    }
                }, 100);
            }
        }
    };


    @Override
    protected int setContentLayout() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            commentableType = bundle.getString(CommentActivity.COMMENT_TABLE_TYPE);
            commentableId = bundle.getLong(CommentActivity.COMMENT_TABLE_ID);
            mCommentNum = bundle.getLong(CommentActivity.COMMENT_TABLE_NUMBER);
            mPublishUserId = bundle.getLong(CommentActivity.PUBLISH_USER_ID);
            mToolBarComment.setTitleText(getString(R.string.comment_number, mCommentNum));
        }
        initRefreshDelegate();
        mPresenter = new CommentPresenter(this, mListPresenter, mActivity);

        mMyRecyclerViewComment.abortRefresh();

        mHintArray = getResources().getStringArray(R.array.hint_comment);
        // Casting the product of Math.random() and the length rounds down, so with 4 hints a draw
        // of 0.9 gives 3.6 and index 3; the index stays within 0 to length minus one.
        mHintText = mHintArray[(int) (Math.random() * mHintArray.length)];
        mLengthArray = getResources().getStringArray(R.array.length_comment);
        memojiconArray = getResources().getStringArray(R.array.emojicon_comment);

        mEditComment.setup(mRlCommentContainer);
        mEditComment.getExtraSwitcherView().setVisibility(View.GONE);
        mEditComment.isEmojiKeyboardShowing();

        mEditComment.getEditText().requestFocus();
        mEditComment.getEditText().setHint(mHintText);
        // Guests are sent to login instead of posting, and a blank or whitespace-only message is
        // dropped with no feedback. commentId and userId are 0 unless a reply target was chosen.
        mEditComment.getSendButton().setOnClickListener(new SafeClickListener() {

            @Override
            protected void onSingleClick(View v) {
                if (!AccountManager.getInstance().isLoggedIn()) {//未登录
                    toActivity(LoginActivity.class);
                } else {
                    String text = mEditComment.getEditText().getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        mPresenter.sendComment(mReplyUser, commentableType, commentableId, commentId, userId, text);
                    }
                }
            }
        });
        // Any scroll-state change puts the reply target ids back to 0 and restores the random
        // hint, so a later send goes out as a top-level comment.
        mMyRecyclerViewComment.addScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mEditComment != null) {
                    mEditComment.getEditText().setHint(mHintText);
                    mEditComment.isKeyboardShowing();
                    userId = 0l;
                    commentId = 0l;
                }

            }
        });
        initEmptyView();


    }

    private void initRefreshDelegate() {
        // setListPresenter(createPresenter()) runs before the argument of setAdapter is evaluated,
        // so mListPresenter is already set when its item list is handed to the adapter.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(mMyRecyclerViewComment, getLayoutManager())
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * 默认空数据显示
     */
    private void initEmptyView() {
        // Inflated with no parent and handed to the list view as its empty state.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_comment_list, null, false);
        mMyRecyclerViewComment.setEmptyView(emptyView);
    }

    @Override
    protected void initTitleBar() {
        mToolBarComment.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                mEditComment.isKeyboardShowing();
                mActivity.finish();
            }
        });


    }

    private BaseRecyclerAdapter createRcvAdapter(List<Comment> list) {
        mAdapter = new BaseRecyclerAdapter<Comment>(list) {
            @Override
            protected ItemViewDelegate createItemDelegate(Object type) {
                // The same delegate type is returned for every view type; each gets the publisher
                // id and the tap listener above.
                return new CommentItem(mPublishUserId, mOnCommentItemReplyListener);
            }
        };
        return mAdapter;
    }

    private BaseListPresenter createPresenter() {
        mListPresenter = new BaseListPresenter<Comment>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Comment>>> requestPage(int pageSize, int page, long pageOffset) {
                return mPresenter.loadComments(pageSize, page, commentableType, commentableId, pageOffset);
            }
        };
        return mListPresenter;
    }


    /**
     * The presenter is created directly in init, so nothing needs storing here.
     */
    @Override
    public void setPresenter(CommentContract.Presenter presenter) {
        //空实现
    }

    @Override
    public void refresh() {
        // refresh, loadMore and canLoadMore are the delegate's callbacks, and each one only
        // forwards to CommentPresenter.
        mPresenter.reloadComments();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMoreComments();
    }

    @Override
    public boolean canLoadMore() {
        return mPresenter.hasMoreComments();
    }


    @Override
    public void setFooterViewState(int footerViewState) {
        mRefreshLoadMoreDelegate.setFooterState(footerViewState);
    }

    @Override
    public void setListViewState(int listViewState) {
        mRefreshLoadMoreDelegate.setListState(listViewState);
    }

    @Override
    public void completeRefresh() {
        // Ends the refresh or load-more indicator held by the delegate.
        mRefreshLoadMoreDelegate.finishLoading();
    }

    @Override
    public void showProgressTipsDialog() {
        // Shows the progress indicator with an empty message.
        showProgressDialog("");
    }

    @Override
    public void hideProgressTipsDialog() {
        hideProgressDialog();
    }

    /**
     * 发送保存评论成功
     */
    @Override
    public void commentOrReplySuccess(Comment newComment, boolean refreshServerList) {
        // isReply must be read before the target ids are reset below; a non-zero comment id or
        // user id means the new comment answered someone.
        boolean isReply = commentId != 0 || userId != 0;
        mEditComment.isKeyboardShowing();
        // The new comment is inserted at the top, position 0, instead of reloading the list.
        mAdapter.insertItem(newComment, 0);
        commentId = 0;
        userId = 0;
        mReplyUser = null;
        mEditComment.getEditText().setHint(mHintText);
        // Pre-increment, so the title shows the new total: a count of 5 becomes 6 before
        // formatting.
        mToolBarComment.setTitleText(getString(R.string.comment_number, ++mCommentNum));
        String content = newComment.comment;
        // Chooses the toast. When the input view reports text through hasText, a random line from
        // the emoji array is shown. Otherwise content of at most two characters, such as "ok",
        // gets a random line from the length array, and longer content gets the post or reply
        // success message according to isReply. Empty content shows nothing and leaves the input
        // unchanged.
        if (!TextUtils.isEmpty(content)) {
            if (mEditComment.hasText()) {//有表情
                ToastUtils.showToast(memojiconArray[(int) (Math.random() * memojiconArray.length)]);
                mEditComment.getEditText().setText("");
            } else {
                if (content.length() <= 2) {//太短
                    ToastUtils.showToast(mLengthArray[(int) (Math.random() * mLengthArray.length)]);//太短
                    mEditComment.getEditText().setText("");
                } else {
                    if (!isReply) {
                        ToastUtils.showToast(getString(R.string.comment_release_success));
                    } else {
                        ToastUtils.showToast(getString(R.string.comment_reply_success));
                    }
                    mEditComment.getEditText().setText("");
                }
            }
        }
    }

    @Override
    public void deleteSuccess(int position) {
        ToastUtils.showToast(getString(R.string.comment_delete_success));
        Comment comment = new Comment();
        comment.setId((int) commentId);
        // position is the index captured when the delete sheet opened, passed back through
        // deleteComment.
        mAdapter.removeItem(position);
        // Pre-decrement, so the title shows the new total: a count of 6 becomes 5.
        mToolBarComment.setTitleText(getString(R.string.comment_number, --mCommentNum));
    }

    @Override
    public void showToast(String errorMessage) {
        ToastUtils.showToast(errorMessage);
    }

    /**
     * Sheet for one's own comment. Copy puts the text on the clipboard. Delete first shows a
     * confirm dialog, and confirming asks CommentPresenter to delete by id with the same position.
     * The cancel item has an empty handler and only closes the sheet.
     */
    private void toComment(final Comment comment, final int position) {

        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(mActivity)
                .addDefaultItem(getString(R.string.copy), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.copyToClipboard(mActivity, comment.getComment());
                        ToastUtils.showToast(getString(R.string.comment_copy_success));
                    }
                }).addDefaultItem(getString(R.string.delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMyDialogHelper.showAlertDialog(getString(R.string.tips_comment_delete),
                                getString(R.string.cancel), null, getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPresenter.deleteComment(position, comment.getId());
                                    }
                                });
                    }
                });


        mActionSheetDialog.addDefaultItem(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).showSheet();
    }

    /**
     * Sheet for other users' comments. Reply sets the reply target as onReplyClick does, copy puts
     * the text on the clipboard, and report opens a web page at the report URL built for this
     * comment id and the type "comment". Nothing is shown when the comment carries no user.
     */
    private void toReply(final Comment comment) {

        if (comment.getUser() != null) {
            ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(mActivity)
                    .addDefaultItem(getString(R.string.comment_reply),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mEditComment.getEditText().setText("");
                                    mEditComment.requestFocus();
                                    mEditComment.setFocusable(true);
                                    commentId = comment.getId();
                                    userId = comment.getUserId();
                                    mReplyUser = comment.getUser();
                                    if (mReplyUser != null) {
                                        mEditComment.getEditText().setHint(getString(R.string.comment_reply_to_user, mReplyUser.getUserName()));
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mEditComment.isEmojiKeyboardShowing();
                                            }
                                        }, 100);
                                    }

                                }
                            }).addDefaultItem(getString(R.string.copy), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StringUtils.copyToClipboard(mActivity, comment.getComment());
                            ToastUtils.showToast(getString(R.string.comment_copy_success));
                        }
                    }).addDefaultItem(getString(R.string.comment_report), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebActivity.start(mActivity, H5PackageManager.getInstance().getReportUrl(comment.getId(), "comment"));
                        }
                    });
            mActionSheetDialog.addDefaultItem(getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).showSheet();


        }

    }



}
