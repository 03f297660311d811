/*
 * Base for a paged list tab on the Me screen. Subclasses supply the page request, row delegates,
 * row type keys and the floating date bar's content; this class runs refresh, load-more,
 * item-click navigation and the bar's scroll behaviour. init builds the list presenter, adapter
 * and refresh delegate, then attaches click and scroll listeners. Becoming visible or pulling down
 * calls refresh, which replaces the data, and loadMore appends the next page. Both requests share
 * mDataList, mLastData and the join flag under one CompositeSubscription, and isRefresh and
 * isLoadMore keep them from overlapping through canLoadMore.
 */
package com.evvarel.beauty.ui.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.ContentRouter;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.Feature;
import com.evvarel.beauty.data.model.FeedModel;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.data.model.MyLike;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.answer.detail.AnswerDetailActivity;
import com.evvarel.beauty.ui.channel.detail.ChannelDetailActivity;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.beauty.ui.main.ViewPagerBaseFragment;
import com.evvarel.beauty.ui.question.detail.QuestionDetailActivity;
import com.evvarel.beauty.ui.tutorial.TutorialActivity;
import com.evvarel.beauty.ui.video.TutorialLauncher;
import com.evvarel.meiya.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 收藏页抽象类
 */
public abstract class MeTabAbstractFragment<T> extends ViewPagerBaseFragment implements RefreshLoadMoreDelegate.RefreshLoadMoreListener {
    //当前数据页的用户id
    protected long mUserId;
    //是否可下拉刷新加载
    protected boolean mCanRefresh = true;
    //收藏列表的RecyclerView,下拉刷新、加载更多框架
    @BindView(R.id.rlv_favorite)
    public MyPtrWithRecyclerView mRlvTab;
    //浮动栏
    @BindView(R.id.tv_favorite_date)
    protected MyTextView mTvTabDate;
    //请求接口的源数据
    protected BaseListPresenter<T> mListPresenter;
    //recyclerView的适配器
    private BaseRecyclerAdapter mTabAdapter;
    //接口的源数据集合
    protected List<T> mDataList;
    //文字的高度 由tabview设置 用于适配item移动时防止重叠
    private int mTvHeight;
    //用于RecyclerView的下拉监听、头部监听、list适配器之间对接数据
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    /**
     * Shared by the RecyclerView and the scroll listener, which reads item counts and the first
     * visible position from it.
     */
    LinearLayoutManager mLayoutManager;
    /**
     * Last item of mDataList after a successful page; null after a refresh starts or after a
     * load-more returns an empty page.
     */
    protected T mLastData;
    //获取当前RecyclerView item的位置 当悬浮栏滑动时根据这个位置检索时间数据集合存放的这个位置识别date
    private int mCurrentPosition = 0;
    /**
     * Holds every refresh and load-more request so onDestroy can cancel them.
     */
    private CompositeSubscription mSubscription;
    //是否是下拉刷新
    private boolean isRefresh = false;
    //是否是上啦加载更多
    private boolean isLoadMore = false;
    /**
     * Set once the join view has been added in the current refresh cycle, so addJoin runs at most
     * once until the next refresh resets it.
     */
    private boolean mHasAddJoinData;

    /**
     * Bundle keys under which the user id and the refresh flag survive fragment recreation.
     */
    private static final String KEY_USER_ID = "me_tab_user_id";
    private static final String KEY_CAN_REFRESH = "me_tab_can_refresh";

    /**
     * Leaves mUserId at 0 and mCanRefresh at true. Android recreates fragments through their
     * public no-argument constructors; onCreate then restores both from the saved state.
     */
    protected MeTabAbstractFragment() {

    }

    /**
     * Sets the user whose data the tab shows; pull-to-refresh stays enabled.
     */
    protected MeTabAbstractFragment(long userId) {
        mUserId = userId;
    }

