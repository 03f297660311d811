/*
 * Shows one post and its comments. The post comes either from an id or from a serialized Post in
 * the launching Intent, and fresh details are then fetched through PostsInfoProcess. Comments then
 * load in ascending pages, with the id of the last loaded comment as the next offset. The shared
 * post field drives the adapter, the comment input, the share dialog and the favourite state.
 * Sending, replying to and deleting comments edit the adapter's list in place. Post deletion,
 * favourite and share outcomes arrive as EventBus events, which are handled on the main thread.
 */
package cn.talrolor.meiya.posts.v;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.p.VolleyManager;
import cn.talrolor.meiya.aa.global.Global;
import com.evvarel.meiya.utils.InquiryDialogUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import com.evvarel.meiya.view.PtrListView;
import cn.talrolor.meiya.common.m.AddFavouriteResponse;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Image;
import cn.talrolor.meiya.common.m.Post;
import cn.talrolor.meiya.common.m.ShareObject;
import cn.talrolor.meiya.common.p.CommenSendHandle;
import cn.talrolor.meiya.common.v.ReplyCallback;
import cn.talrolor.meiya.common.v.RequestCallback;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.data.DataSyncManager;
import cn.talrolor.meiya.main.p.CommentsProcess;
import cn.talrolor.meiya.posts.PostsCommentsAdapter;
import cn.talrolor.meiya.posts.m.PostsCommentsRequest;
import cn.talrolor.meiya.posts.p.PostCreateProcess;
import cn.talrolor.meiya.posts.p.PostsFragmentProcess;
import cn.talrolor.meiya.posts.p.PostsInfoProcess;
import cn.talrolor.meiya.share.ReportsProcess;
import cn.talrolor.meiya.share.ShareDialog;
import cn.talrolor.meiya.share.ShareProcess;
import cn.talrolor.meiya.user.account.LoginDialog;
import cn.talrolor.meiya.user.p.FavouriteProcess;

