/*
 * Shows goods in a two-column vertical staggered grid with pull-to-refresh and load-more, plus a
 * header strip that tracks goods being published. A generic list presenter holds and pages the
 * items but fetches each page through the goods presenter. The View and listener callbacks relay
 * states and gestures between the refresh delegate and that presenter. A publish request goes to
 * the publish manager, and only one it accepts is shown in the header's publishing layout.
 */
package com.evvarel.beauty.ui.good;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.ui.BaseFragment;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.loader.ImageLoader;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;
import com.evvarel.beauty.ui.good.publish.publishing.GoodPublishManager;
import com.evvarel.beauty.ui.good.publish.publishing.view.PublishingLayout;
import com.evvarel.beauty.ui.good.publish.success.GoodPublishSuccessActivity;
import com.evvarel.meiya.R;

import java.util.List;

import rx.Observable;

public class GoodFragment extends BaseFragment
        implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, GoodContract.View {

    @BindView(R.id.myRecyclerView_good)
    MyPtrWithRecyclerView myRecyclerViewGood;

    private ImageLoader mImageLoader;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private BaseListPresenter<Good> mListPresenter;
    private GoodAdapter mGoodAdapter;
    private GoodContract.Presenter mPresenter;
    private GoodPublishManager mGoodPublishManager;
    private PublishingLayout mPublishingLayout;
    LinearLayout llPublishing;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_good;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // initHeaderView must run before initView, because initView attaches the publishing layout
        // to llPublishing, which exists only once the header has been inflated.
        mImageLoader = new ImageLoader();
        initRefreshDelegate();
        initHeaderView();
        initView();
        new GoodPresenter(this, mListPresenter);
    }

    private void initRefreshDelegate() {
        // As the chain is evaluated left to right, createPresenter assigns mListPresenter before
        // getItems is called for the adapter; the adapter works over that item list.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewGood, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    private BaseListPresenter<Good> createPresenter() {
        mListPresenter = new BaseListPresenter<Good>(true) {

            @Override
            protected Observable<HttpResponseWithPagination<List<Good>>> requestPage(int pageSize, int page, long pageOffset) {
                // mPresenter must be set through setPresenter before the first page is requested.
                return mPresenter.request(pageSize, page, pageOffset);
            }
        };

        return mListPresenter;
    }

    private RecyclerView.Adapter createRcvAdapter(List<Good> list) {
        mGoodAdapter = new GoodAdapter(mImageLoader, list, 0);
        return mGoodAdapter;
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_good, null, false);
        // Found by hand in the header rather than bound, since the header is inflated separately
        // from the fragment's content layout.
        llPublishing = (LinearLayout) headerView.findViewById(R.id.llPublishing);
        myRecyclerViewGood.setHeaderView(headerView);
    }

    private void initView() {
        mGoodPublishManager = GoodPublishManager.getInstance(getActivity());
        mPublishingLayout = new PublishingLayout(getActivity());
        mPublishingLayout.attach(llPublishing, mGoodPublishManager);
    }

    @Override
    public void setPresenter(GoodContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The publishing layout's refresh is stopped as the view goes away, before the presenter
        // itself is destroyed.
        mPublishingLayout.stopRefresh();
        mPresenter.destroy();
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
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void publishGood(GoodPublishData data) {
        // If publish returns false, nothing is added to the publishing strip and the list does not
        // scroll.
        if (mGoodPublishManager.publish(data)) {
            mPublishingLayout.addByRequest(data);
            // 滚动到第一条
            myRecyclerViewGood.scrollToPosition(0);
        }
    }

    @Override
    public void publishGoodSuccess(Good better) {
        // Opens the success screen for the published good.
        GoodPublishSuccessActivity.start(getActivity(), better);
    }

    /**
     * Refresh and load-more gestures from the delegate are forwarded unchanged to the goods
     * presenter.
     */
    @Override
    public void refresh() {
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