    /**
     * Passing canRefresh false disables pull-to-refresh, because the refresh listener's canRefresh
     * returns this flag.
     */
    protected MeTabAbstractFragment(long userId, boolean canRefresh) {
        mUserId = userId;
        mCanRefresh = canRefresh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the user-id key was saved, so a first creation keeps the values set
        // by the constructor.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_USER_ID)) {
            mUserId = savedInstanceState.getLong(KEY_USER_ID);
            mCanRefresh = savedInstanceState.getBoolean(KEY_CAN_REFRESH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves both values so that the no-argument constructor path can restore them in onCreate.
        outState.putLong(KEY_USER_ID, mUserId);
        outState.putBoolean(KEY_CAN_REFRESH, mCanRefresh);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_favorite;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The subscription holder and the data list must exist before any request can complete
        // into them.
        mSubscription = new CompositeSubscription();
        mDataList = new ArrayList<>();
        // Must run before the click listener below, because it creates mTabAdapter.
        initRefreshDelegate();
        initView();
        //tab的item点击事件
        mTabAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads from the adapter's own data, so the position maps to the row that was
                // drawn.
                Object obj = mTabAdapter.getData().get(position);
                if (obj instanceof MeTabData) {
                    MeTabData meTabData = (MeTabData) obj;
                    // Navigation picks one branch by feedableType and, for wrapper types such as
                    // Favorite, Like, Follow and Order, also by the contextable's type. For
                    // example, feedableType Like with contextableType Good and a Good model opens
                    // that good's detail page. Types that match no branch do nothing.
                    String feedableType = meTabData.feedableType;
                    String contextableType = meTabData.contextableType;
                    FeedModel currentFeedModel = meTabData.model;
                    FeedModel contextableModel = meTabData.contextable;
                    if (feedableType.equals("Answer")) {
                        long id = ((Answer) currentFeedModel).id;
                        AnswerDetailActivity.start(mActivity, id);
                    }
                    if (feedableType.equals("Question")) {
                        long id = ((Question) currentFeedModel).id;
                        QuestionDetailActivity.start(mActivity, id);
                    }
                    if (feedableType.equals("Tutorial") && currentFeedModel instanceof Tutorial) {
                        TutorialLauncher.start(mActivity, (Tutorial) currentFeedModel);
                    }
                    if (feedableType.equals("Good") && currentFeedModel instanceof Good) {
                        GoodDetailActivity.start(((Good) currentFeedModel).id);
                    }
                    // A favorite points at the favorited content through contextable, so the
                    // target comes from contextableType rather than from the feed model.
                    if (feedableType.equals("Favorite")) {
                        if (contextableType.equals("Tutorial") && contextableModel instanceof Tutorial) {
                            TutorialLauncher.start(mActivity, (Tutorial) contextableModel);
                        }
                        if (contextableType.equals("Answer") && contextableModel instanceof Answer) {
                            long id = ((Answer) contextableModel).id;
                            AnswerDetailActivity.start(mActivity, id);
                        }
                        if (contextableType.equals("Good") && contextableModel instanceof Good) {
                            GoodDetailActivity.start(((Good) contextableModel).id);
                        }
                        if (contextableType.equals("Feature") && contextableModel instanceof Feature) {
                            Feature feature = (Feature) contextableModel;
                            new ContentRouter(mActivity).open("Feature", feature.id, feature);
                        }
                    }

                    // Follow rows open a question only when the followed content is a Question.
                    if (feedableType.equals("Follow") && contextableType.equals("Question") && contextableModel instanceof Question) {
                        long id = ((Question) contextableModel).id;
                        QuestionDetailActivity.start(mActivity, id);
                    }
                    if (feedableType.equals("Like")) {
                        if (contextableType.equals("Answer") && contextableModel instanceof Answer) {
                            long id = ((Answer) contextableModel).id;
                            AnswerDetailActivity.start(mActivity, id);
                        }
                        if (contextableType.equals("Good") && contextableModel instanceof Good) {
                            GoodDetailActivity.start(((Good) contextableModel).id);
                        }
                        if (contextableType.equals("Tutorial") && contextableModel instanceof Tutorial) {
                            TutorialLauncher.start(mActivity, (Tutorial) contextableModel);
                        }
                        if (contextableType.equals("Feature") && contextableModel instanceof Feature) {
                            Feature feature = (Feature) contextableModel;
                            new ContentRouter(mActivity).open("Feature", feature.id, feature);
                        }
                    }
                    // Order rows open the ordered channel and pass along whether it is a preview.
                    if (feedableType.equals("Order") && contextableType.equals("Channel") && contextableModel instanceof Channel) {
                        Channel channel = (Channel) contextableModel;
                        ChannelDetailActivity.start(mActivity, channel.id, channel.isPreview());
                    }
                }
                //喜欢
                if (obj instanceof MyLike) {
                    // Liked items carry their target in model, typed by likeableType.
                    MyLike myLike = (MyLike) obj;
                    if (myLike.likeableType.equals("Answer")) {
                        long id = ((Answer) myLike.model).id;
                        AnswerDetailActivity.start(mActivity, id);
                    }
                    if (myLike.likeableType.equals("Question")) {
                        long id = ((Question) myLike.model).id;
                        QuestionDetailActivity.start(mActivity, id);
                    }
                    if (myLike.likeableType.equals("Tutorial")) {
                        long id = ((Tutorial) myLike.model).id;
                        //喜欢里面的教程,无论是否预览权限,都跳转到教程页处理,此处预览参数传给true
                        TutorialActivity.start(mActivity, id, true);
                    }
                }

            }
        });
        //RecyclerView的listener
        mRlvTab.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mTvTabDate != null) {
                    // The bar's height is re-read on every scroll state change, because onScrolled
                    // uses it to decide how far to push the bar up.
                    mTvHeight = mTvTabDate.getHeight();
                }
                // Image loading pauses while the list is dragged or settling and resumes once it
                // is idle.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING: // 1 手指拖动
                    case RecyclerView.SCROLL_STATE_SETTLING: // 2 自动滚动
                        FrescoImageLoader.pauseFetching();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:   // 0
                        FrescoImageLoader.resumeFetching();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Looks at the row after the current one only while mCurrentPosition is below the
                // item count minus 2, e.g. up to 7 with 10 items.
                if (mCurrentPosition < mLayoutManager.getItemCount() - 2) {
                    final ViewGroup textLineView = (ViewGroup) mLayoutManager.findViewByPosition(mCurrentPosition + 1);
                    if (null != textLineView) {
                        View tv = textLineView.getChildAt(0);
                        if (tv instanceof TextView) {
                            if (((TextView) tv).getVisibility() == View.VISIBLE) { //数据设置了文本显示则显示下个元素
                                // A visible first-child TextView marks the next row as a date
                                // header. When that row's top is within the bar's height, the bar
                                // is shifted up by the overlap: height 40 and top 25 give
                                // setY(-15), while top 50 puts the bar back at 0.
                                if (textLineView.getTop() <= mTvHeight) {
                                    mTvTabDate.setY(-(mTvHeight - textLineView.getTop()));
                                } else {
                                    mTvTabDate.setY(0);
                                }
                            }
                        }
                    }
                }
                // findFirstVisibleItemPosition gives -1 when nothing is laid out. Positions at or
                // past the presenter's item count are also skipped, so get stays in range.
                int firstPosition = mLayoutManager.findFirstVisibleItemPosition();
                if (mCurrentPosition != firstPosition && firstPosition >= 0
                        && firstPosition < mListPresenter.getItems().size()) {
                    // The bar is updated only when the first visible row changes, not on every
                    // scroll step.
                    mCurrentPosition = firstPosition;
                    updateSuspensionBar(mListPresenter.getItems().get(mCurrentPosition));
                }
            }
        });
    }

    /**
     * Hook for subclasses, called from init after the refresh delegate is built and before the
     * listeners are attached.
     */
    protected void initView() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Each time the tab becomes visible it calls refresh, so switching back to it reloads the
        // list.
        if (isVisible) {
            refresh();
        }
    }

    private void initRefreshDelegate() {
        mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        // The chain is evaluated left to right, so createPresenter assigns mListPresenter before
        // createRcvAdapter reads its items; reading mListPresenter before createPresenter runs
        // would hit null.
        mRefreshLoadMoreDelegate = new
                RefreshLoadMoreDelegate().
                setViews(mRlvTab, mLayoutManager).
                setListPresenter(createPresenter()).
                setAdapter(createRcvAdapter(mListPresenter.getItems())).
                setListener(this)
                .build();
        //下拉刷新的callback
        mRlvTab.setOnRefreshListener(new MyPtrWithRecyclerView.RefreshListener() {
            @Override
            protected void onRefresh() {
                MeTabAbstractFragment.this.refresh();
            }

            @Override
            protected boolean canRefresh() {
                // Read on each pull, so the flag set by the constructor or restored in onCreate
                // decides whether pulling refreshes.
                return mCanRefresh;
            }
        });
    }


    private BaseListPresenter<T> createPresenter() {
        // Each page request is forwarded to the subclass's getData with the presenter's page size,
        // page number and offset.
        mListPresenter = new BaseListPresenter<T>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<T>>> requestPage(int pageSize, int page, long pageOffset) {
                return getData(pageSize, page, pageOffset);
            }
        };
        // The page size comes from the overridable setPerpage, which returns 30 unless a subclass
        // changes it.
        mListPresenter.setPerPage(setPerpage());
        return mListPresenter;
    }

    /**
     * @return 每页数量
     */
    protected int setPerpage() {
        return 30;
    }


    /**
     * 返回feed的类型
     */
    protected String setFeedType() {
        return "";
    }

    /**
     * @return 上下文的类型
     */
    protected String setContextType() {
        return "";
    }

    /**
     * 根据item的type获取不同的itemLayout
     *
     * @param item
     * @return 当前item的类型
     */
    protected Object setItemType(T item) {
        // By default every item gets the same key; subclasses return distinct keys so that newItem
        // can build a different layout per type.
        return "";
    }


    private BaseRecyclerAdapter createRcvAdapter(List<T> data) {
        // Both row-type decisions go to subclass hooks: getItemType asks setItemType for a key,
        // and createItemDelegate passes that key to newItem.
        mTabAdapter = new BaseRecyclerAdapter<T>(data) {

            @Override
            protected ItemViewDelegate createItemDelegate(Object itemType) {
                return MeTabAbstractFragment.this.newItem(itemType);
            }

            @Override
            protected Object getItemType(T t) {
                return MeTabAbstractFragment.this.setItemType(t);
            }
        };

        return mTabAdapter;
    }


    @Override
    public void refresh() {
        // Resets the per-cycle state first: the last item, the join flag and the in-flight flags,
        // so canLoadMore returns false until this request finishes.
        mLastData = null;
        mHasAddJoinData = false;
        isRefresh = true;
        isLoadMore = false;
        Subscription s = mListPresenter.refresh()
                .compose(RxUtils.<HttpResponseWithPagination<List<T>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<T>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<T>> response) {
                        // A non-empty page replaces mDataList and scrolls to the top, and it sets
                        // the footer when the presenter reports no more pages. An empty or null
                        // page switches the delegate to a different list state instead.
                        if (response.data != null && !response.data.isEmpty()) {
                            mRefreshLoadMoreDelegate.setListState(4);
                            mDataList.clear();
                            mDataList.addAll(response.data);
                            //滚动到第一位
                            mRlvTab.
                                    getRecyclerView().
                                    scrollToPosition(0);
                            if (!mListPresenter.getHasMore()) {
                                mRefreshLoadMoreDelegate.setFooterState(1);
                            }
                        } else {
                            mRefreshLoadMoreDelegate.setListState(3);
                        }
                        //当这页数据全部显示后 添加 join 展示页
                        if (hasNoMoreData(response.pagination)) {
                            // hasNoMoreData is checked even for an empty page, so a single last
                            // page still gets the join view.
                            addJoin();
                            mHasAddJoinData = true;
                        }
                        mTabAdapter.notifyDataSetChanged();
                        mRlvTab.finishRefresh();
                        // The date bar is hidden after every non-empty refresh; nothing in this
                        // class shows it again.
                        if (!mDataList.isEmpty()) {
                            mLastData = mDataList.get(mDataList.size() - 1);
                            mTvTabDate.setVisibility(View.GONE);
                        }
                        onCompleted();
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        ToastUtils.showToast(exception.getMessage());
                        // A failed refresh leaves mDataList as it was, sets footer state 2 and
                        // then ends the cycle through onCompleted.
                        mRlvTab.setFooterState(2);
                        onCompleted();

                    }

                    // Clears isRefresh so canLoadMore allows paging again, and finishes the
                    // pull-to-refresh whichever way the request ended; both onSuccess and
                    // onApiError call it explicitly.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        isRefresh = false;
                        mRlvTab.finishRefresh();
                    }
                });
        // Registered so that onDestroy can cancel the request if the fragment goes away first.
        mSubscription.add(s);
    }

    //当列表没有更多数据的时候 显示join页面
    protected void addJoin() {
    }

    /**
     * Returns false while a refresh or a load-more is running, so only one page request is in
     * flight at a time.
     */
    @Override
    public boolean canLoadMore() {
        return !isRefresh && !isLoadMore;
    }

    @Override
    public void loadMore() {
        // Setting isLoadMore first makes canLoadMore refuse further calls until onCompleted clears
        // it.
        isLoadMore = true;
        isRefresh = false;
        Subscription s = mListPresenter.loadMore()
                .compose(RxUtils.<HttpResponseWithPagination<List<T>>>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<HttpResponseWithPagination<List<T>>>() {
                    @Override
                    public void onSuccess(HttpResponseWithPagination<List<T>> response) {
                        // The footer follows the presenter's hasMore after this page: state 1 when
                        // no pages remain, 3 otherwise.
                        if (!mListPresenter.getHasMore()) {
                            mRlvTab.setFooterState(1);
                        } else {
                            mRlvTab.setFooterState(3);
                        }
                        // Appends the new page. mLastData then becomes the last item, but an empty
                        // or null page resets it to null; pages of 30 and then 0 items end with
                        // mLastData null.
                        if (response.data != null) {
                            mDataList.addAll(response.data);
                        }
                        if (!mDataList.isEmpty()) {
                            mLastData = mDataList.get(mDataList.size() - 1);
                        }
                        if (response.data == null || response.data.size() == 0) {
                            mLastData = null;
                        }
                        // The join flag stops a load-more from adding the join view again when
                        // refresh or an earlier load-more already added it.
                        if (hasNoMoreData(response.pagination) && !mHasAddJoinData) {
                            addJoin();
                            mHasAddJoinData = true;
                        }
                        onCompleted();
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        mRlvTab.setFooterState(2);
                        onCompleted();

                    }

                    // Notifying the adapter here covers success and failure alike, because both
                    // paths end in onCompleted.
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        isLoadMore = false;
                        mTabAdapter.notifyDataSetChanged();
                        mRlvTab.finishRefresh();
                    }
                });
        mSubscription.add(s);
    }

    /**
     * 判断是否还有更多数据
     *
     * @param page
     * @return
     */
    public boolean hasNoMoreData(HttpResponseWithPagination.Pagination page) {
        // True once the current page has reached the last page, e.g. page 3 of 3 or 4 of 3; false
        // for 2 of 3.
        return page.currentPage >= page.lastPage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear cancels the outstanding requests but, unlike unsubscribe, leaves the composite
        // usable.
        mSubscription.clear();
    }

    /**
     * pageSize comes from setPerpage. page and offset are passed through from the presenter.
     */
    protected abstract Observable<HttpResponseWithPagination<List<T>>> getData(int pageSize, int page, long offset);

    /**
     * Builds the row delegate for a type key returned by setItemType.
     */
    protected abstract ItemViewDelegate newItem(Object obj);

    /**
     * Called from onScrolled with the first visible item whenever that position changes, to fill
     * the floating date bar.
     */
    protected abstract void updateSuspensionBar(T t);

}
