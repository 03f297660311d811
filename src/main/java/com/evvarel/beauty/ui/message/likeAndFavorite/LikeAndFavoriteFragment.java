/*
 * Hosts the like-and-favorite message list in a lazily loaded fragment and wires it to its
 * helpers. init builds a RefreshLoadMoreDelegate around the pull-to-refresh list, an anonymous
 * BaseListPresenter that requests fifty items per page, and the item adapter, which shares that
 * presenter's item list. It then creates LikeAndFavoritePresenter, which registers itself back
 * through setPresenter. The delegate's refresh and load-more callbacks are forwarded to that
 * presenter, which reports back through the View methods; these pass state codes straight to the
 * delegate. Loading starts on the first lazy load, and the presenter is stopped when the view is
 * destroyed.
 */
package com.evvarel.beauty.ui.message.likeAndFavorite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.model.LikeAndFavorite;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.ui.Base.LazyLoadFragment;
import com.evvarel.meiya.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.List;

import rx.Observable;


public class LikeAndFavoriteFragment extends LazyLoadFragment
    implements
    RefreshLoadMoreDelegate.RefreshLoadMoreListener,
    LikeAndFavoriteContract.View
{


  /**
   * Page name reported to UmengTracker when this page resumes and when it pauses.
   */
  private static final String UMENG_PAGE_NAME_MSG_LIKE = "消息 - 赞与喜欢";
  @BindView(R.id.myRecyclerView_msg_likeAndFavorite)
  MyPtrWithRecyclerView myRecyclerViewMsgLikeAndFavorite;
  /**
   * Assigned only through setPresenter, which the LikeAndFavoritePresenter constructor calls at
   * the end of init, so it is null before that.
   */
  private LikeAndFavoriteContract.Presenter mPresenter;
  private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
  private LikeAndFavoriteItemAdapter mLikeAndFavoriteItemAdapter;
  private FrescoImageLoader mImageLoader;
  /**
   * Paging state shared by the delegate, by the adapter through its item list, and by
   * LikeAndFavoritePresenter.
   */
  private BaseListPresenter<LikeAndFavorite> mListPresenter;

  @Override
  protected int setContentLayout()
  {
    return R.layout.fragment_likeandfavorite;
  }

  /**
   * Uses the bound list view, so it runs after binding. The delegate is built before the presenter
   * exists, which works because mPresenter is read only when a page is actually requested.
   */
  @Override
  protected void init(Bundle savedInstanceState)
  {
    mImageLoader = new FrescoImageLoader();
    initRefreshDelegate();

    myRecyclerViewMsgLikeAndFavorite.addItemDecoration(
            new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity())
            .colorResId(R.color.divide_item_color)
            .sizeResId(R.dimen.divide_item_height)
            .marginResId(R.dimen.divide_margin_notify_left, R.dimen.divide_margin_notify_right)
            .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider()
    {
      // no divider at the position just past the last item
      @Override
      public boolean shouldHideDivider(int position, RecyclerView rcv)
      {
        return position == mLikeAndFavoriteItemAdapter.getItemCount();
      }
    }).build());
    myRecyclerViewMsgLikeAndFavorite.setEmptyView(LayoutInflater.from(
            getActivity()).inflate(R.layout.empty_like_favorite_list, null, false));
    // The presenter is not stored here directly; its constructor calls setPresenter(this), which
    // fills mPresenter.
    new LikeAndFavoritePresenter(this, mListPresenter);
  }


  private void initRefreshDelegate()
  {
    // Order in this chain matters: createPresenter() runs before
    // createRcvAdapter(mListPresenter.getItems()), so mListPresenter is already assigned when its
    // item list is read.
    mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
            .setViews(myRecyclerViewMsgLikeAndFavorite,
                       new LinearLayoutManager(getActivity(),
                                               LinearLayoutManager.VERTICAL, false))
            .setListPresenter(createPresenter())
            .setAdapter(createRcvAdapter(mListPresenter.getItems()))
            .setListener(this)
            .build();
  }


  private BaseListPresenter<LikeAndFavorite> createPresenter()
  {
    mListPresenter = new BaseListPresenter<LikeAndFavorite>()
    {
      @Override
      protected Observable<HttpResponseWithPagination<List<LikeAndFavorite>>>
      requestPage(int pageSize, int page, long pageOffset)
      {
        // Hands the network call to the contract presenter. This runs only when the list presenter
        // fetches a page, which is after init has set mPresenter.
        return mPresenter.requestPage(pageSize, page, pageOffset);
      }
    };
    // Every page request asks for 50 items.
    mListPresenter.setPerPage(50);

    return mListPresenter;
  }


  private RecyclerView.Adapter createRcvAdapter(List<LikeAndFavorite> items)
  {
    mLikeAndFavoriteItemAdapter = new LikeAndFavoriteItemAdapter(items, mImageLoader, this);
    return mLikeAndFavoriteItemAdapter;
  }


  @Override
  public void setPresenter(LikeAndFavoriteContract.Presenter presenter)
  {
    mPresenter = presenter;
  }


  @Override
  protected void firstLazyLoad()
  {
    // The first refresh starts only when the fragment is first lazily loaded, not when it is
    // created.
    mPresenter.onStart();
  }


  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Unsubscribes every request still in flight and drops the presenter's reference to this view.
    mPresenter.onStop();
  }


  @Override
  public void onResume()
  {
    super.onResume();
    UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_MSG_LIKE);
  }


  @Override
  public void onPause()
  {
    super.onPause();
    UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_MSG_LIKE);
  }


  public void autoRefresh()
  {
    myRecyclerViewMsgLikeAndFavorite.abortRefresh();
  }


  /**
   * These three delegate callbacks forward to the presenter, whose canLoadMore refuses while a
   * refresh or a load-more is running.
   */
  @Override
  public void refresh()
  {
    mPresenter.refresh();
  }


  @Override
  public boolean canLoadMore()
  {
    return mPresenter.canLoadMore();
  }


  @Override
  public void loadMore()
  {
    mPresenter.loadMore();
  }




  @Override
  public void refreshCompleted()
  {
    mRefreshLoadMoreDelegate.finishLoading();
  }


  /**
   * State codes come from the presenter and are passed to the delegate unchanged.
   */
  @Override
  public void setFooterViewState(int state)
  {
    mRefreshLoadMoreDelegate.setFooterState(state);
  }


  @Override
  public void setListViewState(int state)
  {
    mRefreshLoadMoreDelegate.setListState(state);
  }


  @Override
  public void showToast(String msg)
  {
    ToastUtils.showToast(msg);
  }


}
