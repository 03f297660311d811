/*
 * Shows the comments tied to one notification as a pull-to-refresh list. init reads the
 * notification id, builds a BaseListPresenter whose page requests go through the contract
 * presenter, and wires it and an adapter into a RefreshLoadMoreDelegate. It then creates
 * NotifyCommentPresenter, which hands itself back through setPresenter and starts the first
 * refresh. The delegate's refresh and load-more callbacks are forwarded to that presenter, which
 * reports list, footer and completion state back through the View methods.
 */
package com.evvarel.beauty.ui.message.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.message.notify.BottomCommentDialog;
import com.evvarel.meiya.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Observable;

public class NotifyCommentActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, NotifyCommentContract.View {

    public static final String EXTRA_NOTIFICATION_ID = "notification_id";

    @BindView(R.id.myToolBar_notify_comment)
    MyToolBar myToolBarNotifyComment;
    @BindView(R.id.myRecyclerView_notify_comment)
    MyPtrWithRecyclerView myRecyclerViewNotifyComment;

    private NotifyCommentAdapter mCommentItemAdapter;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private BaseListPresenter<Comment> mListPresenter;
    private NotifyCommentContract.Presenter mPresenter;
    private FrescoImageLoader mImageLoader;
    private long mNotificationId;

    public static void start(Context context, long notificationId) {
        Intent intent = new Intent(context, NotifyCommentActivity.class);
        intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_notify_comment;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra gives 0, and that value is still passed to the presenter as the
        // notification id.
        mNotificationId = getIntent().getLongExtra(EXTRA_NOTIFICATION_ID, 0);
        mImageLoader = new FrescoImageLoader();
        // Order matters: the delegate and mListPresenter must exist before the presenter is built,
        // because building it starts a refresh at once.
        initRefreshDelegate();
        initView();
        // The instance is not kept here; its constructor calls setPresenter, which stores it and
        // runs onStart, so loading begins inside this line.
        new NotifyCommentPresenter(this, mListPresenter, mNotificationId);
    }

    private void initRefreshDelegate() {
        // Chained arguments are evaluated left to right, so createPresenter assigns mListPresenter
        // before getItems is read for the adapter.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewNotifyComment, new LinearLayoutManager(this, OrientationHelper.VERTICAL, false))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    private BaseListPresenter<Comment> createPresenter() {
        mListPresenter = new BaseListPresenter<Comment>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Comment>>> requestPage(int pageSize, int page, long pageOffset) {
                // mPresenter is read only when a page is requested. setPresenter assigns it before
                // calling onStart, so the first refresh already sees it.
                return mPresenter.requestComments(pageSize, page, pageOffset);
            }
        };
        // Sets the list presenter's per-page count before it is handed to the delegate.
        mListPresenter.setPerPage(50);
        return mListPresenter;
    }

    private RecyclerView.Adapter createRcvAdapter(List<Comment> items) {
        // The adapter is built over the list returned by getItems, and gets this activity for
        // navigation, strings and the reply dialog.
        mCommentItemAdapter = new NotifyCommentAdapter(items, mImageLoader, this);
        return mCommentItemAdapter;
    }

    private void initView() {
        myToolBarNotifyComment.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onBackClick(View v) {
                finish();
            }
        });
        myRecyclerViewNotifyComment.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.divide_item_color)
                .sizeResId(R.dimen.divide_item_height)
                .marginResId(R.dimen.divide_margin_notify_left, R.dimen.divide_margin_notify_right)
                .build());
    }

    @Override
    public void setPresenter(NotifyCommentContract.Presenter presenter) {
        // onStart refreshes straight away from here, so a request is already subscribed by the
        // time init returns.
        mPresenter = presenter;
        mPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the presenter clears its subscriptions and drops its view reference, so no
        // request callback reaches this activity after destruction.
        mPresenter.onStop();
    }

    @Override
    public void refreshCompleted() {
        mRefreshLoadMoreDelegate.finishLoading();
    }

    @Override
    public void setFooterViewState(int type) {
        mRefreshLoadMoreDelegate.setFooterState(type);
    }

    @Override
    public void setListViewState(int state) {
        mRefreshLoadMoreDelegate.setListState(state);
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showToast(toast);
    }

    /**
     * The three delegate callbacks only forward; the presenter owns the refreshing and
     * loading-more flags that canLoadMore checks.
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

    /**
     * Called by the adapter's Reply option with the comment that was tapped.
     */
    public void showCommentInput(Comment comment) {
        new BottomCommentDialog().setNotifications(comment).show(getSupportFragmentManager());
    }
}
