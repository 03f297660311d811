/*
 * Shows one good's detail screen: a header with the author, an image pager, text, topics,
 * recommended topics and a comment preview, above a two-column staggered list of related goods
 * that pages in through a shared list presenter. init builds the views, the refresh/load-more
 * delegate and the header, and only then creates GoodDetailPresenter with this view and that list
 * presenter. mPresenter is assigned only through setPresenter, and the click handlers and page
 * requests all go through it. Results come back through showGoodDetail and the list-state
 * callbacks, which also retarget the like, favorite and share helpers at the loaded good. The
 * emoji comment view and the bottom bar swap visibility as the user starts and finishes typing a
 * comment.
 */
package com.evvarel.beauty.ui.good.detail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.LoadMoreScrollListener;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.common.like.LikePresenter;
import com.evvarel.beauty.common.favorite.FavoritePresenter;
import com.evvarel.beauty.component.emojicon.EmojiconTextView;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.component.share.newshare.BottomShareDialog;
import com.evvarel.beauty.component.share.newshare.ShareItemClickListener;
import com.evvarel.beauty.component.share.newshare.content.GoodShareContent;
import com.evvarel.beauty.component.share.newshare.b.ShareActionPresenter;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.FavoriteButtonView;
import com.evvarel.beauty.ui.Base.widget.LikeView;
import com.evvarel.beauty.ui.Base.widget.MyUserNameTextView;
import com.evvarel.beauty.ui.Base.widget.UserAvatarCircleImageView;
import com.evvarel.beauty.ui.comment.CommentActivity;
import com.evvarel.beauty.ui.good.GoodAdapter;
import com.evvarel.beauty.ui.good.detail.adapter.CommentAdapter;
import com.evvarel.beauty.ui.good.detail.adapter.GoodImagePagerAdapter;
import com.evvarel.beauty.ui.good.detail.adapter.GoodTopicAdapter;
import com.evvarel.beauty.ui.good.detail.adapter.RecommendTopicAdapter;
import com.evvarel.beauty.ui.good.detail.view.AnimWrapContentViewPager;
import com.evvarel.beauty.ui.good.snapshot.SnapShotView;
import com.evvarel.beauty.ui.good.snapshot.SnapshotCallback;
import com.evvarel.beauty.ui.trials.view.LinearListView;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.commons.ui.intercept.InterceptListener;
import com.evvarel.commons.ui.intercept.InterceptRelativeLayout;
import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.R;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.comment.KeyboardStateListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Observable;

/**
 * Also acts as the refresh/load-more listener: refresh, canLoadMore and loadMore forward to
 * mPresenter, and the presenter reports back through refreshCompleted, setFooterViewState and
 * setListViewState.
 */
public class GoodDetailActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, GoodDetailContract.View {
    /**
     * Extra holding a whole serialized Good; when present, its id overrides EXTRA_GOOD_DETAIL_ID.
     */
    public static final String EXTRA_GOOD_DETAIL = "GOOD_DETAIL";
    /**
     * Extra holding only the id as a long; it is read with a default of 0 when missing.
     */
    public static final String EXTRA_GOOD_DETAIL_ID = "GOOD_DETAIL_ID";

    @BindView(R.id.myToolBar_good_detail)
    MyToolBar myToolBarGoodDetail;
    @BindView(R.id.myRecyclerView_goodDetail)
    MyPtrWithRecyclerView myRecyclerViewGoodDetail;

    UserAvatarCircleImageView ivAvatarGoodDetail;
    MyUserNameTextView tvUserNameGoodDetail;

    AnimWrapContentViewPager vpGoodImage;
    TextView tvPageIndex;

    EmojiconTextView collapsibleTextView;

    MyRecyclerView rvGoodTopic;

    @BindView(R.id.likeView_goodDetail)
    LikeView likeViewGoodDetail;
    @BindView(R.id.favorite_goodDetail)
    FavoriteButtonView favoriteGoodDetail;
    @BindView(R.id.tv_comment_goodDetail)
    MyTextView tvCommentGoodDetail;

    UserAvatarCircleImageView avatarCurrentUser;
    TextView tvComment;

    LinearListView lvComments;
    TextView tvMoreComments;
    View vBottomLine;

    LinearLayout flvTopics;
    MyRecyclerView rvRecommendTopic;

    @BindView(R.id.fl_progress)
    FrameLayout flProgress;

