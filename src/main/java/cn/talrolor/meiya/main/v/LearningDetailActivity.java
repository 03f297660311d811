/*
 * Shows one copy (two images, text, author and time) as a header above a pull-to-refresh list of
 * its comments, and lets the user reply, delete their own comments, share, or delete the copy.
 * Work is done by three process objects that answer through the default EventBus, so most results
 * land in the onEventMainThread overloads, keyed by event type or code. A type-1
 * LearningDetailProcess success stores the copy, then fills the header, loads the first comment
 * page and builds the share object. Replies and deletions go through PostsInfoProcess, and the
 * fields copy, selectedComment, pendingContent and pendingDeleteComment carry state from the
 * request to its result event.
 */
package cn.talrolor.meiya.main.v;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseActivity;
import cn.talrolor.meiya.aa.util.DateTimeUtil;
import cn.talrolor.meiya.aa.util.Loger;
import com.evvarel.commons.NetworkUtils;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.util.UrlUtil;
import cn.talrolor.meiya.aa.util.ViewUtil;
import cn.talrolor.meiya.aa.widget.DialogUtil;
import cn.talrolor.meiya.aa.widget.EmojInputLayout;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.aa.widget.UserAvatarImageView;
import cn.talrolor.meiya.aa.widget.UserNameTextView;
import cn.talrolor.meiya.common.m.Comment;
import cn.talrolor.meiya.common.m.Copy;
import cn.talrolor.meiya.common.m.LearningDetailRequest;
import cn.talrolor.meiya.common.m.ShareObject;
import cn.talrolor.meiya.common.v.DeleteDialog;
import cn.talrolor.meiya.common.v.ImageBrowseActivity;
import cn.talrolor.meiya.common.v.ViewCallback;
import cn.talrolor.meiya.image.loader.DefaultImageLoadingListener;
import cn.talrolor.meiya.image.loader.ImageManager;
import cn.talrolor.meiya.main.LearningDetailAdapter;
import cn.talrolor.meiya.main.p.CommentsProcess;
import cn.talrolor.meiya.main.p.LearningDetailProcess;
import cn.talrolor.meiya.posts.m.AddCommentResponse;
import cn.talrolor.meiya.posts.m.AddCommentsRequest;
import cn.talrolor.meiya.posts.m.PostsCommentsRequest;
import cn.talrolor.meiya.posts.p.PostsInfoProcess;
import cn.talrolor.meiya.share.ShareDialog;
import cn.talrolor.meiya.share.ShareProcess;
import cn.talrolor.meiya.user.account.LoginDialog;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;
import in.syvatia.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面
 */

