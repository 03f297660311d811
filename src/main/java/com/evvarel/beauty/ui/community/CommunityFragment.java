/*
 * Shows the community feed as a pull-to-refresh list with a banner header. init builds a list
 * presenter and an adapter through RefreshLoadMoreDelegate, inflates the header and sets up
 * dividers, then passes the list presenter to a CommunityListBinder. Page requests from the list
 * presenter are forwarded to the community presenter, which arrives later through setPresenter.
 * The fragment also acts as that presenter's view: refresh, load-more and paging-state calls pass
 * through to the presenter or the delegate, and showCustomBanner shows or hides the banner pager
 * in the header.
 */
package com.evvarel.beauty.ui.community;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseViewHolder;
import com.evvarel.beauty.common.ListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate.RefreshLoadMoreListener;
import com.evvarel.beauty.component.statistics.StatisticsAgent;
import com.evvarel.beauty.data.model.CommunityFeed;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.widget.IndicatorDot;
import com.evvarel.beauty.ui.community.viewholder.QuestionViewHolder;
import com.evvarel.beauty.ui.community.viewholder.RecommendationViewHolder;
import com.evvarel.meiya.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Observable;

public class CommunityFragment extends BaseFragment implements RefreshLoadMoreListener, CommunityContract.CommunityView {

    /**
     * Page name reported to StatisticsAgent when the fragment resumes and when it pauses.
     */
    private static final String UMENG_PAGE_NAME_COMMUNITY = "社区";

    @BindView(R.id.myRecyclerView_community)
    MyPtrWithRecyclerView myRecyclerViewCommunity;


    private BaseRecyclerAdapter mAdapter;
    private CommunityContract.CommunityPresenter mPresenter;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private ListPresenter<CommunityFeed> mListPresenter;

    /**
     * Header views. initHeaderView looks them up by hand because the header is inflated separately
     * from the fragment layout.
     */
    View viewCommunityLine;
    FrameLayout flCommunity;
    ViewPager vpCommunityBanner;
    IndicatorDot vpCommunityDot;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_community;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run first. The builder chain evaluates createPresenter() before createRcvAdapter
        // reads mListPresenter.getList(), and the binder created on the last line also uses
        // mListPresenter.
        initRefreshDelegate();
        initHeaderView();
        initView();
        new CommunityListBinder(this, mListPresenter);
    }

    private void initView() {
        //列表分割线
        myRecyclerViewCommunity.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divide_community_feed).sizeResId(R.dimen.divide_community_item_height).visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        // No divider is drawn for adapter position 0.
                        return (position == 0);
                    }
                }).build());
        myRecyclerViewCommunity.setup();
    }

    private void initRefreshDelegate() {
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewCommunity, getLayoutManager())
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getList()))
                .setListener(this)
                .build();
    }

    private void initHeaderView() {
        // Inflated with no parent and not attached; setHeaderView below places it in the list.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_community, null, false);
        viewCommunityLine = headerView.findViewById(R.id.view_community_line);
        flCommunity = (FrameLayout) headerView.findViewById(R.id.fl_community);
        vpCommunityBanner = (ViewPager) headerView.findViewById(R.id.vp_community_banner);
        vpCommunityDot = (IndicatorDot) headerView.findViewById(R.id.vp_community_dot);
        myRecyclerViewCommunity.setHeaderView(headerView);
    }

    @Override
    public void setPresenter(CommunityContract.CommunityPresenter presenter) {
        mPresenter = presenter;
        // start runs as soon as the presenter is received.
        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsAgent.getInstance().onPageStart(UMENG_PAGE_NAME_COMMUNITY);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsAgent.getInstance().onPageEnd(UMENG_PAGE_NAME_COMMUNITY);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes setPresenter has already run; if mPresenter is still null, this line throws.
        mPresenter.destroy();
    }

    private RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    private BaseRecyclerAdapter createRcvAdapter(List<CommunityFeed> communityFeedList) {
        mAdapter = new BaseRecyclerAdapter<CommunityFeed>(communityFeedList) {
            @Override
            protected BaseViewHolder createViewHolder(Object itemType) {
                // getItemType below yields a Boolean. For example, an item whose
                // questionOrRecommendation is null gives true and a RecommendationViewHolder; a
                // non-null one gives false and a QuestionViewHolder. Any other type throws.
                if (itemType instanceof Boolean) {
                    return ((Boolean) itemType) ? new RecommendationViewHolder() : new QuestionViewHolder();
                }
                throw new IllegalArgumentException("不合法的 item 类型");
            }

            @Override
            protected Object getItemType(CommunityFeed item) {
                return item.questionOrRecommendation == null;
            }
        };
        return mAdapter;
    }

    private ListPresenter<CommunityFeed> createPresenter() {
        mListPresenter = new ListPresenter<CommunityFeed>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<CommunityFeed>>> request(int page, int pageCount, long lastId) {
                // mPresenter is read when a request is made, not when this object is built, so it
                // must be set before the first page request.
                return mPresenter.request(page, pageCount, lastId);
            }
        };
        return mListPresenter;
    }


    @Override
    public void refresh() {
        mPresenter.refreshData();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMore();
    }

    @Override
    public boolean canLoadMore() {
        return mPresenter.canLoadMore();
    }

    @Override
    public void setFooterViewState(int state) {
        // The state value is applied to the list footer through the delegate.
        mRefreshLoadMoreDelegate.setFooterState(state);
    }

    @Override
    public void setListViewState(int state) {
        mRefreshLoadMoreDelegate.setListState(state);
    }

    @Override
    public void completeRefresh() {
        mRefreshLoadMoreDelegate.finishRefresh();
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showToast(toast);
    }

    @Override
    public void showCustomBanner(List<CustomBanner> customBanners) {
        if (customBanners != null && !customBanners.isEmpty()) {
            viewCommunityLine.setVisibility(View.GONE);
            flCommunity.setVisibility(View.VISIBLE);
            vpCommunityBanner.setAdapter(new CommunityBannerPageAdapter(customBanners));
            // A fresh adapter replaces any earlier one. Old listeners are cleared so that repeated
            // calls do not stack duplicate dot updates.
            vpCommunityBanner.clearOnPageChangeListeners();
            vpCommunityBanner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    vpCommunityDot.setCurrentItem(position);
                }
            });

            // The indicator is sized to the banner count and reset to the first dot, matching the
            // new adapter, which starts at page 0.
            vpCommunityDot.setIndicatorNum(customBanners.size());
            vpCommunityDot.setCurrentItem(0);
        } else {
            // A null or empty banner list hides the pager frame and shows viewCommunityLine
            // instead.
            flCommunity.setVisibility(View.GONE);
            viewCommunityLine.setVisibility(View.VISIBLE);
        }
    }
}
