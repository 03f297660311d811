/*
 * Shows the paginated notification list in a pull-to-refresh recycler view, loading it on the
 * first lazy load. init builds a BaseListPresenter, an adapter over that presenter's own item
 * list, and the refresh/load-more delegate, then creates NotifyPresenterImpl with this view and
 * the list presenter. mPresenter is assigned only through setPresenter, and page requests,
 * refresh, load-more and canLoadMore all go to it. The presenter calls the view back to update
 * footer, list state and loading. Comment notifications can open the reply dialog, and returning
 * from the fans screen removes the selected row.
 */
package com.evvarel.beauty.ui.message.notify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Notifications;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.LazyLoadFragment;
import com.evvarel.beauty.ui.message.fans.NotifyFansActivity;
import com.evvarel.meiya.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Observable;

public class NotifyFragment extends LazyLoadFragment implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, NotifyContract.NotifyView {
    @BindView(R.id.myRecyclerView_msg_notify)
    MyPtrWithRecyclerView myRecyclerViewMsgNotify;
    private FrescoImageLoader mImageLoader;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    private BaseListPresenter<Notifications> mListPresenter;
    private NotifyItemAdapter mNotifyAdapter;
    private NotifyContract.NotifyPresenter mPresenter;

    /**
     * Analytics page name, started in onResume and ended in onPause so each visible span is
     * tracked.
     */
    private static final String UMENG_PAGE_NAME_MSG_NOTIFY = "消息 - 通知";

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_notify;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mImageLoader = new FrescoImageLoader();

        // initRefreshDelegate must run before initView, because the divider callback there reads
        // mNotifyAdapter, and it must also run before NotifyPresenterImpl gets mListPresenter.
        initRefreshDelegate();
        initView();
        new NotifyPresenterImpl(this, mListPresenter);
    }

    private void initRefreshDelegate() {
        // The chain is evaluated left to right, so createPresenter assigns mListPresenter before
        // setAdapter's argument reads getItems(). The adapter and presenter therefore share one
        // list.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewMsgNotify, new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .build();
    }

    private BaseListPresenter<Notifications> createPresenter() {
        mListPresenter = new BaseListPresenter<Notifications>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Notifications>>> requestPage(int pageSize, int page, long pageOffset) {
                // Page size, page index and offset are passed straight to the contract presenter,
                // which must be set by then.
                return mPresenter.fetchNotifications(pageSize, page, pageOffset);
            }
        };
        // Each page asks for 50 items.
        mListPresenter.setPerPage(50);
        return mListPresenter;
    }

    private RecyclerView.Adapter createRcvAdapter(List<Notifications> data) {
        mNotifyAdapter = new NotifyItemAdapter(data, mImageLoader, this);
        return mNotifyAdapter;
    }

    private void initView() {
        myRecyclerViewMsgNotify.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divide_item_color)
                .sizeResId(R.dimen.divide_item_height)
                .marginResId(R.dimen.divide_margin_notify_left, R.dimen.divide_margin_notify_right)
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        // Hides the divider only for a position equal to the adapter's item count,
                        // one past its last item.
                        return position == mNotifyAdapter.getItemCount();
                    }
                })
                .build());
        // Inflated with no parent and handed to the list, which owns showing it when there are no
        // items.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_notify_list, null, false);
        myRecyclerViewMsgNotify.setEmptyView(emptyView);
    }

    @Override
    public void setPresenter(NotifyContract.NotifyPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    protected void firstLazyLoad() {
        mPresenter.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is stopped together with the view, not the fragment, in step with
        // firstLazyLoad starting it.
        mPresenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_MSG_NOTIFY);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_MSG_NOTIFY);
    }

    public void autoRefresh() {
        // Only aborts a refresh in progress; it starts no new request.
        myRecyclerViewMsgNotify.abortRefresh();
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
    public void setListViewState(int pageState) {
        mRefreshLoadMoreDelegate.setListState(pageState);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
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

    public void showCommentInput(Notifications notification) {
        // instanceof is already false for null, and only Comment notifications open the dialog.
        if (notification.notificationable != null && notification.notificationable instanceof Comment) {
            Comment comment = (Comment) notification.notificationable;
            // Overwrites the user on the comment object held in the list, so the dialog hint names
            // the notification's current user.
            comment.user = notification.getCurrentNewUser();
            BottomCommentDialog commentDialog = new BottomCommentDialog();
            // Shown through the child fragment manager, so the dialog belongs to this fragment.
            commentDialog.setNotifications(comment).show(getChildFragmentManager());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for this request code whatever the resultCode is, and only when the adapter exists.
        if (requestCode == NotifyFansActivity.REQUEST_CODE_NOTIFY_FANS &&
                mNotifyAdapter != null) {
            int selectedPostion = mNotifyAdapter.getSelectedPosition();
            // The bounds check skips a negative "no selection" value and any index past the end,
            // as in position 5 with 5 items.
            if (selectedPostion >= 0 && selectedPostion < mNotifyAdapter.getItemCount()) {
                mNotifyAdapter.removeItem(selectedPostion);
            }
        }
    }
}
