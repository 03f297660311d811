/*
 * Shows the discover screen: a pull-to-refresh, two-column staggered grid of goods under a header
 * that holds a publishing-progress area, a cycling banner, hot questions and a horizontal topic
 * strip. init wires the refresh and load-more delegate, the header, the top bar and the publish
 * views, and then constructs a DiscoverPresenter with the list presenter. The fragment holds the
 * presenter only through setPresenter. Each goods page request from BaseListPresenter, and each
 * refresh or load-more callback from the delegate, is forwarded to that presenter. Results come
 * back through the DiscoverView methods, which fill the adapters and toggle header sections.
 */
package com.evvarel.beauty.ui.discover;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jakewharton.rxbinding.view.RxView;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.DrawableCenterTextView;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.LoadMoreScrollListener;
import com.evvarel.baselibrary.view.recycleview.MyRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.widget.banner.BaseCyclePageChangeListener;
import com.evvarel.beauty.ui.discover.item.ItemGoodBannerTopic;
import com.evvarel.beauty.ui.discover.item.ItemHotQuestion;
import com.evvarel.beauty.ui.good.GoodAdapter;
import com.evvarel.beauty.ui.good.detail.GoodDetailActivity;
import com.evvarel.beauty.ui.good.publish.GoodPublishEntry;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;
import com.evvarel.beauty.ui.good.publish.data.PublishSelection;
import com.evvarel.beauty.ui.good.publish.publishing.GoodPublishManager;
import com.evvarel.beauty.ui.good.publish.publishing.view.PublishingLayout;
import com.evvarel.beauty.ui.question.list.QuestionListActivity;
import com.evvarel.beauty.ui.question.publish.InputQuestionTilteActivity;
import com.evvarel.beauty.ui.react.MyReactActivity;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.meiya.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class DiscoverFragment extends BaseFragment implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, DiscoverContract.DiscoverView {
    @BindView(R.id.tv_discover_search)
    DrawableCenterTextView tvDiscoverSearch;
    @BindView(R.id.tv_discover_publish)
    MyTextView tvDiscoverPublish;
    @BindView(R.id.myRecyclerView_discover)
    MyPtrWithRecyclerView myRecyclerViewDiscover;

    //头部View
    private FrameLayout flDiscoverBanner;
    private MyTextView tvDiscoverBannerIndex;
    private ViewPager vpDiscoverBanner;
    private FrameLayout flDiscoverQuestion;
    private MyTextView tvDiscoverMoreQuestion;
    private MyRecyclerView rcvDiscoverQuestion;
    private MyTextView tvDiscoverGood;
    private MyRecyclerView rcvDiscoverGood;
    private LinearLayout llPublishing;

    /**
     * Set by setCanAskQuestion and read by showTvPublish when choosing the publish button color.
     */
    private boolean mCanAskQuestion = false;

    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    /**
     * Null until setPresenter runs; the list presenter's requestPage and the delegate callbacks
     * dereference it.
     */
    private DiscoverContract.DiscoverPresenter mPresenter;
    /**
     * Assigned inside createPresenter during initRefreshDelegate, so it is non-null by the time
     * init passes it to DiscoverPresenter.
     */
    private BaseListPresenter<Good> mListPresenter;
    private GoodAdapter mGoodAdapter;
    private PublishingLayout mPublishingLayout;
    private GoodPublishManager mGoodPublishManager;
    private FrescoImageLoader mImageLoader;

    /**
     * Created together with mBannerPageAdapter on the first non-empty showBanner, so it stays null
     * if no banner was ever shown.
     */
    private BaseCyclePageChangeListener mBaseCyclePageChangeListener;
    private BannerPageAdapter mBannerPageAdapter;
    /**
     * Created lazily by showTopicBanner; showMoreTopicBanner appends to it only once it exists.
     */
    private BaseRecyclerAdapter<CustomBanner> mTopicBannerAdapter;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_beauty_discover;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mImageLoader = new FrescoImageLoader();
        // Order matters here: mImageLoader must exist before the goods adapter is built inside
        // initRefreshDelegate, and initHeaderView must find llPublishing before
        // initGoodPublishView hands it to PublishingLayout.
        initRefreshDelegate();
        initHeaderView();
        initView();
        initGoodPublishView();

        new DiscoverPresenter(this, mListPresenter);
    }

    private void initRefreshDelegate() {
        myRecyclerViewDiscover.startRefresh();
        // The goods grid uses two vertical columns of a staggered layout.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewDiscover, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter())
                .setListener(this)
                .build();
    }

    private BaseListPresenter<Good> createPresenter() {
        mListPresenter = new BaseListPresenter<Good>(true) {
            @Override
            protected Observable<HttpResponseWithPagination<List<Good>>> requestPage(int pageSize, int page, long pageOffset) {
                // Evaluated only when a page is requested, so it relies on setPresenter having
                // already set mPresenter.
                return mPresenter.loadGoodsPage(pageSize, page, pageOffset);
            }
        };

        return mListPresenter;
    }

    private RecyclerView.Adapter createRcvAdapter() {
        mGoodAdapter = new GoodAdapter(mImageLoader, 0);
        return mGoodAdapter;
    }


    private void initHeaderView() {
        // Inflated with no parent, so the root's layout params from XML are not applied until
        // setHeaderView attaches the view.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_discover, null, false);
        myRecyclerViewDiscover.setHeaderView(headerView);

        llPublishing = (LinearLayout) headerView.findViewById(R.id.llPublishing);
        flDiscoverBanner = (FrameLayout) headerView.findViewById(R.id.fl_discover_banner);
        tvDiscoverBannerIndex = (MyTextView) headerView.findViewById(R.id.tv_discover_bannerIndex);
        vpDiscoverBanner = (ViewPager) headerView.findViewById(R.id.vp_discover_banner);
        flDiscoverQuestion = (FrameLayout) headerView.findViewById(R.id.fl_discover_question);
        tvDiscoverMoreQuestion = (MyTextView) headerView.findViewById(R.id.tv_discover_moreQuestion);
        rcvDiscoverQuestion = (MyRecyclerView) headerView.findViewById(R.id.rcv_discover_question);
        tvDiscoverGood = (MyTextView) headerView.findViewById(R.id.tv_discover_good);
        rcvDiscoverGood = (MyRecyclerView) headerView.findViewById(R.id.rcv_discover_good);

        //设置为线性布局
        //question
        rcvDiscoverQuestion.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvDiscoverQuestion.setHasFixedSize(true);
        //topic
        rcvDiscoverGood.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rcvDiscoverGood.setHasFixedSize(true);
        // When the horizontal topic strip is scrolled to its end, the presenter loads the next
        // topics, which arrive through showMoreTopicBanner.
        rcvDiscoverGood.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            protected void onLoadMore() {
                //topic滑动到最后一个位置后加载新话题
                mPresenter.loadMoreTopics();
            }
        });

        tvDiscoverMoreQuestion.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                QuestionListActivity.start(getActivity());

                StatsTracker.getInstance().trackMoreQuestionAnswerClick();
            }
        });
    }

    private void initView() {
        tvDiscoverPublish.setText(getString(R.string.publish_good));

        tvDiscoverSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MyReactActivity.start(getActivity());
            }
        });
        // throttleFirst passes the first click and drops the rest for two seconds; for example,
        // taps at 0 s, 1 s and 2.5 s let only the 0 s and 2.5 s taps through.
        RxView.clicks(tvDiscoverPublish).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if(!AccountManager.getInstance().isLoggedIn()) {
                    toActivity(LoginActivity.class);
                } else {

                    // The branch is chosen from the button's current text containing the
                    // ask-question string, not from mCanAskQuestion.
                    if (tvDiscoverPublish.getText().toString()
                            .contains(getString(R.string.askQuestion))) {
                        //有 "提问"
                        mPresenter.openAskQuestion();
                    } else {
                        //没有提问信息
                        mPresenter.openPublishGood();
                    }

                    // The same stat is recorded for both the ask and the publish branch, but only
                    // for logged-in users.
                    StatsTracker.getInstance().trackPublishQuestion();

                }

            }
        });
    }

    private void initGoodPublishView() {
        mGoodPublishManager = GoodPublishManager.getInstance(getActivity());
        mPublishingLayout = new PublishingLayout(getActivity());
        // llPublishing comes from the header, so this relies on initHeaderView having run first.
        mPublishingLayout.setContainer(llPublishing);
    }

    @Override
    public void setPresenter(DiscoverContract.DiscoverPresenter presenter) {
        mPresenter = presenter;
        // The presenter is started as soon as it is handed over; onDestroyView stops it again.
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_DISCOVER);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_DISCOVER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view-bound work is stopped here; banner auto scroll exists only if a banner was
        // shown, hence the null check.
        mPublishingLayout.stopRefresh();
        mPresenter.onStop();
        if (mBaseCyclePageChangeListener != null) {
            mBaseCyclePageChangeListener.stopAutoScroll();
        }

    }

    @Override
    public void setCanAskQuestion(boolean isShow) {
        mCanAskQuestion = isShow;
        // Passing true makes the color depend only on login state, black when logged in and gray
        // otherwise, regardless of isShow.
        showTvPublish(true);
    }

    /**
     * 更新"提问"字样的颜色
     */
    private void showTvPublish(boolean isLoadSuccess) {
        // Gray unless at least one flag is true and the user is logged in; for example, (false,
        // mCanAskQuestion false) gives gray, and (true, logged in) gives black.
        tvDiscoverPublish.setTextColor(isLoadSuccess || mCanAskQuestion ?
                AccountManager.getInstance().isLoggedIn() ?
                        getResources().getColor(R.color.colorBlack) : getResources().getColor(R.color.colorGray) : getResources().getColor(R.color.colorGray)//等于false 与 未登录 单独处理
        );
    }

    @Override
    public void showAskQuestion() {
        toActivity(InputQuestionTilteActivity.class);
    }

    @Override
    public void showNoAlphaDialog() {
        mMyDialogHelper.showAlertDialog(getString(R.string.askQuestion_no_alpha), getString(R.string.close), null, "", null);
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast(text);
    }

    @Override
    public void showPublishGood() {
        // Draft mode is selected on the shared publish selection before the publish entry starts.
        PublishSelection.getInstance().selectDraftMode();
        new GoodPublishEntry(getActivity()).startPublish();

        StatsTracker.getInstance().trackPublishGood(AccountManager.getInstance().getUserId() + "", 1);
    }

    @Override
    public void resetDataList(List<Good> list) {
        //下拉刷新数据
        myRecyclerViewDiscover.finishRefresh();
        mGoodAdapter.setGoods(list);
    }

    @Override
    public void addDataList(List<Good> list) {
        mGoodAdapter.addGoods(list);
    }

    @Override
    public void setFooterViewState(int state) {
        // The footer and list states are passed straight to the delegate, which owns the load-more
        // footer and the list state views.
        mRefreshLoadMoreDelegate.setFooterState(state);
    }

    @Override
    public void setListViewState(int state) {
        mRefreshLoadMoreDelegate.setListState(state);
    }

    @Override
    public void showBanner(List<CustomBanner> cycleModels) {
        // A null or empty list hides both the banner frame and the pager.
        if (cycleModels != null && !cycleModels.isEmpty()) {
            flDiscoverBanner.setVisibility(View.VISIBLE);
            vpDiscoverBanner.setVisibility(View.VISIBLE);

            // The adapter, the page listener and auto scroll are created once per pager view.
            // Later calls only swap the items and reset the position.
            if (mBannerPageAdapter == null || vpDiscoverBanner.getAdapter() == null) {
                mBannerPageAdapter = new BannerPageAdapter(getActivity(), getChildFragmentManager());
                vpDiscoverBanner.setAdapter(mBannerPageAdapter);

                mBaseCyclePageChangeListener = new BaseCyclePageChangeListener(vpDiscoverBanner);
                mBaseCyclePageChangeListener.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // The indicator counts against the adapter's real banner count rather than
                        // the pager's page count.
                        tvDiscoverBannerIndex.setText(getBannerIndex(position + 1, mBannerPageAdapter.getRealCount())); // 加1计数
                    }
                });
                vpDiscoverBanner.addOnPageChangeListener(mBaseCyclePageChangeListener);
                mBaseCyclePageChangeListener.startAutoScroll();
            }

            // The offscreen limit is the banner count plus two; for example, 3 banners give a
            // limit of 5 pages kept on each side of the current page.
            vpDiscoverBanner.setOffscreenPageLimit(cycleModels.size() + 2);
            mBannerPageAdapter.setItems(cycleModels);
            // With more than one banner the pager starts at position 1; a single banner starts at
            // 0 and hides the index text.
            vpDiscoverBanner.setCurrentItem(cycleModels.size() > 1 ? 1 : 0);
            tvDiscoverBannerIndex.setVisibility(cycleModels.size() <= 1 ? View.GONE : View.VISIBLE);
            // For 3 banners this shows "1/3", with "/3" in gray at 12 dp.
            tvDiscoverBannerIndex.setText(getBannerIndex(1, cycleModels.size()));
        } else {
            flDiscoverBanner.setVisibility(View.GONE);
            vpDiscoverBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHotQuestions(List<Question> questions) {
        if (questions != null && !questions.isEmpty()) {
            flDiscoverQuestion.setVisibility(View.VISIBLE);
            rcvDiscoverQuestion.setVisibility(View.VISIBLE);

            // A new adapter is built on every call, unlike the banner and topic views, which reuse
            // theirs.
            rcvDiscoverQuestion.setAdapter(new BaseRecyclerAdapter<Question>(questions) {
                @Override
                protected ItemViewDelegate createItemDelegate(Object viewType) {
                    return new ItemHotQuestion();
                }
            });
        } else {
            flDiscoverQuestion.setVisibility(View.GONE);
            rcvDiscoverQuestion.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTopicBanner(List<CustomBanner> topics) {
        if (topics != null && !topics.isEmpty()) {
            rcvDiscoverGood.setVisibility(View.VISIBLE);

            // The adapter is created once per strip; later calls only replace the data and scroll
            // back to the first topic.
            if (mTopicBannerAdapter == null || rcvDiscoverGood.getAdapter() == null) {
                mTopicBannerAdapter = new BaseRecyclerAdapter<CustomBanner>() {
                    @Override
                    protected ItemViewDelegate createItemDelegate(Object viewType) {
                        return new ItemGoodBannerTopic();
                    }
                };
                rcvDiscoverGood.setAdapter(mTopicBannerAdapter);
            }

            mTopicBannerAdapter.replaceData(topics);
            rcvDiscoverGood.smoothScrollToPosition(0);
        } else {
            // Only the strip is hidden here; the adapter and its data are kept.
            rcvDiscoverGood.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMoreTopicBanner(List<CustomBanner> topics) {
        // Ignored until showTopicBanner has created the adapter.
        if(mTopicBannerAdapter != null) {
            mTopicBannerAdapter.appendData(topics);
        }
    }

    @Override
    public void publishGood(GoodPublishData data) {
        // Only when the manager accepts the data does the list scroll to the top and gain a
        // progress row for it.
        if (mGoodPublishManager.publish(data)) {
            //将列表移动到顶部
            myRecyclerViewDiscover.scrollToPosition(0);
            mPublishingLayout.addByRequest(data);
        }
    }

    @Override
    public void publishGoodSuccess(Good good) {
        GoodDetailActivity.start(good.id);
    }

    @Override
    public void clearPublishGood() {
        mPublishingLayout.clear();
        // Clears both the shown progress rows and the manager's own publishing list, so neither is
        // left holding stale entries.
        mGoodPublishManager.getPublishingList().clear();
    }

    /**
     * Builds "index/total"; for example, (2, 5) gives "2/5", where "/5" is gray and 12 dp because
     * AbsoluteSizeSpan is given dip true.
     */
    private CharSequence getBannerIndex(int index, int total) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("" + index);

        SpannableString string = new SpannableString("/" + total);
        string.setSpan(new ForegroundColorSpan(MyApplication.getInstance().getResources().getColor(R.color.colorGray)),
                0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(12, true), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        stringBuilder.append(string);

        return stringBuilder;
    }

    /**
     * The three RefreshLoadMoreListener callbacks from the delegate are forwarded to the presenter
     * unchanged.
     */
    @Override
    public void refresh() {
        mPresenter.reloadGoods();
    }

    @Override
    public boolean canLoadMore() {
        return mPresenter.canLoadMore();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMoreGoods();
    }

    /**
     * Page name reported to UmengTracker in onResume and onPause.
     */
    private static final String UMENG_PAGE_NAME_DISCOVER = "交流";
}
