/*
 * Screen listing the fans attached to one notification, opened from a fragment for a result. init
 * reads the notification id and builds a RefreshLoadMoreDelegate around the recycler view. That
 * delegate gets a BaseListPresenter, whose page requests go through FansPresenter, and a
 * FansAdapter over the list presenter's items. init then creates FansPresenter, which registers
 * itself through setPresenter and starts a refresh straight away. Delegate events are passed on to
 * the presenter, and the presenter's state updates are passed back to the delegate.
 */
package com.evvarel.beauty.ui.message.fans;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.meiya.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Observable;

public class NotifyFansActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, FansContract.FansViewContract {
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    /**
     * The request code used by start; the back button answers it with RESULT_OK and no data.
     */
    public static final int REQUEST_CODE_NOTIFY_FANS = 202;
    //toolbar
    @BindView(R.id.myToolBar_follower)
    MyToolBar myToolBarFollower;
    //recyclerView
    @BindView(R.id.myRecyclerView_follower)
    MyPtrWithRecyclerView myRecyclerViewFollower;
    //加载更多
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private FrescoImageLoader mImageLoader;
    private FansContract.FansPresenterContract mPresenter;
    private BaseListPresenter<User> mListPresenter;
    private FansAdapter mNotifyFansItemAdapter;
    private long mNotificationId;

    public static void start(Fragment fragment, long notificationId) {
        Intent intent = new Intent(fragment.getActivity(), NotifyFansActivity.class);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        fragment.startActivityForResult(intent, REQUEST_CODE_NOTIFY_FANS);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_follower;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra falls back to 0, which is passed to the fans request as is.
        mNotificationId = getIntent().getLongExtra(EXTRA_NOTIFICATION_ID, 0);
        mImageLoader = new FrescoImageLoader();
        // Order matters: initRefreshDelegate creates mListPresenter, which the FansPresenter
        // constructor below receives, so the delegate has to be built first.
        initRefreshDelegate();
        initView();
        // The instance is not stored here; its constructor calls setPresenter, which assigns
        // mPresenter and triggers the first refresh.
        new FansPresenter(this, mListPresenter, mNotificationId);
    }

    private void initRefreshDelegate() {
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewFollower, new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .setRefreshEnabled(false)
                .build();
    }

    private BaseListPresenter<User> createPresenter() {
        mListPresenter = new BaseListPresenter<User>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<User>>> requestPage(int pageSize, int page, long pageOffset) {
                // mPresenter is read only when a page is requested, and setPresenter assigns it
                // before onStart issues the first refresh.
                return mPresenter.requestPage(pageSize, page, pageOffset);
            }
        };
        // Passed as pageSize to requestPage.
        mListPresenter.setPerPage(50);
        return mListPresenter;
    }

    private RecyclerView.Adapter createRcvAdapter(List<User> items) {
        mNotifyFansItemAdapter = new FansAdapter(items, mImageLoader);
        return mNotifyFansItemAdapter;
    }

    private void initView() {
        myToolBarFollower.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onClickBack(View v) {
                setResult(RESULT_OK, null);
                finish();
            }
        });
        myRecyclerViewFollower.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divide_item_color)
                .sizeResId(R.dimen.divide_item_height)
                .marginResId(R.dimen.divide_margin_fans_left, R.dimen.divide_margin_notify_right)
                .build());
    }

    @Override
    public void setPresenter(FansContract.FansPresenterContract presenter) {
        mPresenter = presenter;
        // This runs inside FansPresenter's constructor, so loading begins as soon as init creates
        // the presenter.
        mPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's pending requests and detaches this view from it.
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

    @Override
    public void refresh() {
        // refresh, canLoadMore and loadMore come from the delegate listener and go straight to the
        // presenter, whose flags decide whether a load-more may start.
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