import com.evvarel.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PostDetailActivity extends BaseActivity implements
        View.OnClickListener, EmojInputLayout.OnInputChangeListener {

    public static final Logger logger = APP.loggerFactory.getLogger("PostDetailActivity");

    /**
     * Id parsed from the "id" extra. If that extra is missing or not a number, the field keeps its
     * default of 0, which buildCommentsRequest treats as unset.
     */
    private int postId;
    /**
     * Current post, or null until a Post extra or a detail response supplies one. Many methods
     * dereference it without a check, so they rely on it being loaded first.
     */
    private Post post;
    private PostsInfoProcess postInfoProcess;
    private PostCreateProcess postDeleteProcess;
    private PostsCommentsAdapter commentsAdapter;
    private PtrListView listView;
    private View footerView;
    private EmojInputLayout inputLayout;
    private EditText editText;
    private DialogUtil dialogUtil;
    private Dialog commentDialog;
    private View shareButton;
    private ShareProcess shareProcess;
    private FavouriteProcess favouriteProcess;
    private ShareDialog shareDialog;
    private CommentsProcess commentsProcess;
    private ShareObject shareObject;

    /**
     * Photos attached to the next comment. They are passed to commentSendHandle.submit and cleared
     * in resetCommentInput.
     */
    private ArrayList<Image> photos;
    private CommenSendHandle commentSendHandle;
    private EventBus eventBus;

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus so no onEventMainThread handler runs after the activity is
        // gone.
        EventBus.getDefault().unregister(this);
        // Asks VolleyManager to cancel requests grouped under this activity's class, so callbacks
        // do not touch destroyed views.
        VolleyManager.getInstance().cancelAll(PostDetailActivity.class);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with EventBus before any request starts, so the delete, favourite and share
        // events produced by later actions reach the onEventMainThread handlers.
        EventBus.getDefault().register(this);
        eventBus = EventBus.getDefault();
        setContentView(2130903061);
        showDivideLineBelowActionBar();
    }

    @Override
    protected void initViews() {
        setTitleText("帖子详情");
        showBackBtn(true);
        showMenuBtn(true);
        dialogUtil = new DialogUtil();
        // replyCallback is a field initialised before this method runs, so the adapter receives a
        // ready listener.
        commentsAdapter = new PostsCommentsAdapter(this, replyCallback);
        photos = new ArrayList<Image>();
        postDeleteProcess = new PostCreateProcess();
        commentsProcess = new CommentsProcess();
        commentsProcess.initDraft();

        listView = (PtrListView) findViewById(R.id.list);
        inputLayout = (EmojInputLayout) findViewById(R.id.comment);
        inputLayout.hidePanel();

        listView.getListView().setAdapter(commentsAdapter);
        shareButton = findViewById(R.id.share);
        editText = inputLayout.getEditText();
        inputLayout.setInputChangeListener(this);
        // Removes any focus listener and clears focus, so the keyboard does not open when the
        // screen first appears.
        editText.setOnFocusChangeListener(null);
        editText.clearFocus();

        commentSendHandle = new CommenSendHandle(this, inputLayout);

        shareButton.setOnClickListener(this);
        listView.setListViewHandler(new PtrListView.PtrListViewHandler() {

            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onRefresh() {
                refreshPost();
            }
        });
        initShareDialog();
    }

    @Override
    protected void initData() {

        // A failed parse is ignored on purpose so that a launch carrying only a Post extra still
        // works.
        try {
            postId = Integer.parseInt(getIntent().getStringExtra("id"));

        } catch (Exception e) {

        }

        post = (Post) getIntent().getSerializableExtra("post");
        postInfoProcess = new PostsInfoProcess();

        shareProcess = new ShareProcess(this);
        favouriteProcess = new FavouriteProcess();
        post = (Post) getIntent().getSerializableExtra("post");
        // With a Post extra, the adapter can show it at once. loadPost still fetches a fresh copy,
        // and loadShareInfo builds the share object from the copy passed in. Without one, only the
        // id is available, so share info waits for postCallback.
        if (post != null) {
            commentsAdapter.setPost(post);
            loadPost();
            loadShareInfo();
        } else if (postId != -1) {
            loadPost();
        }
        // Shows the loading state until postCallback and refreshComments replace it.
        listView.setLoadingMore(true);
        commentsAdapter.notifyDataSetChanged();
        inputLayout.setVisibility(View.VISIBLE);

        setupPhotoInput();
    }

    /**
     * Stores the id as a string because initData reads it with getStringExtra. NEW_TASK lets a
     * non-activity context start this screen.
     */
    public static void startById(Context from, long id) {
        Intent intent = new Intent(from, PostDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", "" + id);
        from.startActivity(intent);
    }

    public static void startWithPost(Context from, Post post) {
        Intent intent = new Intent(from, PostDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("post", post);
        from.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Time of the last accepted comment reload, in milliseconds since the epoch. It is 0 so that
     * the first call always passes the throttle.
     */
    long lastRefreshTime = 0;

    void refreshComments() {

        // refresh the comments at most once every 3 seconds
        long now = System.currentTimeMillis();
        // For example, a call at t=10000 runs and stores 10000. A call at t=12000 is dropped
        // because 2000 < 3000, and a call at t=13000 runs again.
        if (now - lastRefreshTime >= 3 * 1000) {
            lastRefreshTime = now;
            logger.debug("refreshComments: ");
            listView.setLoadingMore(true);
            listView.setFinished(false);
            // Offset 0 asks for the first page. The result replaces the adapter's items through
            // showComments instead of appending.
            postInfoProcess.reloadComments(buildCommentsRequest(0),
                    new RequestCallback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            commentsAdapter.setShowFooter(true);
                            listView.setRefreshing(false);
                            listView.setFinished(false);
                            showComments((List<cn.talrolor.meiya.common.m.Comment>) data);
                        }

                        @Override
                        public void onFailure(Object error) {
                            listView.setLoadingMore(false);
                            listView.showError();

                            // A post already marked deleted by postCallback shows the error in the
                            // list and drops the footer. Any other failure only shows a toast.
                            if (post != null && post.deletedTime > 0) {
                                listView.showError(error.toString());
                                listView.getListView().removeFooterView(footerView);

                                commentsAdapter.setPost(post);
                                commentsAdapter.notifyDataSetChanged();

                            } else {
                                ToastUtil.showToastNow(error.toString());
                            }
                        }
                    });
        }

    }

    void showComments(List<cn.talrolor.meiya.common.m.Comment> comments) {
        if (comments == null) {
            comments = new ArrayList<Comment>();
        }
        commentsAdapter.setItems(comments);

        // A page holding fewer than 30 items is taken as the last one. For example, 12 comments
        // mark the list finished, while exactly 30 leave loadMore enabled.
        if (comments.isEmpty() || comments.size() < 30) {
            commentsEnded = true;
            listView.setFinished(true);
        } else {
            commentsEnded = false;
        }

        // Sets the post again because a refresh may have replaced it since the adapter last saw
        // it.
        commentsAdapter.setPost(post);
        listView.setRefreshingComplete();
        commentsAdapter.notifyDataSetChanged();
    }

    private void loadMore() {
        List<cn.talrolor.meiya.common.m.Comment> comments = commentsAdapter.getItems();

        // The offset is the id of the last loaded comment, not a count. For example, loaded ids 5,
        // 9 and 17 give offset 17. An empty list starts from 0.
        int from = 0;
        if (comments != null && !comments.isEmpty()) {
            from = comments.get(comments.size() - 1).id;
        }

        PostsCommentsRequest request = buildCommentsRequest(from);
        logger.debug("loadMore: offset: " + request.offset);
        postInfoProcess.loadComments(request, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                appendComments((List<cn.talrolor.meiya.common.m.Comment>) data);
            }

            @Override
            public void onFailure(Object error) {
                ToastUtil.showToastNow("请检查网络");
                if (listView != null)
                    listView.showError();
            }
        });
    }

    boolean commentsEnded = false;

    /**
     * Adds one page of older comments after the current ones. An empty or null page marks the end.
     * Returns whether anything was added.
     */
    boolean appendComments(List<cn.talrolor.meiya.common.m.Comment> comments) {
        if (comments == null)
            comments = new ArrayList<Comment>();

        if (comments.isEmpty()) {
            commentsEnded = true;
            listView.setFinished(true);
        } else {
            listView.setFinished(false);
        }

        commentsAdapter.addAll(comments);
        commentsAdapter.notifyDataSetChanged();
        return !comments.isEmpty();
    }

    /**
     * Builds an ascending request for this post's comments. A usable postId (neither 0 nor -1)
     * wins over post.id. If neither is available, commentableId stays unset.
     */
    private PostsCommentsRequest buildCommentsRequest(int offset) {
        PostsCommentsRequest request = new PostsCommentsRequest();
        request.commentableType = "Post";
        request.order = "asc";
        request.offset = offset;
        if (postId != -1 && postId != 0) {
            request.commentableId = "" + postId;
        } else if (post != null) {
            request.commentableId = post.id + "";
        }

        return request;
    }

    /**
     * On success the post is replaced and the adapter updated before comments are reloaded through
     * refreshComments. Input and share info are enabled only for a non-null post.
     */
    RequestCallback<Object> postCallback = new RequestCallback<Object>() {
        @Override
        public void onSuccess(Object data) {
            // The response replaces post entirely, so any local edits to the old object, such as
            // favoriteId or commentCount, are lost.
            post = (Post) data;
            listView.setRefreshing(false);
            listView.setLoadingMore(false);
            showProgress(false);
            if (post != null) {
                commentsAdapter.setPost(post);
                commentsAdapter.notifyDataSetChanged();
                refreshComments();
                inputLayout.setInputVisibility(View.VISIBLE);
                loadShareInfo();
            }
        }

        @Override
        public void onFailure(Object error) {
            showProgress(false);
            // Casts without checking, so the failure object must be an HttpException.
            HttpException e = (HttpException) error;
            if (Global.Code.CONTENT_DELETED.equals(e.code)) {
                ToastUtil.showToastNow("原内容已被删除");
                inputLayout.setInputVisibility(View.GONE);
                if (post != null) {
                    // Any deletedTime above 0 marks the post as deleted. This is what the comments
                    // failure path in refreshComments checks.
                    post.deletedTime = 1000l;
                }

                commentsAdapter.setPost(post);
                commentsAdapter.notifyDataSetChanged();

                listView.showError("原内容已被删除");

            } else if ((Global.Code.SHOW_MESSAGE + "").equals(e.code)) {
                ToastUtil.showToastNow(e.message);

            }

            // The input is hidden on every failure, not only when content was deleted.
            inputLayout.setInputVisibility(View.GONE);
            listView.setRefreshing(false);
            listView.setLoadingMore(false);
        }
    };

    private void loadPost() {
        // Uses post.id once a post is known, or otherwise the parsed postId. For example, with
        // post null and postId 42, the request id is "42".
        postInfoProcess.refreshPostDetail(post != null ? (post.id + "") : ""
                + postId, postCallback);
    }

    /**
     * Same request as loadPost. It serves pull-to-refresh, and success there also reloads
     * comments.
     */
    void refreshPost() {
        postInfoProcess.refreshPostDetail(post != null ? (post.id + "") : ""
                + postId, postCallback);
    }

    boolean isCommentsEnded() {
        return commentsEnded;
    }

    /**
     * Returns the input to commenting on the post itself: no reply target, fresh draft, no text or
     * photos. Call it after a successful send.
     */
    public void resetCommentInput() {
        inputLayout.hideFaceOnTouch();
        hideKeyboard();
        inputLayout.setInputHint("评论 楼主");
        inputLayout.setTakePhotoVisible(true);
        inputLayout.clearPhotos();
        inputLayout.setInputText("");
        editText.setText("");
        photos.clear();
        commentsProcess.initDraft();
        commentsProcess.setReplyTo(null);
    }

    /**
     * Allows at most one photo per comment.
     */
    public void setupPhotoInput() {
        inputLayout.setMaxPhotoCount(1);
        inputLayout.setTakePhotoVisible(true);
    }

    public void hideKeyboard() {
        ViewUtil.hideSoftInput(editText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to inputLayout after the base class handles it.
        inputLayout.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                showShareMenu();
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.panel_holder:
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    ReplyCallback replyCallback = new ReplyCallback() {

        @Override
        public void onReply(final cn.talrolor.meiya.common.m.Comment comment) {

            // Despite its name, onReply opens a confirmation dialog whose update button deletes
            // the tapped comment.
            commentDialog = dialogUtil.createSimpleDialog(
                    PostDetailActivity.this, 2131296285,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    if (commentDialog != null) {
                                        commentDialog.dismiss();
                                    }
                                    break;
                                case R.id.tv_tv_update:
                                    deleteComment(comment);
                                    if (commentDialog != null) {
                                        commentDialog.dismiss();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            // Shows the dialog only while the activity is alive, since showing a dialog on a
            // finishing activity can fail.
            if (!PostDetailActivity.this.isFinishing()) {
                commentDialog.show();
            }

        }

        @Override
        public void onReport(Comment comment) {

            commentsProcess.setReplyTo(comment);
            // A comment with a nonzero parentId is itself a reply, so the hint uses the reply
            // wording instead of the comment wording.
            if (comment.parentId != null && comment.parentId != 0) {
                inputLayout.setInputHint("回复 " + comment.user.username);
            } else {
                inputLayout.setInputHint("评论 " + comment.user.username);
            }
            inputLayout.setTakePhotoVisible(false);
            inputLayout.setFocus(true);

        }

        @Override
        public void onDismiss() {
            inputLayout.hideFaceOnTouch();
            hideKeyboard();
            inputLayout.setInputHint("评论 楼主");
            inputLayout.setTakePhotoVisible(true);
            commentsProcess.initDraft();
            commentsProcess.setReplyTo(null);
        }
    };
    private ViewCallback commentCallback = new ViewCallback() {
        @Override
        public void showToastByRes(int resId) {
        }

        // Runs when a comment is sent successfully, with value being the created Comment.
        @Override
        public void updateField(String field, Object value) {
            commentSendHandle.dismissProgress();
            ToastUtil.showToastNow("评论成功");
            Comment comment = (Comment) value;
            // A reply is attached to its parent by matching ids among the top-level items only,
            // and the parent's repliesCount grows by one. A parent that is not loaded gets
            // nothing.
            if (comment.parentId != null && comment.parentId != 0) {
                List<Comment> comments = commentsAdapter.getItems();
                for (Comment comment2 : comments) {
                    if (comment2.id.equals(comment.parentId)) {
                        comment2.children.add(comment);
                        comment2.repliesCount++;
                    }
                }
            } else {
                // A new top-level comment is appended locally only once every page is loaded.
                // Otherwise it would sit ahead of comments that loadMore has not fetched yet in
                // ascending order.
                if (isCommentsEnded()) {
                    commentsAdapter.add(comment);
                }
            }

            resetCommentInput();
            // Reads post without a null check, so a post must be loaded before sending.
            post.commentCount++;
            commentsAdapter.notifyDataSetChanged();
        }

        @Override
        public void showToast(String text) {
            commentSendHandle.dismissProgress();
            ToastUtil.showToastNow(text);
        }
    };

    private void deleteComment(final cn.talrolor.meiya.common.m.Comment comment) {

        commentsProcess.deleteComment(comment, new ViewCallback() {
            @Override
            public void showToastByRes(int resId) {
                showProgressDialog("删除中");
            }

            @Override
            public void updateField(String field, Object value) {
                // Removes a reply from whichever loaded parent holds it and lowers that parent's
                // repliesCount. contains and remove rely on Comment's equality.
                if (comment.parentId != null && comment.parentId != 0) {
                    List<Comment> comments = commentsAdapter.getItems();
                    for (Comment comment2 : comments) {
                        if (comment2.children.contains(comment)) {
                            comment2.children.remove(comment);
                            comment2.repliesCount--;
                            commentsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    commentsAdapter.remove(comment);
                    commentsAdapter.notifyDataSetChanged();
                }
                // Lowers the post's comment count whichever branch removed the comment.
                post.commentCount--;
                hideProgressDialog();
            }

            @Override
            public void showToast(String text) {
                hideProgressDialog();
                ToastUtil.showToastNow(text);
            }
        });
    }

    @Override
    public void onInputChanged(String inputText) {
        commentSendHandle.submit(inputText, photos, commentCallback, post.id,
                "Post", commentsProcess);

    }

    /************* share code ************/
    private void showShareMenu() {
        // Sets the favourite and owner flags on each open, because initShareDialog ran in
        // initViews before any post was loaded.
        if (post != null) {
            shareDialog.setFavorited(isFavourited());
            shareDialog.setOwner(isOwnPost());
            shareDialog.show();
        }
    }

    private void initShareDialog() {
        ShareDialog.ShareMenuListener shareMenuListener = new ShareDialog.ShareMenuListener() {

            @Override
            public void onWechatSession() {
                // Each share button passes the current shareObject, which stays null until
                // loadShareInfo or a profile event builds it.
                shareProcess.shareToWechatMoments(shareObject);
            }

            @Override
            public void onWechatTimeline() {
                shareProcess.shareToWechat(shareObject);
            }

            @Override
            public void onWeibo() {
                shareProcess.shareToSinaWeibo(shareObject);
            }

            @Override
            public void onQzone() {
                shareProcess.shareToQZone(shareObject);
            }

            @Override
            public void onCopyLink() {
                // The copy-link entry files a report on the post.
                reportPost();
            }

            @Override
            public void onFavorite() {
                toggleFavourite();
            }

            @Override
            public void onReport() {
                // The report entry asks to confirm deleting the post.
                confirmDeletePost();

            }
        };
        // isOwnPost is false here when the Intent carried no Post, because initViews runs before
        // initData sets post.
        shareDialog = new ShareDialog(this, 2,
                isOwnPost(), shareMenuListener);
    }

    private boolean isOwnPost() {
        // Compares the logged-in user id with post.userId as strings.
        return post != null
                && AppHelper.getUserId().equals("" + post.userId);
    }

    private void reportPost() {
        ReportsProcess reportsProcess = new ReportsProcess();
        reportsProcess
                .report(post != null ? "" + post.id : "" + postId, "Post", new ReportsProcess.ReportsCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToastNow(getResources().getString(
                                2131165477));
                    }

                    @Override
                    public void onError(HttpException e) {
                        ToastUtil.showToastNow(e.message);
                    }

                });
    }

    private void confirmDeletePost() {
        InquiryDialogUtil.showDeleteDialog(this, 2131165471,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        // Deletion starts on the dialog's negative button. The result arrives
                        // later as a PostsFragmentProcess event, which hides the progress dialog.
                        if (button == DialogInterface.BUTTON_NEGATIVE) {
                            showProgressDialog("请稍后...");
                            postDeleteProcess.deletePost(post.id + "");
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Precondition: post is non-null, because post.user is read without a check. Callers test post
     * first.
     */
    private void loadShareInfo() {
        if (post.user != null) {
            String userId = "" + post.user.id;
            shareProcess.loadWeiboName(userId);
        }
        shareObject = shareProcess.createShareObject(post);
    }

    private void dismissShareDialog() {
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    private void toggleFavourite() {
        // Needs a logged-in user. Otherwise a LoginDialog opens and nothing changes. A non-null
        // favoriteId decides between add and remove.
        if (AppHelper.isLoggedIn()) {
            if (!isFavourited()) {
                favouriteProcess.addPostFavourite(post);
            } else {
                favouriteProcess.removeFavourite(post.favoriteId);
            }

            dismissShareDialog();
        } else {
            new LoginDialog(this).show();
        }
    }

    public void onEventMainThread(ShareProcess.GetProfilesEvent event) {
        // Rebuilds shareObject from the current post when a profile event arrives. loadShareInfo
        // starts loadWeiboName before it builds the first object.
        shareObject = shareProcess.createShareObject(post);
    }

    public void onEventMainThread(PostsFragmentProcess.FailEvent event) {
        switch (event.type) {
            case PostsFragmentProcess.DELETE_POST_FAILED:
                hideProgressDialog();
                // A delete that fails with CONTENT_DELETED means the post is already gone, so it
                // is treated as success and the screen closes.
                if (Global.Code.CONTENT_DELETED.equals(event.code)) {
                    ToastUtil.showToastNow("删除成功");
                    eventBus.post(new DeleteSuccessEvent<Object>(1));
                    onBackPressed();
                } else {
                    ToastUtil.showToastNow("删除失败");
                }
                break;

            default:
                break;
        }
    }

    public void onEventMainThread(
            PostsFragmentProcess.SuccessEvent<Object> event) {
        switch (event.type) {
            case PostsFragmentProcess.DELETE_POST_SUCCESS:

                hideProgressDialog();
                ToastUtil.showToastNow("删除成功");

                // Tells DataSyncManager that a feed item with this id was deleted. The event then
                // carries the Post itself, while the failure-path event carries no data.
                DataSyncManager.getInstance(this).syncWhenAnyFeedDelete(
                        post.id);
                DeleteSuccessEvent<Post> event1 = new DeleteSuccessEvent<Post>(1);
                event1.data = post;
                eventBus.post(event1);
                onBackPressed();
                break;

            default:
                break;
        }
    }

    public void onEventMainThread(FavouriteProcess.FavouriteFailEvent event) {
        // Kind 1 is a failed add and kind 2 a failed remove. Other kinds are ignored.
        switch (event.kind) {
            case 1:
                showFavouriteAddFailed();
                break;
            case 2:
                showFavouriteRemoveFailed();
                break;
            default:
                break;
        }
    }

    private void showFavouriteAddFailed() {
        ToastUtil.showToastNow(getResources().getString(
                2131165365));
    }

    private void showFavouriteRemoveFailed() {
        ToastUtil.showToastNow(getResources().getString(
                2131165363));
    }

    public void onEventMainThread(FavouriteProcess.FavouriteSuccessEvent<?> event) {
        // Kind 1 adds and kind 2 removes. The share dialog closes only after an add.
        // updateFavouriteState runs after handleFavouriteSuccess so the dialog reads the new
        // favoriteId.
        switch (event.kind) {
            case 1:
                handleFavouriteSuccess(true, event);
                updateFavouriteState();
                dismissShareDialog();
                break;
            case 2:
                handleFavouriteSuccess(false, event);
                updateFavouriteState();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(ShareProcess.ShareSuccessEvent event) {
        shareProcess.reportShare(post, event.platformName);
    }

    @SuppressWarnings("unchecked")
    private void handleFavouriteSuccess(boolean isAdding,
                                        FavouriteProcess.FavouriteSuccessEvent<?> event) {
        if (isAdding) {
            // The add result carries an AddFavouriteResponse, whose id becomes post.favoriteId and
            // is later passed to removeFavourite. A null response counts as a failure.
            AddFavouriteResponse response = ((FavouriteProcess.FavouriteSuccessEvent<AddFavouriteResponse>) event).data;
            if (response != null) {
                post.favoriteId = response.id;
                ToastUtil.showToastNow(getResources().getString(
                        2131165366));
            } else {
                showFavouriteAddFailed();
            }
        } else {
            // The remove result carries a Boolean. If it is null, unboxing throws. False leaves
            // favoriteId as it is.
            boolean isDeleted = ((FavouriteProcess.FavouriteSuccessEvent<Boolean>) event).data;
            if (isDeleted) {
                post.favoriteId = null;
                ToastUtil.showToastNow(getResources().getString(
                        2131165364));
            } else {
                showFavouriteRemoveFailed();
            }
        }
    }

    private void updateFavouriteState() {
        shareDialog.setFavorited(isFavourited());
    }

    private boolean isFavourited() {
        // Favourite state lives entirely in post.favoriteId, so a post without it counts as not
        // favourited.
        return post != null && post.favoriteId != null;
    }

    /**
     * Post here is a type parameter that hides the model class of that name, so data takes
     * whatever type each sender chooses. This activity sends both DeleteSuccessEvent<Object> and
     * DeleteSuccessEvent<Post>, each with type 1.
     */
    public static class DeleteSuccessEvent<Post> {
        public int type;
        public Post data;

        public DeleteSuccessEvent(int type) {
            this.type = type;
        }
    }

}
