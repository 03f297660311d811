/*
 * Drives the reply list and the comment box for one parent comment. The activity configures it
 * with chained setters and then calls setup. setup loads the replies through DataManager into a
 * ListController-bound adapter, then builds the comment input helper. List taps come in through
 * MoreReplyItemClickListener and lead to replyToComment or to showDeleteDialog. Added or deleted
 * replies are saved to cache and redrawn by refreshList. After initAdapter, replyList and
 * moreReplyList refer to the same list.
 */
package com.evvarel.meiya.ui.post.more;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.comment.CommentInputHelper;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.MoreReplyList;
import com.evvarel.meiya.cmpts.data.ui.ListController;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.ui.MyListView;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.base.presenter.BasePresenter;
import com.evvarel.meiya.ui.comment.PostsCommentsChildAdapter;
import com.evvarel.meiya.view.dialog.BottomSheetDialog;

public class MoreReplyPresenter extends BasePresenter {

    @InjectView(R.id.lvList)
    MyListView lvComments;
    @InjectView(R.id.rlRoot)
    SoftKeyboardListenedRelativeLayout rlRoot;
    @InjectView(R.id.tvHide)
    TextView tvHide;
    @InjectView(R.id.cvComment)
    EmojiCommentView cvComment;

    /**
     * Adapter over the replies. Its indexes do not count list header rows.
     */
    PostsCommentsChildAdapter commentAdapter;
    Comment comment;

    BaseFragmentActivity activity;
    private int commentableId;
    private String commentableType;
    /**
     * Set only inside initAdapter. It is used just for the readiness check.
     */
    private MoreReplyList replyList;
    private ReplyCallback replyCallback;
    MoreReplyList moreReplyList;

    private ListController<Comment> listBinder = new ListController<>();

    /**
     * Built with this presenter when the field is initialised, and configured later in setup.
     */
    CommentInputHelper commentInputHelper = new MoreReplyCommentHelper(this);

    public MoreReplyPresenter(BaseFragmentActivity activity) {
        this.activity = activity;
        // Looks up the views in the activity's content view, so the activity must have set its
        // layout before creating the presenter.
        ButterKnife.inject(this, activity);
    }

    @OnClick(R.id.tvReply)
    void onReplyClicked() {
        if (comment == null || comment.user == null) {
            return;
        }
        if (UserManager.getInstance().checkLogin(activity)) {
            commentInputHelper.setReplyTo(comment);
            showCommentBox();
            cvComment.showKeyboard();
        }
    }

    public final MoreReplyPresenter setCommentableId(int id) {
        commentableId = id;
        return this;
    }

    public final MoreReplyPresenter setCommentableType(String type) {
        commentableType = type;
        return this;
    }

    public final MoreReplyPresenter setComment(Comment comment) {
        this.comment = comment;
        return this;
    }

    private MoreReplyPresenter setReplyList(MoreReplyList replyList) {
        this.replyList = replyList;
        return this;
    }

    private boolean isReadyToShow() {
        // Zero counts as an unset id, matching the default used when the activity reads its intent
        // extra.
        return commentableId != 0 && commentableType != null && replyList != null;
    }

    /**
     * Needs a non-null comment, because comment.id is read below.
     */
    private void initAdapter() {
        commentAdapter = new PostsCommentsChildAdapter(activity, replyCallback);
        commentAdapter.setMarginForItem(true);
        commentAdapter.setParentComment(comment);

        // 初始化数据
        moreReplyList = DataManager.getInstance(activity)
                .getMoreReplyList(commentableType, commentableId, comment.id);

        listBinder.setListView(lvComments).setAdapter(commentAdapter);
        // The data source must be set before load() is called.
        listBinder.setDataSource(moreReplyList).load();
        setReplyList(moreReplyList);
        setListItemClickListener();
    }

    public final void setup() {
        // initAdapter runs before the readiness check, so the list still loads when the id or type
        // is missing. In that case setup returns before the comment input is configured.
        initAdapter();
        if (!isReadyToShow()) {
            Logger2.error("MoreReplyPresenter", "setup error");
            Logger2.error("MoreReplyPresenter", "smCommentableId: " + commentableId + "   mCommentableType: " +
                    commentableType + "   mMoreReplyList: " + replyList);
            return;
        }

        cvComment.setup(rlRoot);
        cvComment.hideExtraSwitcher();

        // All setters are chained before build(), which comes last.
        commentInputHelper.setActivity(activity)
                .setCommentView(cvComment)
                .setCommentableId(commentableId)
                .setCommentableType(commentableType)
                .setHint("请输入讨论内容")
                .setReplyHint("回复 {user_name}")
                .setListener(new CommentSendListener(this))
                .build();

        lvComments.setOnInterceptTouchEventListener(new ListInterceptTouchListener(this));
    }

    final void addReply(Comment data) {
        // Appends the new reply, then saves and redraws through refreshList.
        moreReplyList.add(data);
        refreshList();
    }

    final void replyToComment(View itemView, int position, Comment data) {
        // Clears any earlier reply target before setting the tapped reply as the new one.
        commentInputHelper.reset();
        commentInputHelper.setReplyTo(data);
        // Scrolls using the tapped row view and its raw list position.
        lvComments.scrollListForComment(itemView, position);
        cvComment.showKeyboard();
    }

    private void setListItemClickListener() {
        lvComments.setOnItemClickListener(new MoreReplyItemClickListener(this));
    }

    final void showDeleteDialog(Comment data) {
        new BottomSheetDialog(activity)
                .addPinkItem("删除", new DeleteCommentClickListener(this, data))
                .addGrayItem("取消", null)
                .buildAndShow();
    }

    final void deleteComment(Comment data) {
        activity.showProgressDialog("正在删除...");
        // The progress dialog is shown before the async call. DeleteCommentCallback receives the
        // result.
        activity.getApiService().deleteComment(data.id)
                .enqueue(new DeleteCommentCallback(this, data));
    }

    final void refreshList() {
        // The cache is written before the adapter is told to redraw.
        moreReplyList.saveToCache();
        commentAdapter.notifyDataSetChanged();
    }

    public final void hideCommentBox() {
        // The hide label and the comment box are always toggled together, so exactly one of them
        // is visible. INVISIBLE keeps layout space.
        tvHide.setVisibility(View.VISIBLE);
        cvComment.setVisibility(View.INVISIBLE);
    }

    public final void showCommentBox() {
        tvHide.setVisibility(View.INVISIBLE);
        cvComment.setVisibility(View.VISIBLE);
    }
}
