/*
 * Hosts the post detail screen: it reads a post id, and optionally a whole Post, from the
 * launching Intent, starts a network fetch for the post, and drives three presenters for the
 * header, sharing and the comment tree. onBaseCreate creates the presenters before init(), because
 * init reads the extras, wires listeners, configures the comment presenter and then, if a Post
 * came with the Intent, feeds it to onPostDetailFetched at once so the header fills before the
 * fetch returns. The comment trees come from DataManager, keyed by the post id and the "Post"
 * type.
 */
package com.evvarel.meiya.ui.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.evvarel.meiya.R;
import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.TreeCommentList;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.cmpts.stats.StatsTracker;
import com.evvarel.meiya.model.Post;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.post.tree.TreeCommentListPresenter;

/**
 * 帖子详情页面
 */
public class PostDetailActivity extends BaseFragmentActivity {
    private static final String TAG = "PostDetailActivity";

    public static final String EXTRA_POST = "post";
    public static final String EXTRA_POST_ID = "";

    /**
     * Stores the id as a String; FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an
     * activity.
     */
    public static void start(Context context, long postId) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_POST_ID, String.valueOf(postId));
        context.startActivity(intent);
    }

    /**
     * Puts the whole Post as well as its id so the screen can show it at once; post must not be
     * null, since post.id is read.
     */
    public static void start(Context context, Post post) {
        Intent intent = new Intent(context, PostDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_POST, post);
        intent.putExtra(EXTRA_POST_ID, "" + post.id);
        context.startActivity(intent);
    }

    TreeCommentListPresenter mTreeCommentListPresenter;
    PostSharePresenter mPostSharePresenter;
    PostHeadPresenter mPostHeadPresenter;

    /**
     * Comes from the Intent extra in initExtras and is null when the screen was started by id
     * only.
     */
    Post mPostDetail;
    int mPostID;
    TreeCommentList mAllComments;
    TreeCommentList mOnlyAuthorComments;
    /**
     * The tree now in use; setupTreeCommentListPresenter points it at mAllComments.
     */
    TreeCommentList mCurrentComments;
    RadioButton rbAllComment;
    RadioButton rbCommentByFloor;

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        setDisableUmeng(false);
        setContentView(R.layout.my_post_detail_activity);
        ButterKnife.inject(this);
        // The presenters must exist before init(), since onPostDetailFetched calls setPost on
        // them.
        setupPresenters(savedInstanceState);
        init();
        setPageName(getResources().getString(R.string.umeng_pages_title_post_detail));
    }

    @Override
    public void setGrowingIOPs() {
        GrowingIOTracker.getInstance();
        String title = null;
        if (mPostDetail != null) {
            title = mPostDetail.title();
        }
        // title stays null while mPostDetail is null.
        GrowingIOTracker.setPageVariables(this, "", mPostID, title);
    }

    private void setupPresenters(Bundle savedInstanceState) {
        mPostSharePresenter = new PostSharePresenter(this);
        addPresenterOnCreate(mPostSharePresenter, savedInstanceState);

        mPostHeadPresenter = new PostHeadPresenter(this);
        addPresenterOnCreate(mPostHeadPresenter, savedInstanceState);

        mTreeCommentListPresenter = new TreeCommentListPresenter(this);
        addPresenterOnCreate(mTreeCommentListPresenter, savedInstanceState);
    }

    private void init() {
        initExtras();
        setListeners();
        // Runs after initExtras so mPostID and mAllComments are already set; when initExtras
        // returned early, the presenter gets that negative id and a null tree.
        setupTreeCommentListPresenter();

        if (mPostDetail != null) {
            onPostDetailFetched(mPostDetail);
        }
    }


    private void setupTreeCommentListPresenter() {
        mTreeCommentListPresenter
                .setCommentableId(mPostID)
                .setCommentType("Post")
                .setLevel1Callback(new PostLevel1CommentCallback(this))
                .setCallback(new PostCommentCallback(this))
                .setCommentTree(mAllComments)
                .showCommentInput();
        mCurrentComments = mAllComments;
    }

    private void initExtras() {
        BundleReader reader = new BundleReader(getIntent().getExtras());

        // A missing id yields -1, and any negative value stops setup here, before the comment tree
        // is loaded, the post is fetched or the view is counted.
        mPostID = reader.getInt(EXTRA_POST_ID, -1);
        if (mPostID < 0) {
            Logger2.d(TAG, "Wrong post id : " + mPostID);
            return;
        }
        // Tree for all comments, keyed by post id, "Post" and 0; the author-only tree later uses
        // the author's user id in that last slot.
        mAllComments = DataManager.getInstance().getTreeCommentList(mPostID, "Post", 0);
        mPostDetail = (Post) reader.getValue(EXTRA_POST);

        // The fetch is asynchronous; its result goes to PostDetailCallback.
        refreshPostDetail();
        StatsTracker.getInstance().onPostViewed(mPostID);
    }

    private void setListeners() {
        findViewById(R.id.back).setOnClickListener(new BackClickListener(this));

        findViewById(R.id.menu).setOnClickListener(new MenuClickListener(this));

        setRadioTabCheckedEvent();
    }

    final void onPostDetailFetched(Post post) {
        mPostSharePresenter.setPost(post);
        mPostHeadPresenter.setPost(post);
        if (mOnlyAuthorComments == null) {
            // Built only on the first call, because its key needs the author's user id, which is
            // known only once a Post is at hand.
            mOnlyAuthorComments = DataManager.getInstance().getTreeCommentList(mPostID, "Post", post.userId);
        }
        // The post's user is passed to the comment presenter on every call.
        mTreeCommentListPresenter
                .setCurrentUser(post.user);
    }

    final void refreshPostDetail() {
        // Enqueued rather than run on this thread, so this returns at once; it can be called again
        // to reload the post.
        RestClient.getInstance().getApi().getPostDetail(mPostID).enqueue(
                new PostDetailCallback(this));
    }

    private void setRadioTabCheckedEvent() {
        // Looked up by id here rather than through the ButterKnife injection above.
        rbAllComment = (RadioButton) findViewById(R.id.rbAllComment);
        rbCommentByFloor = (RadioButton) findViewById(R.id.rbCommentByFloor);
        rbAllComment.setOnClickListener(new AllCommentTabClickListener(this));
        rbCommentByFloor.setOnClickListener(new FloorCommentTabClickListener(this));
    }

}