    @BindView(R.id.fl_goodDetail_bottom)
    RelativeLayout flGoodDetailBottom;

    @BindView(R.id.soft_rl_goodDetail)
    SoftKeyboardListenedRelativeLayout softRlGoodDetail;

    @BindView(R.id.commentView_goodDetail)
    EmojiCommentView commentViewGoodDetail;

    @BindView(R.id.rl_intercept_goodDetail)
    InterceptRelativeLayout rlInterceptGoodDetail;

    /**
     * Null until setPresenter runs; toolbar, comment and paging callbacks dereference it when they
     * fire.
     */
    private GoodDetailContract.Presenter mPresenter;
    /**
     * Created in createPresenter during initRefreshDelegate and handed to GoodDetailPresenter in
     * getIntentValue.
     */
    private BaseListPresenter<Good> mListPresenter;
    private FrescoImageLoader mImageLoader;

    private GoodAdapter mGoodAdapter;
    /**
     * Created on the first showGoodDetail that is not a pull refresh and reused after that;
     * onDestroy releases it only if it exists.
     */
    private GoodImagePagerAdapter mGoodImagePagerAdapter;
    private Dialog mLoadingDialog;

    /**
     * Set by refresh() and consumed by the next showGoodDetail, which then skips rebuilding the
     * image pager and content and clears the flag.
     */
    private boolean mPullToRefresh = false;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private LikePresenter mLikePresenter;
    private FavoritePresenter mFavoritePresenter;
    private ShareActionPresenter mGoodSharePresenter;
    private ShareItemClickListener mShareItemClickListener;
    /**
     * One content object reused for every share: showShare stores the good on it, and the snapshot
     * callbacks store the saved image path on it before sharing.
     */
    private GoodShareContent mShareGoodParam;

    /**
     * Starts from the application context rather than an activity, so Android requires
     * FLAG_ACTIVITY_NEW_TASK; the good is read back with getSerializableExtra.
     */
    public static void start(Good good) {
        Intent intent = new Intent(MyApplication.getInstance(), GoodDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_GOOD_DETAIL, good);
        MyApplication.getInstance().startActivity(intent);
    }

    /**
     * Same launch path, but only the id is passed, so the good has to be fetched by the presenter.
     */
    public static void start(long goodId) {
        Intent intent = new Intent(MyApplication.getInstance(), GoodDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_GOOD_DETAIL_ID, goodId);
        MyApplication.getInstance().startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_good_detail;
    }

    /**
     * Order matters: initRefreshDelegate creates mListPresenter and initHeaderView fills the
     * header fields before getIntentValue builds the presenter that uses them, and the share
     * objects exist only after initGoodShare.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        mImageLoader = new FrescoImageLoader();

        showProgress();
        initView();
        initRefreshDelegate();
        initHeaderView();
        getIntentValue();
        initGoodShare();
    }

    /**
     * The id comes from the extras with a default of 0, and a serialized Good replaces it. For
     * example, a Good with id 42 plus an id extra of 7 yields 42. With neither, 0 reaches the
     * presenter and the tracker.
     */
    private void getIntentValue() {
        long goodId = 0;
        Intent intent = getIntent();
        Good good = null;
        if (intent != null) {
            good = (Good) intent.getSerializableExtra(GoodDetailActivity.EXTRA_GOOD_DETAIL);
            BundleParams params = new BundleParams(intent.getExtras());
            goodId = params.getLong(GoodDetailActivity.EXTRA_GOOD_DETAIL_ID, 0);
        }

        if (good != null) {
            goodId = good.id;
        }
        // The presenter instance is not kept here; the activity gets it back only through
        // setPresenter.
        new GoodDetailPresenter(this, mListPresenter, goodId, good);
        // The id is sent to the tracker as a decimal string.
        StatsTracker.getInstance().trackGoodDetailClick("" + goodId);
    }

