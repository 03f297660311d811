/*
 * Shows the user's recharge records as a pull-to-refresh, load-more list. init builds the list
 * presenter, the adapter and the refresh delegate first. It then creates a RechargePresenter,
 * whose constructor hands itself back through setPresenter and so starts the first refresh. The
 * delegate reports pull and scroll events through refresh, canLoadMore and loadMore, which pass
 * straight to the presenter. The presenter drives the delegate back through refreshCompleted and
 * the two state setters, and the list presenter fetches each page by calling the presenter's
 * fetchRecharges.
 */
package com.evvarel.beauty.ui.user.recharge;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.data.model.Recharge;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.user.recharge.RechargeContract.RechargePresenterContract;
import com.evvarel.beauty.ui.user.recharge.RechargeContract.RechargeViewContract;
import com.evvarel.meiya.R;

import java.util.List;

import rx.Observable;

public class RechargeActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, RechargeViewContract {

    @BindView(R.id.myToolBar_recharge)
    MyToolBar myToolBarRecharge;

    @BindView(R.id.myRecyclerView_recharge)
    MyPtrWithRecyclerView myRecyclerViewRecharge;

    /**
     * Built once in initRefreshDelegate. The view-contract callbacks forward finish and state
     * changes to it, so it must exist before the presenter is created.
     */
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private BaseRecyclerAdapter mRechargeAdapter;

    /**
     * Created inside initRefreshDelegate and passed to RechargePresenter in init, so the delegate
     * and the presenter both work on this one instance.
     */
    private BaseListPresenter<Recharge> mListPresenter;
    private RechargePresenterContract mPresenter;


    @Override
    protected int setContentLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        initRefreshDelegate();

        initView();

        // Must come after initRefreshDelegate, because mListPresenter is null before it runs; the
        // constructor calls setPresenter, which triggers the first refresh.
        new RechargePresenter(this, mListPresenter);
    }

    private void initRefreshDelegate() {

        // Java evaluates the chained arguments left to right, so createPresenter assigns
        // mListPresenter before setAdapter reads mListPresenter.getItems().
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewRecharge, new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    private BaseListPresenter<Recharge> createPresenter() {
        mListPresenter = new BaseListPresenter<Recharge>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Recharge>>> requestPage(int pageSize, int page, long pageOffset) {
                // mPresenter is set only in setPresenter; this works because setPresenter assigns
                // it before onStart requests the first page.
                return mPresenter.fetchRecharges(pageSize, page, pageOffset);
            }
        };
        return mListPresenter;
    }

    private BaseRecyclerAdapter createRcvAdapter(List<Recharge> data) {

        mRechargeAdapter = new BaseRecyclerAdapter<Recharge>(data) {
            @Override
            protected ItemViewDelegate createItemDelegate(Object viewType) {
                // Every view type gets a new RechargeItemHolder, so all rows use the same layout.
                return new RechargeItemHolder();
            }
        };
        return mRechargeAdapter;
    }

    private void initView() {

        myToolBarRecharge.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onLeftClick(View v) {
                finish();
            }
        });

        myRecyclerViewRecharge.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divide_channel_video)
                .sizeResId(R.dimen.divide_item_height)
                .showLastDivider()
                .build());
    }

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

    @Override
    public void setPresenter(RechargePresenterContract presenter) {

        // Assigned before onStart because onStart refreshes, and that refresh reaches requestPage,
        // which reads mPresenter.
        this.mPresenter = presenter;
        mPresenter.onStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop clears the presenter's subscriptions and drops its reference to this view.
        mPresenter.onStop();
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


}
