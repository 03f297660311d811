/*
 * Shows one comment as a list header with its replies below it. Users can reply to the comment or
 * to a reply, and can delete their own replies. start() builds the launching intent; onCreate
 * reads the parent comment, post id and commentable type from it. initData first shows the
 * comment's embedded children, then loadReplies fetches the first page from the server and
 * replaces them. Replies are typed in EmojInputLayout: showReplyInput swaps the bottom bar for the
 * input, setReplyTo on commentsProcess records the target, and onInputChanged submits through
 * CommenSendHandle, reporting back to sendCallback. Login is checked before replying, deleting or
 * sending.
 */
package cn.talrolor.meiya.posts.v;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.aa.widget.EmojiconTextView;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.p.CommenSendHandle;
import cn.talrolor.meiya.common.v.DefaultPullEventListener;
import cn.talrolor.meiya.common.v.ReplyCallback;
import cn.talrolor.meiya.common.v.RequestCallback;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.main.p.CommentsProcess;
import cn.talrolor.meiya.posts.PostsCommentsChildAdapter;
import cn.talrolor.meiya.posts.m.PostsCommentsRequest;
import cn.talrolor.meiya.posts.p.PostsInfoProcess;
import cn.talrolor.meiya.user.account.LoginDialog;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class CommentsMoreReplyActivity extends BaseActivity  implements View.OnClickListener, EmojInputLayout.OnInputChangeListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    private View headerView;
    private EmojiconTextView contentView;
    private TextView headerInfoView;

    private TextView commentButton;
    private MyPullToRefreshListView listView;
    private EmojInputLayout inputLayout;
    private UserAvatarImageView avatarView;
    private UserNameTextView userNameView;
    private TextView backView;
    private View bottomBar;

    /**
     * Read from the intent with a default of 0, and sent as the commentable id and to the send
     * handle.
     */
    private int postId;
    private List<Comment> replies;
    private PostsInfoProcess postsProcess;
    private CommentsProcess commentsProcess;
    private CommenSendHandle sendHandle;
    private PostsCommentsChildAdapter adapter;


    private String commentType;
    /**
     * Next reply page to request: starts at 1 and advances only after a successful load, so a
     * failed load asks for the same page again.
     */
    public int page = 1;
    /**
     * The parent comment whose replies are listed; it also heads the list.
     */
    private Comment comment;
    private Dialog replyDialog;

    /**
     * Only this helper sets the extras that onCreate reads; comment must be Serializable and
     * non-null.
     */
    public static void start(Context context ,int postId , Comment comment ,String commentType){
        Intent intent = new Intent(context,CommentsMoreReplyActivity.class);
        intent.putExtra("postid", postId);
        intent.putExtra("comment", comment);
        intent.putExtra("commentType", commentType);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comment = (Comment) getIntent().getSerializableExtra("comment");
        // comment must be present, since its children are read without a null check; these
        // children are shown until the first server load replaces them.
        replies = comment.children;
        postId =  getIntent().getIntExtra("postid",0);
        commentType =  getIntent().getStringExtra("commentType");
        setContentView(R.layout.act_comments_morereply);

    }
    /**
     * Only finds views and wires listeners. initData uses listView and headerView from here, so it
     * must run after this method.
     */
    @Override
    protected void initViews() {
        headerView = LayoutInflater.from(this).inflate(R.layout.comments_more_reply_desc, null);
        listView = (MyPullToRefreshListView) findViewById(R.id.listview_comments_moreteply);
        avatarView = (UserAvatarImageView) headerView.findViewById(R.id.user_avatar);
        userNameView = (UserNameTextView) headerView.findViewById(R.id.user_name);
        headerInfoView = (TextView) headerView.findViewById(R.id.comments_time);
        contentView = (EmojiconTextView) headerView.findViewById(R.id.content);
        inputLayout = (EmojInputLayout)this.findViewById(R.id.input_layout);
        backView = (TextView)this.findViewById(R.id.backbutton);
        bottomBar = this.findViewById(R.id.bottombar);
        commentButton = (TextView) (headerView.findViewById(R.id.btnCommentsReply));

        sendHandle =  new CommenSendHandle(this , inputLayout);
        commentsProcess = new CommentsProcess();
        commentsProcess.initDraft();
        backView.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        inputLayout.setInputChangeListener(this);
        inputLayout.setTakePhotoVisible(false);
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(new DefaultPullEventListener<ListView>());
        listView.getLoadingLayoutProxy().setPullLabel("");
        listView.getLoadingLayoutProxy().setRefreshingLabel("");
        listView.getLoadingLayoutProxy().setReleaseLabel("");
        // Pull-to-refresh starts disabled, with empty labels for the pull, refreshing and release
        // states.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header added in initData takes list positions, so they are shifted to
                // adapter indexes, e.g. one header and a tap at position 3 gives reply 2.
                int detailPosition = position - listView.getRefreshableView().getHeaderViewsCount();
                if (adapter != null) {
                    final Comment comment = adapter.getItem(detailPosition);
                    if (!AppHelper.isLoggedIn()) {
                        new LoginDialog(CommentsMoreReplyActivity.this).show();
                        return;
                    }
                    if (comment == null) {
                        return;
                    }
                    if (comment.user == null) {
                        return;
                    }
                    // comment.userId must be non-null, and AppHelper.getUserId() must return a
                    // decimal integer string, or parseInt throws; a reply by someone else opens
                    // the reply input, while the user's own reply opens the delete dialog.
                    if (comment.userId.intValue() != Integer
                                    .parseInt(AppHelper.getUserId())) {
                        showReplyInput(true, "回复" + comment.user.username);

                        ViewUtil.toggleSoftInput();
                        // Records the tapped reply as the target for the next submitted text.
                        commentsProcess.setReplyTo(comment);
                    } else {
                    	 replyDialog = new DialogUtil().createSimpleDialog(
                                 CommentsMoreReplyActivity.this, 2131296285, new View.OnClickListener() {

                                     @Override
                                     public void onClick(View v) {
                                         switch (v.getId()) {
                                             case R.id.tv_tv_update:
                                                 // The dialog is dismissed right away; progress and
                                                 // outcome are shown by deleteComment's callbacks.
                                                 deleteComment(comment);
                                                 if(replyDialog != null){
                                                     replyDialog.dismiss();
                                                 }
                                                 break;
                                             case R.id.tv_cancel:
                                                 if(replyDialog != null){
                                                     replyDialog.dismiss();
                                                 }
                                                 break;
                                         }
                                     }
                                 });
                        // Skipped while the activity is finishing.
                        if (!isFinishing())
                        	replyDialog.show();
                    }
                }
            }
        });
    }
    @Override
    protected void initData() {
        postsProcess= new PostsInfoProcess();
        adapter = new PostsCommentsChildAdapter(getApplicationContext(),replyCallback);
        adapter.setClickable(true);
        // Shows the children passed in the intent at once, before loadReplies replaces them.
        adapter.setItems(replies);
        adapter.setParentComment(comment);

        listView.getRefreshableView().addHeaderView(headerView);
        listView.setAdapter(adapter);
        if(comment != null){
            userNameView.bindUser(comment.user);
            avatarView.setUser(comment.user);
            contentView.setText(comment.content);
            // createdTime is multiplied by 1000 on the way to formatRelativeTime, so it is read as
            // seconds, e.g. 1700000000 becomes 1700000000000 ms.
            headerInfoView.setText(comment.floor+"楼  "+DateTimeUtil.formatRelativeTime(1000L * comment.createdTime));
        }
        loadReplies();
    }
    private void deleteComment(final Comment comment) {
        // In this callback, showToastByRes only opens the progress dialog, and showToast hides it
        // and shows the message. updateField lowers the parent's repliesCount by one and drops the
        // reply from the adapter.
        commentsProcess.deleteComment(comment, new ViewCallback() {

            @Override
            public void updateField(String field, Object value) {
                Comment temp = CommentsMoreReplyActivity.this.comment;
                temp.repliesCount = temp.repliesCount - 1;
                adapter.remove(comment);
                adapter.notifyDataSetChanged();
                hideProgressDialog();
            }

            @Override
            public void showToastByRes(int resId) {
                showProgressDialog("删除中");
            }

            @Override
            public void showToast(String message) {
                hideProgressDialog();
                ToastUtil.showToastNow(message);
            }

        });
    }
    /**
     * Asks for replies whose parent is the shown comment, under this post and commentable type, in
     * "asc" order, at the current page.
     */
    private PostsCommentsRequest buildRepliesRequest(){
        PostsCommentsRequest backRequest = new PostsCommentsRequest();
        backRequest.commentableType = commentType;
        backRequest.page = page;
        backRequest.order = "asc";
        backRequest.commentableId = ""+postId;
        backRequest.parentId = comment.id;
        return backRequest;
    }
    private void loadReplies(){
        PostsCommentsRequest backRequest = buildRepliesRequest();
        // Uses reloadComments, the cache mode that reloadComments passes, for both the first load
        // and later pages.
        postsProcess.reloadComments(backRequest , new RequestCallback<Object>(){
            @Override
            public void onSuccess(Object data) {
                // After the first successful load page goes from 1 to 2, so the next
                // loadMoreReplies asks for page 2.
                page++ ;
                replies = (List<Comment>) data;
                // Replaces the list wholesale, including the children taken from the intent.
                adapter.setItems(replies);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Object data) {
                ToastUtil.showToastNow("请检查网络");
            }
        });
    }

    private void loadMoreReplies(){
        PostsCommentsRequest cRequest = buildRepliesRequest();
        postsProcess.reloadComments(cRequest, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                page++;
                replies = (List<Comment>) data;
                // An empty page means there is nothing further; showNoMoreData is called, and the
                // empty list is still passed to addAll.
                if (replies.isEmpty() && listView != null) {
                    listView.showNoMoreData();
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                // Appends rather than replaces, so earlier pages stay in the list.
                adapter.addAll(replies);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Object data) {
                ToastUtil.showToastNow("请检查网络");
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backbutton:
                onBackPressed();
                break;
            case R.id.btnCommentsReply:
                // Replying to the parent comment itself: the target is the header comment, and the
                // hint is built only when it and its user are non-null.
                if (AppHelper.isLoggedIn()) {
                    commentsProcess.setReplyTo(comment);
                    if(comment != null){
                        if(comment.user != null){
                            showReplyInput(false, "评论 " + comment.user.username);
                        }
                    }
                    ViewUtil.toggleSoftInput();
                } else {
                    new LoginDialog(CommentsMoreReplyActivity.this).show();
                }
                break;
        }
    }

    ReplyCallback replyCallback = new ReplyCallback() {

        @Override
        public void onReply(Comment comment) {

        }

        @Override
        public void onReport(Comment comment) {

        }

        // Undoes showReplyInput: the back button and bottom bar return, and the input and keyboard
        // are hidden.
        @Override
        public void onDismiss() {
            backView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            inputLayout.hideKeyboard();
        }
    };
    
    private ViewCallback sendCallback = new ViewCallback() {

        @Override
        public void updateField(String field, Object value) {
            // value must be a Comment; it becomes the adapter's parent comment before the input is
            // reset.
            sendHandle.dismissProgress();
            Comment comment = (Comment)value;
            adapter.setParentComment(comment);
            adapter.notifyDataSetChanged();
            ToastUtil.showToastNow("评论成功");
            // Resets the draft in commentsProcess and clears the text so the next reply starts
            // empty.
            commentsProcess.initDraft();
            inputLayout.getEditText().setText("");
            inputLayout.setInputHint("评论楼主");
            inputLayout.hideKeyboard();
        }

        @Override
        public void showToastByRes(int resId) {
            
        }

        @Override
        public void showToast(String message) {
            // The message argument is ignored; a fixed failure toast is shown instead.
            sendHandle.dismissProgress();
            ToastUtil.showToastNow("评论失败");
        }
    };

    /**
     * isPoint is not read. The back button becomes INVISIBLE and keeps its space, while the bottom
     * bar becomes GONE and frees its space for the input.
     */
    public void showReplyInput(boolean isPoint, String hint) {
        backView.setVisibility(View.INVISIBLE);
        bottomBar.setVisibility(View.GONE);
        inputLayout.setVisibility(View.VISIBLE);
        inputLayout.setInputHint(hint);
        inputLayout.setFocus(true);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onInputChanged(String input) {
        if (!AppHelper.isLoggedIn()) {
            new LoginDialog(CommentsMoreReplyActivity.this).show();
            return;
        }
        // Passes the same commentsProcess on which setReplyTo and initDraft were called, together
        // with sendCallback for the outcome.
        sendHandle.submit(input, null , sendCallback , postId, commentType, commentsProcess);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // Fetches the next page through the shared page counter and appends it.
        loadMoreReplies();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