    private void initView() {
        // The right toolbar button opens sharing through mPresenter.share, which ends up in
        // showShare.
        myToolBarGoodDetail.showRightButton();
        myToolBarGoodDetail.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onLeftClick(View v) {
                finish();
            }

            @Override
            protected void onRightClick(View v) {
                mPresenter.share();
            }
        });

        myRecyclerViewGoodDetail.startRefresh();

        initLikeView();

        initFavorite();

        initCommentInput();

        tvCommentGoodDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mPresenter.showComment();
            }
        });

        // dy here is the total scroll distance, so the bottom bar hides once the list has scrolled
        // past the whole header. With a 1200px header, 1300 hides it and 800 shows it. A header
        // that has not been laid out yet (height 0) leaves the bar unchanged.
        myRecyclerViewGoodDetail.addScrollListener(new LoadMoreScrollListener() {
            @Override
            protected void onTotalScrolled(int dx, int dy) {
                if (myRecyclerViewGoodDetail.getHeaderView() != null) {
                    int headerHeight = myRecyclerViewGoodDetail.getHeaderView().getHeight();
                    if (headerHeight > 0) {
                        flGoodDetailBottom.setVisibility(dy > headerHeight ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });

        flGoodDetailBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//消费触摸事件，不再下传
            }
        });
    }


    /**
     * The displayed count is bumped locally with addLikeCount/removeLikeCount instead of using the
     * count argument. mLikePresenter is read inside its own callbacks, which is fine because they
     * fire after the assignment.
     */
    private void initLikeView() {
        likeViewGoodDetail.setGoodType();
        mLikePresenter = new LikePresenter(likeViewGoodDetail) {
            @Override
            protected void onLikeCreated(long likeId, int count) {
                likeViewGoodDetail.addLikeCount();

                StatsTracker.getInstance().trackGoodDetailLike(mLikePresenter.getLikeableId() + "", "like");
            }

            @Override
            protected void onLikeDeleted(long likeId, int count, int improveState) {
                likeViewGoodDetail.removeLikeCount();

                StatsTracker.getInstance().trackGoodDetailLike(mLikePresenter.getLikeableId() + "", "dislike");
            }
        };
    }

    /**
     * A favoriteId above 0 means favorited; 0 or less means not. The same value picks the button
     * colors and the tracked action.
     */
    private void initFavorite() {
        mFavoritePresenter = new FavoritePresenter(favoriteGoodDetail) {
            @Override
            protected void onFavoriteStateChanged(long favoriteId) {
                showFavoriteState(favoriteId);

                StatsTracker.getInstance().trackGoodDetailCollect(mFavoritePresenter.getFavoriteableId() + "", favoriteId > 0 ? "collect" : "uncollect");
            }
        };
    }

    private void initCommentInput() {
        // Binds the comment view to the keyboard-aware root layout so it can follow keyboard
        // state.
        commentViewGoodDetail.setup(softRlGoodDetail);
        commentViewGoodDetail.hideExtraSwitcher();

        commentViewGoodDetail.setOnStateChangedListener(new KeyboardStateListener() {
            @Override
            protected void onEmojiStateChanged(boolean isShown) {
                //不处理
            }

            @Override
            protected void onKeyboardShown() {
                commentViewGoodDetail.setVisibility(View.GONE);
                flGoodDetailBottom.setVisibility(View.VISIBLE);
            }
        });

        // Only ACTION_DOWN is checked: while the keyboard is up, a new gesture is taken by the
        // intercepting layout instead of its children. Every other action returns false.
        rlInterceptGoodDetail.setOnInterceptTouchEventListener(new InterceptListener() {
            @Override
            public boolean shouldIntercept(MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                return commentViewGoodDetail.isKeyboardShowing();
            }
        });

        // Input is trimmed before the check, so whitespace-only text such as "  " becomes empty
        // and nothing is sent.
        commentViewGoodDetail.getSendButton().setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                String comment = commentViewGoodDetail.getEditText().getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    mPresenter.addComment(comment);
                }
            }
        });

        // Setting a listener makes the view clickable, so taps on it are consumed there instead of
        // falling through to the views behind it.
        commentViewGoodDetail.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                //什么都不做
            }
        });
    }

    /**
     * Java evaluates this chain left to right, so createPresenter assigns mListPresenter before
     * createRcvAdapter reads its items. The adapter and the presenter therefore share the same
     * list object.
     */
    private void initRefreshDelegate() {
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewGoodDetail, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    private BaseListPresenter<Good> createPresenter() {
        mListPresenter = new BaseListPresenter<Good>(true) {
            @Override
            protected Observable<HttpResponseWithPagination<List<Good>>> requestPage(int pageSize, int page, long pageOffset) {
                return mPresenter.loadRelatedGoods(pageSize, page, pageOffset);
            }
        };
        return mListPresenter;
    }

    private RecyclerView.Adapter createRcvAdapter(List<Good> initData) {
        mGoodAdapter = new GoodAdapter(mImageLoader, initData, 2);
        return mGoodAdapter;
    }

    private void initHeaderView() {
        // Inflated with no parent and attachToRoot false; the list gives it its layout once it is
        // set as the header.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_good_detail, null, false);
        ivAvatarGoodDetail = (UserAvatarCircleImageView) headerView.findViewById(R.id.iv_avatar_goodDetail);
        tvUserNameGoodDetail = (MyUserNameTextView) headerView.findViewById(R.id.tv_userName_goodDetail);
        vpGoodImage = (AnimWrapContentViewPager) headerView.findViewById(R.id.vpGoodImage);
        tvPageIndex = (TextView) headerView.findViewById(R.id.tvPageIndex);
        collapsibleTextView = (EmojiconTextView) headerView.findViewById(R.id.collapsibleTextView);
        rvGoodTopic = (MyRecyclerView) headerView.findViewById(R.id.rvGoodTopic);
        avatarCurrentUser = (UserAvatarCircleImageView) headerView.findViewById(R.id.avatarCurrentUser);
        tvComment = (TextView) headerView.findViewById(R.id.tvComment);
        lvComments = (LinearListView) headerView.findViewById(R.id.lvComments);
        tvMoreComments = (TextView) headerView.findViewById(R.id.tvMoreComments);
        vBottomLine = headerView.findViewById(R.id.vBottomLine);
        flvTopics = (LinearLayout) headerView.findViewById(R.id.flvTopics);
        rvRecommendTopic = (MyRecyclerView) headerView.findViewById(R.id.rvRecommendTopic);

        myRecyclerViewGoodDetail.setHeaderView(headerView);

        // Keeps up to five pages on each side of the current image alive, so nearby images are not
        // rebuilt while swiping.
        vpGoodImage.setOffscreenPageLimit(5);

        // Topic chips scroll horizontally in a single row.
        rvGoodTopic.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));

        rvRecommendTopic.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorWhite)
                .sizeResId(R.dimen.divide_item_width_recommend_topic).build());

        // A tapped comment row, the "more" link and the bottom comment button all open the full
        // comment screen through mPresenter.showComment.
        lvComments.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                mPresenter.showComment();
            }
        });

        tvMoreComments.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mPresenter.showComment();
            }
        });

        // A logged-out user is sent to login. Otherwise the bottom bar is swapped for the comment
        // input and the keyboard is opened.
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!AccountManager.getInstance().isLoggedIn()) {
                    LoginActivity.start(GoodDetailActivity.this);
                } else {
                    commentViewGoodDetail.setVisibility(View.VISIBLE);
                    flGoodDetailBottom.setVisibility(View.GONE);
                    commentViewGoodDetail.showKeyboard();
                }
            }
        });
    }

    /**
     * 分享
     */
    private void initGoodShare() {
        // Three targets (the image-to-moments, image-to-chat and weibo callbacks) may need a
        // rendered snapshot first. In that case a loading dialog shows, SnapShotView draws the
        // good, and the saved file path is stored on mShareGoodParam before the share call runs.
        // The other targets share directly.
        mGoodSharePresenter = new ShareActionPresenter(this);
        mShareGoodParam = new GoodShareContent();
        mShareItemClickListener = new ShareItemClickListener() {
            @Override
            public void onWechatMomentSnap(View v) {
                if (mShareGoodParam.isNeedSnapshot()) { //是否需要快照
                    showLoadingDialog("生成快照中...");
                    SnapShotView view = new SnapShotView(GoodDetailActivity.this);
                    view.setGood(mShareGoodParam.getGood());
                    view.takeSnapshot(new SnapshotCallback() {
                        @Override
                        public void onSnapshotSaved(String filePath) {
                            // The path must be set before the share call below, so the share uses
                            // the snapshot image.
                            mShareGoodParam.setCustomImageUrl(filePath);
                            hideLoadingDialog();
                            mGoodSharePresenter.shareImageToWechatMoments();
                        }
                    });
                } else {
                    mGoodSharePresenter.shareImageToWechatMoments();
                }
            }

            @Override
            public void onWechatSnap(View v) {
                if (mShareGoodParam.isNeedSnapshot()) { //是否需要快照
                    showLoadingDialog("生成快照中...");
                    SnapShotView view = new SnapShotView(GoodDetailActivity.this);
                    view.setGood(mShareGoodParam.getGood());
                    view.takeSnapshot(new SnapshotCallback() {
                        @Override
                        public void onSnapshotSaved(String filePath) {
                            mShareGoodParam.setCustomImageUrl(filePath);
                            hideLoadingDialog();
                            mGoodSharePresenter.shareImageToWechat();
                        }
                    });
                } else {
                    mGoodSharePresenter.shareImageToWechat();
                }
            }

            @Override
            public void onWechatMoment(View v) {
                mGoodSharePresenter.shareWechatMomentsWebpage();
            }

            @Override
            public void onWechat(View v) {
                mGoodSharePresenter.shareWechatWebpage();
            }

            @Override
            public void onWeibo(View view) {
                if (mShareGoodParam.isNeedSnapshot()) { //是否需要快照
                    showLoadingDialog("生成快照中...");
                    SnapShotView v = new SnapShotView(GoodDetailActivity.this);
                    v.setGood(mShareGoodParam.getGood());
                    v.takeSnapshot(new SnapshotCallback() {
                        @Override
                        public void onSnapshotSaved(String filePath) {
                            mShareGoodParam.setCustomImageUrl(filePath);
                            hideLoadingDialog();
                            mGoodSharePresenter.shareToWeibo();
                        }
                    });
                } else {
                    mGoodSharePresenter.shareToWeibo();
                }
            }

            @Override
            public void onQzone(View v) {
                mGoodSharePresenter.shareToQZone();
            }

            @Override
            public void onCopyLink(View v) {
                mGoodSharePresenter.copyLink();
            }

            @Override
            public void onReport(View view) {
                mGoodSharePresenter.openReport();
            }

            @Override
            public void onDelete(View view) {
                mGoodSharePresenter.deleteItem();
            }
        };
    }

    @Override
    public void setPresenter(GoodDetailContract.Presenter presenter) {
        // onStart runs as soon as the presenter is attached; onDestroy calls the matching onStop.
        this.mPresenter = presenter;
        this.mPresenter.onStart();
    }

    @Override
    public void onDestroy() {
        // Tears down the presenter, drops pending share subscriptions, and releases the image
        // pager adapter only if showGoodImageAndContent created one.
        super.onDestroy();
        mPresenter.onStop();
        mGoodSharePresenter.clearSubscriptions();

        if (mGoodImagePagerAdapter != null) {
            mGoodImagePagerAdapter.destroy();
        }
    }

    @Override
    protected String getUmengPageName() {
        return "日记详情页";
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
    public void showToast(String content) {
        ToastUtils.showToast(content);
    }

    /**
     * The author, topics, recommendations, comments, like and favorite state are refreshed on
     * every call. Images and text are skipped once after a pull refresh. So refresh() leads to one
     * call without a pager rebuild, and any later call rebuilds it.
     */
    @Override
    public void showGoodDetail(Good good) {
        //用户名
        ivAvatarGoodDetail.loadAvatar(good.user, mImageLoader);
        tvUserNameGoodDetail.setUser(good.user);

        if (!mPullToRefresh) {
            //banner和正文
            showGoodImageAndContent(good);
        } else {
            mPullToRefresh = false;
        }

        //话题
        showTopics(good);

        //相关推荐
        showRecommendTopic(good);

        //评论
        showComment(good);

        //赞和收藏
        mLikePresenter.likeGood(good.likeId, good.id);
        likeViewGoodDetail.setLikeCount(good.likeCount);

        mFavoritePresenter.setGoodTarget(good.favoriteId, good.id);
        showFavoriteState(good.favoriteId);

        // A count of 0 shows the R.string.comment label; a count of 5 shows "5".
        tvCommentGoodDetail.setText(good.commentCount > 0 ? String.valueOf(good.commentCount) : getString(R.string.comment));
    }

    @Override
    public void showCommentActivity(Good good) {
        CommentActivity.start(this, "Good", good.id, good.commentCount, good.userId);
        StatsTracker.getInstance().trackGoodDetailComment(good.id + "");
    }

    @Override
    public void showLoadingDialog(String text) {
        // Creates a dialog only when none is showing. A second call keeps the showing dialog and
        // ignores the new text.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = mMyDialogHelper.showLoadingDialog(text);
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Clearing the reference lets the next showLoadingDialog create a fresh dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public void showProgress() {
        flProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        flProgress.setVisibility(View.GONE);
    }

    @Override
    public void clearCommentInput() {
        // Only the input text is cleared; the visibility of the comment view and the keyboard are
        // left as they are.
        commentViewGoodDetail.isKeyboardShowing();
        commentViewGoodDetail.getEditText().setText("");
    }

    @Override
    public void showShare(Good good) {
        // A null good is ignored. The delete entry is offered only when the good's user reports
        // isSelf, and a missing user counts as not self.
        if (good != null) {
            mShareGoodParam.setGood(good);
            mGoodSharePresenter.setItem(mShareGoodParam);

            boolean isSelf = good.user != null ? good.user.isSelf() : false;
            new BottomShareDialog().showDelete(isSelf).setOnShareItemClickListener(mShareItemClickListener).show(getSupportFragmentManager());
        }
    }

    private void showGoodImageAndContent(final Good good) {
        // The adapter is created once and afterwards only given the new good, and the pager goes
        // back to the first image.
        if (mGoodImagePagerAdapter == null) {
            mGoodImagePagerAdapter = new GoodImagePagerAdapter(this, good, null);
            mGoodImagePagerAdapter.setViewPager(vpGoodImage);
            vpGoodImage.setAdapter(mGoodImagePagerAdapter);
        } else {
            mGoodImagePagerAdapter.setGood(good, null);
        }

        vpGoodImage.setCurrentItem(0);

        // Old listeners are removed first, so repeated calls do not stack listeners that still
        // hold an earlier good.
        vpGoodImage.clearOnPageChangeListeners();
        vpGoodImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so with 3 images position 1 shows "2/3".
                tvPageIndex.setText((position + 1) + "/" + good.images.size());
            }
        });

        // The counter is shown only for two or more images and starts at "1/n"; good.images must
        // be non-null here.
        if (good.images.size() > 1) {
            tvPageIndex.setVisibility(View.VISIBLE);
            tvPageIndex.setText("1/" + good.images.size());
        } else {
            tvPageIndex.setVisibility(View.GONE);
        }

        collapsibleTextView.setText(good.content);
    }

    private void showTopics(Good good) {
        if (good.topics != null && !good.topics.isEmpty()) {
            rvGoodTopic.setVisibility(View.VISIBLE);
            // A new adapter is built for each good, and the whole row is hidden when there are no
            // topics.
            GoodTopicAdapter adapter = new GoodTopicAdapter(good.topics, this);
            rvGoodTopic.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            rvGoodTopic.setVisibility(View.GONE);
        }
    }

    private void showComment(Good good) {
        avatarCurrentUser.loadAvatar(AccountManager.getInstance().getUser(), mImageLoader);
        avatarCurrentUser.setIsCanClickToUser(false);

        CommentAdapter commentAdapter = new CommentAdapter(this, good.comments, mImageLoader);
        lvComments.setAdapter(commentAdapter);

        // The "all comments" link and divider appear only above 3 comments: a count of 4 shows
        // them, and 3 hides them.
        if (good.commentCount > 3) {
            tvMoreComments.setText("全部" + good.commentCount + "条评论");
            tvMoreComments.setVisibility(View.VISIBLE);
            vBottomLine.setVisibility(View.VISIBLE);
        } else {
            tvMoreComments.setVisibility(View.GONE);
            vBottomLine.setVisibility(View.GONE);
        }
    }

    private void showRecommendTopic(Good good) {
        // The row is hidden when the list is null or empty, but the adapter is still set in either
        // case.
        flvTopics.setVisibility(good.recommendTopics != null && !good.recommendTopics.isEmpty() ? View.VISIBLE : View.GONE);

        RecommendTopicAdapter adapter = new RecommendTopicAdapter(good.recommendTopics, mImageLoader);
        rvRecommendTopic.setAdapter(adapter);
    }

    private void showFavoriteState(long favoriteId) {
        // Favorited goods get a white button with the tab color as text; otherwise the button is
        // pink with white text.
        if (favoriteId > 0) {
            favoriteGoodDetail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            favoriteGoodDetail.setTextColor(getResources().getColor(R.color.good_bottom_tab));
        } else {
            favoriteGoodDetail.setBackgroundColor(getResources().getColor(R.color.colorPink));
            favoriteGoodDetail.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    @Override
    public void refresh() {
        // The flag must be set before the presenter reloads, so the next showGoodDetail knows to
        // skip the pager rebuild.
        mPullToRefresh = true;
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
}