@Deprecated
public class LearningDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, EmojInputLayout.OnInputChangeListener,
        PullToRefreshBase.OnPullEventListener<ListView>, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static String logTag = LearningDetailActivity.class.getSimpleName();
    private View headerView;
    /**
     * Set just before a load-more request and cleared in both of its callbacks, so repeated
     * pull-ups don't stack requests.
     */
    private boolean loadingMore = false;
    /**
     * Null until the first type-1 success event. Most readers check it, but bindHeaderView,
     * prepareShare and removeCopy use it directly.
     */
    private Copy copy;
    private EmojInputLayout inputLayout;

    LearningDetailAdapter adapter;
    /**
     * Text of the last submitted comment; the add-comment result carries only an id, so the
     * success handler rebuilds the local Comment from this.
     */
    private String pendingContent;
    /* condition */
    private String copyId;
    /**
     * Like copyId, never null after readExtras: a missing or empty extra becomes the empty string.
     */
    private String tutorialId;
    /**
     * Kept in a field so the options dialog's own click listener can dismiss it.
     */
    private Dialog dialog;
    private MyPullToRefreshListView listView;
    /* process */
    private LearningDetailProcess process;
    private CommentsProcess commentsProcess;
    /* share */
    private ShareObject shareObject;
    private ShareDialog shareDialog;
    private ShareProcess shareProcess;
    private EventBus eventBus;
    /**
     * Comment being replied to; null means the reply targets the copy itself. Set by a list item
     * click and cleared after a successful post.
     */
    private Comment selectedComment;
    /**
     * Set only when a delete is confirmed, so the code-6 success handler knows which item to drop
     * from the adapter.
     */
    private Comment pendingDeleteComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything can post events, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        eventBus = EventBus.getDefault();
        // readExtras and setContentView run before super.onCreate, so the ids, shareProcess and
        // layout are in place by then.
        readExtras();
        setContentView(R.layout.activity_learning_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        showMenuBtn(true);
        findViewById(R.id.share).setOnClickListener(this);
        /* listView */
        listView = (MyPullToRefreshListView) findViewById(R.id.body_list);
        listView.setOnRefreshListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnItemClickListener(this);
        // Blank pull, refresh and release labels, plus clearLabels, leave the refresh indicator
        // without text.
        listView.getLoadingLayoutProxy().setPullLabel("");
        listView.getLoadingLayoutProxy().setRefreshingLabel("");
        listView.getLoadingLayoutProxy().setReleaseLabel("");
        listView.clearLabels();
        headerView = View.inflate(this.getBaseContext(), R.layout.main_match_select_page_item, null);
        // The header takes list position 1 after the refresh header, which is why onItemClick
        // subtracts 2. Older ListView versions only accept headers added before setAdapter, which
        // happens in initData.
        listView.getRefreshableView().addHeaderView(headerView);
        inputLayout = (EmojInputLayout) findViewById(R.id.input_layout);
        inputLayout.setInputChangeListener(this);
        inputLayout.setTakePhotoVisible(false);
        /* first load */
        showProgress(true);
        // copy is still null here, so the dialog is created with owner set to false;
        // showShareDialog recomputes it each time.
        initShareDialog();
    }

    @Override
    protected void initData() {
        setTitleText(R.string.learning_detail_title);
        adapter = new LearningDetailAdapter(this.getBaseContext());
        listView.setAdapter(adapter);
        // process must exist before loadCachedLearningDetail, which calls it straight away.
        process = new LearningDetailProcess();
        commentsProcess = new CommentsProcess();
        // The result arrives as a LearningDetailProcess event, not as a return value; a network
        // refresh only happens on pull-down.
        loadCachedLearningDetail();
    }

    private void readExtras() {
        copyId = getIntent().getStringExtra("extra_copy_id");
        tutorialId = getIntent().getStringExtra("id");
        if (TextUtil.isEmptyOrNull(copyId)) {
            copyId = "";
        }
        if (TextUtil.isEmptyOrNull(tutorialId)) {
            tutorialId = "";
        }
        // Created here, not in initViews, so it exists before any share event or dialog needs it.
        shareProcess = new ShareProcess(this);
    }

    private void loadCachedLearningDetail() {
        LearningDetailRequest learningRequest = new LearningDetailRequest();
        learningRequest.cid = this.copyId;
        learningRequest.tid = tutorialId;
        process.loadCachedLearningDetail(learningRequest);
    }

    private void refreshLearningDetail() {
        LearningDetailRequest learningRequest = new LearningDetailRequest();
        learningRequest.cid = this.copyId;
        learningRequest.tid = tutorialId;
        // Same request as the cached load, but sent to the network path; its result comes back
        // through the same type-1 event.
        process.loadLearningDetail(learningRequest);
    }


    /**
     * Type 1 carries the loaded Copy; type 3 carries the Boolean result of removeCopy and closes
     * the page when true. Any type still ends the pull refresh and hides progress.
     */
    public void onEventMainThread(LearningDetailProcess.SuccessEvent event) {
        switch (event.type) {

            case 1:
                Loger.warn(logTag, "updateLearningDetail");
                copy = (Copy) event.data;
                refreshHeader();
                // Replaces the whole list, so every pull-down refresh also resets comment paging
                // to the first page.
                loadFirstComments();
                prepareShare();
                break;
            case 3:
                Boolean result = (Boolean) event.data;
                if (result) {
                    finish();
                }
                break;
        }
        listView.onRefreshComplete();
        showProgress(false);
    }

    public void onEventMainThread(LearningDetailProcess.FailEvent event) {
        switch (event.type) {
            default:
                // The toast shows the process message when a network is present, else the generic
                // network error string.
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtil.showToastNow(event.message);
                } else {
                    ToastUtil.showToastNow(getResources().getString(R.string.network_error));
                }
                listView.onRefreshComplete();
                showProgress(false);
                break;
        }
    }


    private void refreshHeader() {
        if (copy != null) {
            bindHeaderView();
        }
    }

    /**
     * Keyset paging: the offset is the id of the last loaded comment, so if the last comment has
     * id 120 the next page starts after 120. An empty adapter or a null id gives offset 0, the
     * same as the first page. Without a loaded copy commentableId keeps its default.
     */
    private PostsCommentsRequest buildLoadMoreRequest() {
        PostsCommentsRequest request = new PostsCommentsRequest();
        if (copy != null) {
            request.commentableId = String.valueOf(copy.id);
        }
        request.commentableType = PostsCommentsRequest.TYPE_COPY;
        request.flatten = 1;
        request.order = "asc";
        // Pages hold 30 comments in ascending order, flattened to one reply level.
        request.perPage = 30;
        if (adapter != null && adapter.getCount() > 0) {
            Comment comment = adapter.getLastItem();
            if (comment != null && comment.id != null) {
                request.offset = comment.id;
            } else {
                request.offset = 0;
            }
        } else {
            request.offset = 0;
        }
        return request;
    }


    /**
     * Builds the same request as buildLoadMoreRequest but always with offset 0, and the result
     * replaces the adapter contents instead of appending.
     */
    private void loadFirstComments() {
        PostsCommentsRequest request = new PostsCommentsRequest();
        if (copy != null) {
            request.commentableId = String.valueOf(copy.id);
        }
        request.commentableType = PostsCommentsRequest.TYPE_COPY;
        request.flatten = 1;
        request.order = "asc";
        request.perPage = 30;
        request.offset = 0;
        commentsProcess.loadComments(request, new ViewCallback() {
            @Override
            public void showToastByRes(int resid) {

            }

            @Override
            public void showToast(String message) {
                ToastUtil.showToastNow(message);
            }

            @Override
            public void updateField(String fieldName, Object fieldValue) {
                // Unchecked cast from the callback's Object to the comment list.
                List<Comment> comments = (List) fieldValue;
                setComments(comments);
            }
        });
    }

    private void loadMoreComments() {
        if (loadingMore) {
            Loger.warn(logTag, "isLoadingMore skip ...");
        } else {
            Loger.warn(logTag, "start LoadingMore  ...");
            // Created lazily in case a pull-up arrives before initData has set it.
            if (commentsProcess == null) {
                commentsProcess = new CommentsProcess();
            }
            loadingMore = true;
            commentsProcess.loadComments(buildLoadMoreRequest(), new ViewCallback() {
                @Override
                public void showToastByRes(int resid) {

                }

                @Override
                public void showToast(String message) {
                    ToastUtil.showToastNow(message);
                    // Clearing the flag lets the next pull-up retry; the error text depends on
                    // whether any network is available.
                    loadingMore = false;
                    listView.onRefreshComplete();


                    if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        listView.setErrorText("加载失败...");
                    } else {
                        listView.setErrorText("网络异常,请重试.");
                    }
                    listView.showLoadError();
                }

                @Override
                public void updateField(String fieldName, Object fieldValue) {
                    List<Comment> comments = (List) fieldValue;
                    appendComments(comments);
                    // Cleared only after appendComments, which also ends the pull-up refresh.
                    loadingMore = false;
                }
            });
        }


    }

    private void setComments(List<Comment> commentes) {
        if (adapter != null) {
            adapter.setItems(commentes);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty page means the end of the comments, so the list shows its no-more-data footer.
     */
    private void appendComments(List<Comment> commentes) {
        if (adapter != null) {
            adapter.addAll(commentes);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            if (commentes.isEmpty()) {
                listView.showNoMoreData();
            }
        }
    }

    /**
     * Needs a non-null copy (refreshHeader checks). With fewer than two images, or no image list,
     * the exception is caught before either URL is added, so no picture loads and imageUrls stays
     * empty.
     */
    private void bindHeaderView() {
        final ArrayList<String> imageUrls = new ArrayList<String>();
        ImageView picture1 = (ImageView) headerView.findViewById(R.id.picture_1);
        ImageView picture2 = (ImageView) headerView.findViewById(R.id.picture_2);
        TextView content = (TextView) headerView.findViewById(R.id.content);
        UserAvatarImageView avatar = (UserAvatarImageView) headerView.findViewById(R.id.avatar);
        UserNameTextView username = (UserNameTextView) headerView.findViewById(R.id.user_name);
        TextView time = (TextView) headerView.findViewById(R.id.time);
        final TextView reply = (TextView) headerView.findViewById(R.id.reply);
        try {
            String url1 = copy.images.get(0).url;
            String url2 = copy.images.get(1).url;
            imageUrls.add(url1);
            imageUrls.add(url2);

            ImageManager.display(UrlUtil.defaultThumbnailUrl(url1), picture1, R.drawable.back_ground_match,new DefaultImageLoadingListener());
            ImageManager.display(UrlUtil.defaultThumbnailUrl(url2), picture2, R.drawable.back_ground_match,new DefaultImageLoadingListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

        content.setText(TextUtil.nullToEmpty(copy.message));
        avatar.setUser(copy.user);
        username.bindUser(copy.user);
        // createdTime is in seconds and is scaled to milliseconds, e.g. 1500000000 becomes
        // 1500000000000.
        time.setText(DateTimeUtil.formatRelativeTime(copy.createdTime * 1000L));
        // Replying to the copy needs login; the hint names the copy's author. selectedComment is
        // left as it is.
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppHelper.isLoggedIn()) {
                    new LoginDialog(LearningDetailActivity.this).show();
                } else {
                    if (copy == null || copy.user == null) {
                        inputLayout.setInputHint("");
                    } else {
                        inputLayout.setInputHint("回复 " + copy.user.username);
                    }
                    ViewUtil.toggleSoftInputFromFocus(LearningDetailActivity.this);
                    inputLayout.requestFocus();
                }
            }
        });
        // Both pictures open the browser on the same URL list, starting at index 0 or 1.
        picture1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBrowseActivity.start(LearningDetailActivity.this, imageUrls, 0);
                LearningDetailActivity.this.overridePendingTransition(R.anim.scale_enter, R.anim.hold);
            }
        });
        picture2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageBrowseActivity.start(LearningDetailActivity.this, imageUrls, 1);
                LearningDetailActivity.this.overridePendingTransition(R.anim.scale_enter, R.anim.hold);
            }
        });

        // The delete option is shown only when the signed-in user id, compared as a string, equals
        // the copy's userId.
        if (AppHelper.getUserId().equals("" + copy.userId)) {
            final TextView deteteCopy = (TextView) headerView.findViewById(R.id.delete_copy);
            deteteCopy.setVisibility(View.VISIBLE);
            deteteCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsDialog();
                }
            });
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Loger.debug("======= onPullDownToRefresh =========");
        // Reloads the copy from the network; its success event then reloads the first comment
        // page.
        refreshLearningDetail();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMoreComments();
    }


    /**
     * The share object is built at once from the copy, and again by the GetProfilesEvent handler
     * once loadWeiboName answers.
     */
    private void prepareShare() {
        if (copy.user != null) {
            shareProcess.loadWeiboName(String.valueOf(copy.user.id));
        }
        shareObject = shareProcess.createShareObject(copy);
    }

    public void onEventMainThread(ShareProcess.GetProfilesEvent event) {
        shareObject = shareProcess.createShareObject(copy);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                showShareDialog();
                break;
        }
    }

    private void showShareDialog() {
        // Owner status is recomputed at show time because copy may have loaded after the dialog
        // was created.
        shareDialog.setOwner(isOwner());
        shareDialog.show();
    }

    //sharemenu


    private void initShareDialog() {
        // Each share entry passes the current shareObject, which is null until a copy has loaded.
        // Copy link and favorite do nothing, and the report entry calls removeCopy.
        ShareDialog.ShareMenuListener listener = new ShareDialog.ShareMenuListener() {

            @Override
            public void onWechatSession() {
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
            }

            @Override
            public void onFavorite() {
            }

            @Override
            public void onReport() {
                removeCopy();
            }
        };
        shareDialog = new ShareDialog(this, 1, isOwner(), listener);
    }


    private boolean isOwner() {
        // False while copy is null; otherwise compares the signed-in user id with copy.userId as
        // strings.
        return copy != null && AppHelper.getUserId().equals("" + copy.userId);
    }


    //share end

    @Override
    public void onInputChanged(String text) {
        // The text is stored before the login check. When not logged in, only the login dialog
        // appears and nothing is sent.
        pendingContent = text;
        if (!AppHelper.isLoggedIn()) {
            new LoginDialog(this).show();
        } else {
            sendComment(text);
        }
    }


    private void sendComment(String text) {
        AddCommentsRequest payload = buildCommentRequest(text);
        // A null payload means the copy hasn't loaded, so nothing is sent and no progress dialog
        // appears; the result comes back as PostsInfoProcess event code 5.
        if (payload != null) {
            PostsInfoProcess postsInfoProcess = new PostsInfoProcess();
            postsInfoProcess.addComment(payload);
            showProgressDialog("正在提交");
        }
    }

    /**
     * Returns null until copy has loaded, because copy.id is needed. Replies are flattened to one
     * level. For example, replying to comment 42 whose parentId is 7 gives parentId 7 and
     * replyToCommentId 42. Replying to top-level comment 7 gives parentId 7 and replyToCommentId
     * 7.
     */
    private AddCommentsRequest buildCommentRequest(String text) {
        if (copy == null) {
            return null;
        }
        AddCommentsRequest payload = new AddCommentsRequest();
        payload.commentableId = "" + copy.id;
        payload.commentableType = "Copy";
        payload.content = text;
        if (selectedComment == null) {
            payload.parentId = 0;
            payload.replyToUserId = 0;
            payload.replyToCommentId = 0;

        } else {
            /* set parent id  */
            if (selectedComment.parentId != 0) {
                payload.parentId = selectedComment.parentId;
            } else {
                payload.parentId = selectedComment.id;
            }
            /* set reply user id  */
            payload.replyToUserId = selectedComment.userId;
            payload.replyToCommentId = selectedComment.id;
        }
        return payload;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first two list positions are the refresh header and the copy header
        if (position >= 2) {
            // Set before the login check. A comment by the signed-in user opens the delete dialog
            // instead of a reply prompt; a comment with no user gets a blank reply hint.
            selectedComment = adapter.getItem(position - 2);
            if (!AppHelper.isLoggedIn()) {
                new LoginDialog(this).show();
            } else {
                if (selectedComment == null || selectedComment.user == null) {
                    inputLayout.setInputHint("");
                    ViewUtil.toggleSoftInputFromFocus(this);
                    inputLayout.requestFocus();
                } else if (AppHelper.getUserId().equals("" + selectedComment.user.id)) {
                    showDeleteDialog(selectedComment);
                } else {
                    inputLayout.setInputHint("回复 " + selectedComment.user.username);
                    ViewUtil.toggleSoftInputFromFocus(this);
                    inputLayout.requestFocus();
                }
            }
        }
    }

    /**
     * Only one deletion is tracked: confirming another delete before the result arrives overwrites
     * pendingDeleteComment.
     */
    private void showDeleteDialog(final Comment comment) {
        final String commentId = "" + comment.id;
        final DeleteDialog deleteDialog = new DeleteDialog(this);
        Button button = (Button) deleteDialog.findViewById(R.id.delete_comment);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDialog.dismiss();
                pendingDeleteComment = comment;
                deleteComment(commentId);
            }
        });
        deleteDialog.show();
    }

    private void deleteComment(String commentId) {
        showProgressDialog("正在删除");
        // The result arrives as PostsInfoProcess event code 6 or as a FailEvent, both of which
        // hide the progress dialog.
        new PostsInfoProcess().deleteComment(commentId);
    }

    /**
     * Code 5 is the add-comment result, where an empty answer or id 0 counts as failure. Code 6
     * removes the comment whose deletion was confirmed from the list. The progress dialog is
     * hidden for every code.
     */
    public void onEventMainThread(PostsInfoProcess.SuccessEvent<?> event) {
        switch (event.code) {
            case 5:
                AddCommentResponse response = (AddCommentResponse) event.data;
                if (response != null && response.id != 0) {
                    // The new comment is added to the adapter from local data instead of reloading
                    // the page; its time is the device clock in milliseconds.
                    Comment comment = new Comment();
                    comment.id = response.id;
                    comment.user = AppHelper.getUser();
                    comment.content = pendingContent;
                    comment.createdTime = System.currentTimeMillis();
                    if (selectedComment != null && selectedComment.user != null) {
                        comment.replyToUser = selectedComment.user;
                    }
                    adapter.add(comment);
                    adapter.notifyDataSetChanged();
                    pendingContent = "";
                    // Cleared so the next comment goes to the copy again unless another item is
                    // clicked.
                    selectedComment = null;
                    ToastUtil.showToastNow("评论成功");
                    inputLayout.setInputText("");
                    inputLayout.hideKeyboard();
                } else {
                    ToastUtil.showToastNow("评论失败");
                }
                break;
            case 6:
                // Removal errors are caught and printed, and the success toast still shows.
                try {
                    adapter.remove(pendingDeleteComment);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.showToastNow("删除成功");
                break;
        }
        hideProgressDialog();
    }

    public void onEventMainThread(PostsInfoProcess.FailEvent event) {
        switch (event.code) {
            default:
                // Every failure code shows the process message and hides the progress dialog.
                ToastUtil.showToastNow(event.message);
                hideProgressDialog();
                break;
        }
    }

    public static void launch(Context context, int copyId) {
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK. Only the copy
        // id is passed, so tutorialId becomes the empty string.
        Intent intent = new Intent(APP.getInstance(), LearningDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_copy_id", "" + copyId);
        APP.getInstance().startActivity(intent);
    }

    private void showOptionsDialog() {
        dialog = new DialogUtil().createSimpleDialog(this, R.layout.more_option_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Delete has no break, so it also falls through to dismiss the dialog.
                    case R.id.delete_view:
                        removeCopy();
                    case R.id.cancel_view:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    private void removeCopy() {
        // The result comes back as LearningDetailProcess success type 3, which closes the page
        // when true.
        process.removeCopy(copy.tutorialId, copy.id);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch outside the input layout's window bounds hides the soft keyboard; edge points
        // count as outside. The event is then passed on as usual.
        int[] pos = new int[2];
        if (inputLayout != null && inputLayout != null) {
            inputLayout.getLocationInWindow(pos);
            int left = pos[0];
            int top = pos[1];
            int width = inputLayout.getWidth();
            int height = inputLayout.getHeight();
            float rawY = event.getY();
            float rawX = event.getX();

            if (!(rawY > top && rawY < top + height && rawX > left && rawX < left + width)) {
                ViewUtil.hideSoftInput(this, inputLayout);
            }
        }
        return super.dispatchTouchEvent(event);
    }

}
