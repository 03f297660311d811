/*
 * Shows a two-column grid of goods in a pull-to-refresh list, topped by a header with two banner
 * images, hot and newest goods rows and one row per recommended topic. The goods come from a
 * GoodList shared through MeiyaDataManager, and an observer on that list redraws the grid, ends
 * the refresh animation and hides the progress view whenever the list changes. Pulling down
 * reloads the list and every header section, while pulling up asks the list for its next page.
 * Like and unlike taps change the Good in place and redraw, and each DataSyncEvent from EventBus
 * also forces a redraw. The inflated root view is kept in a field, so later onCreateView calls
 * return it without rebuilding the header.
 */
package cn.talrolor.meiya.posts.v;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.base.BaseProcess;
import cn.talrolor.meiya.aa.base.m.HttpException;
import cn.talrolor.meiya.aa.base.m.HttpResponse;
import cn.talrolor.meiya.aa.util.PixelUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.HorizontalGoodsLayout;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.banner.BannerProcess;
import cn.talrolor.meiya.common.PageApi;
import cn.talrolor.meiya.common.m.Banner;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.Like;
import cn.talrolor.meiya.common.m.Topic;
import cn.talrolor.meiya.data.DataSyncEvent;
import cn.talrolor.meiya.data.MeiyaDataManager;
import cn.talrolor.meiya.data.list.GoodList;
import cn.talrolor.meiya.good.topic.HotTopicProcess;
import cn.talrolor.meiya.image.loader.ImageLoadManager;
import cn.talrolor.meiya.image.loader.ViewSize;
import cn.talrolor.meiya.notifications.like.LikeProcess;
import cn.talrolor.meiya.posts.GoodsAdapter;
import cn.talrolor.meiya.posts.GridAdapter;
import cn.talrolor.meiya.posts.p.GoodProcess;
import cn.talrolor.meiya.user.account.LoginDialog;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 商品列表 Fragment，列表头部包含横幅、热门/最新商品与推荐话题
 */
public class GoodsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Holds the HorizontalGoodsLayout rows built for recommended topics; loadRecommentTopics
     * decides whether to add or refresh a row by comparing its child count with the topic index.
     */
    private LinearLayout layoutRecommentTopics;
    private LinearLayout layoutTopics;
    /**
     * The same GoodList object is also the wrapped adapter's item source, so notifyDataSetChanged
     * alone shows its changes.
     */
    GoodList mGoodList;
    private GridAdapter<GoodsAdapter> mGoodsAdapter;
    private LikeProcess mLikeProcess;
    private MyPullToRefreshListView ptrGoodsList;

    private HorizontalGoodsLayout hglHotGoods;
    private HorizontalGoodsLayout hglNewGoods;
    private BannerProcess mBannerProcess;

    /**
     * Root view kept across onCreateView calls; while it is null, the header and list have not
     * been built yet.
     */
    private View vGoodsView;


    PageApi mPageApi;

    private ImageView ivBannerLeft;
    private ImageView ivBannerRight;
    private View layoutBanner;

    /**
     * Header view added to the inner ListView; updateHeaderLayout re-measures it after any section
     * changes size.
     */
    private View vBannerHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Registration is paired with the unregister in onDestroy; leaving it out there would keep
        // delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls this on the main thread for each posted DataSyncEvent; it only redraws,
     * nothing is reloaded from the server.
     */
    public void onEventMainThread(DataSyncEvent syncEvent) {
        updateListData();
    }

    private void updateListData() {
        // EventBus is registered before initData runs, so an event can arrive while the list or
        // the adapter is still null.
        if (mGoodList != null && mGoodsAdapter != null) {
            mGoodsAdapter.notifyDataSetChanged();
        }
    }

    private void initData() {
        mLikeProcess = new LikeProcess();
        // Cell width comes from the screen width less 8 dp, split in two, which lines up with the
        // two columns and 8 dp spacing set just below.
        GoodsAdapter goodsAdapter = new GoodsAdapter(getActivity().getBaseContext(), ViewSize.ofScreenWidth().subtractDp(8).divideBy(2).getPixels());
        mGoodsAdapter = new GridAdapter<>(getActivity().getBaseContext(), goodsAdapter);
        mGoodsAdapter.setNumColumns(2);
        mGoodsAdapter.setSpacing(PixelUtil.dpToPx(getActivity().getBaseContext(), 8));
        // Has to run after mGoodsAdapter exists, since it hands the list to the wrapped adapter
        // and its observer calls notifyDataSetChanged.
        initGoodList();
        listenGoodsItem(goodsAdapter);

        // Only used by startBannerPage to open the page a tapped banner points to.
        mPageApi = new PageApi(getActivity());
    }


    private void initGoodList() {
        mGoodList = MeiyaDataManager.getInstance(getActivity().getApplicationContext()).getGoodList();
        // Views may not exist yet when the list first notifies, because this runs from onCreate;
        // hence the null checks on ptrGoodsList and vGoodsView.
        addUiObserver(mGoodList, new Observer() {
            @Override
            public void update(Observable observable, Object o) {
                // Once the list reports that everything is loaded, the list footer is switched to
                // its no-more-data state.
                if (mGoodList.isLoadComplete() && ptrGoodsList != null) {
                    ptrGoodsList.showNoMoreData();
                }
                mGoodsAdapter.notifyDataSetChanged();
                if (ptrGoodsList != null) {
                    ptrGoodsList.onRefreshComplete();
                }
                if (vGoodsView != null) {
                    showProgress(vGoodsView, false);
                }
            }
        });

        mGoodsAdapter.getWrappedAdapter().setItems(mGoodList);
        // The cache status is checked before the server request; onViewCreated sends another
        // refreshFromServer once the view is ready.
        mGoodList.checkCacheStatus();
        mGoodList.refreshFromServer();
    }

    private void listenGoodsItem(GoodsAdapter goodsAdapter) {
        goodsAdapter.setOnGoodsItemListener(new GoodsAdapter.OnGoodsItemListener() {
            @Override
            public void onGoodsComment(int position, final Good good) {
                // Logged-out users get the login dialog; for logged-in users this handler does
                // nothing.
                if (!AppHelper.isLoggedIn()) {
                    new LoginDialog(getActivity()).show();
                }
            }

            @Override
            public void onGoodsLike(int position, final Good good) {
                if (!AppHelper.isLoggedIn()) {
                    new LoginDialog(getActivity()).show();
                    return;
                }
                // The count is changed locally from the returned Like rather than by reloading the
                // list.
                mLikeProcess.addLike(good.id, "Good", new BaseProcess.ResponseCallBack<Like>() {
                    @Override
                    public void onResponse(HttpResponse<Like> response) {
                        Like info = response.data;
                        if (good != null && info != null) {
                            good.like_id = info.id;
                            good.like_count += 1;
                            updateListData();
                        }
                    }

                    @Override
                    public void onException(HttpException e) {
                        // On failure the error text is shown and the grid is redrawn so the item
                        // shows its unchanged state again.
                        ToastUtil.showToastNow(e.message);
                        updateListData();
                    }
                });
            }

            @Override
            public void onGoodsUnlike(int position, final Good good) {
                // Unlike needs the like_id stored by an earlier like; on success it is set back to
                // 0 and the count drops by one.
                mLikeProcess.removeLike(good.like_id, new BaseProcess.ResponseCallBack<Object>() {
                    @Override
                    public void onResponse(HttpResponse<Object> response) {
                        if (good != null) {
                            good.like_id = 0;
                            good.like_count -= 1;
                            updateListData();
                        }
                    }

                    @Override
                    public void onException(HttpException e) {
                        updateListData();
                    }
                });
            }
        });
        // The position is checked against the list size, so a position past the loaded goods opens
        // nothing.
        mGoodsAdapter.setOnGridItemClickListener(new GridAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(int row, int position) {
                if (position < mGoodList.size()) {
                    GoodDetailActivity.start(mGoodList.get(position));
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // vGoodsView is set by onCreateView before this runs, so the progress view can be shown on
        // it.
        showProgress(vGoodsView, true);
        mGoodList.refreshFromServer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still sit in its previous container, so it is detached before being
        // returned; with no parent, getParent() is null and the cast call throws, which is caught
        // and printed.
        if (vGoodsView != null) {
            try {
                ((ViewGroup) vGoodsView.getParent()).removeView(vGoodsView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Inflated with no root; initView runs only here, so header views and listeners are
            // added once per fragment instance.
            vGoodsView = inflater.inflate(R.layout.fragment_goods, null);
            initView(inflater);
        }
        return vGoodsView;
    }

    private void initView(LayoutInflater inflater) {
        ptrGoodsList = (MyPullToRefreshListView) vGoodsView.findViewById(R.id.ptr_goods_list);
        ptrGoodsList.setAdapter(mGoodsAdapter);
        ptrGoodsList.setOnRefreshListener(this);
        ptrGoodsList.clearLabels();


        // The header is inflated without attaching; its list layout params are set later by
        // updateHeaderLayout.
        vBannerHeader = inflater.inflate(R.layout.banner_header, null, false);
        ptrGoodsList.getRefreshableView().addHeaderView(vBannerHeader);

        layoutBanner = vBannerHeader.findViewById(R.id.layout_head_banner);
        ivBannerLeft = (ImageView) vBannerHeader.findViewById(R.id.iv_banner_left);
        ivBannerRight = (ImageView) vBannerHeader.findViewById(R.id.iv_banner_right);
        layoutTopics = (LinearLayout) vBannerHeader.findViewById(R.id.layout_topics);

        //设置banner大小.
        int bannerWidth = ViewSize.ofScreenWidth().divideBy(2).getPixels();
        int bannerHeight = ViewSize.fromDimenRes(R.dimen.grid_picture_height).getPixels();
        ViewSize.setViewSize(ivBannerLeft, bannerWidth, bannerHeight);
        ViewSize.setViewSize(ivBannerRight, bannerWidth, bannerHeight);


        layoutRecommentTopics = (LinearLayout) vBannerHeader.findViewById(R.id.layout_recomment_topics);
        hglHotGoods = (HorizontalGoodsLayout) vBannerHeader.findViewById(R.id.hgl_hot_goods);
        hglNewGoods = (HorizontalGoodsLayout) vBannerHeader.findViewById(R.id.hgl_new_goods);


//添加 title 点击事件
        hglHotGoods.setOnTitleLayoutClickListener(new HorizontalGoodsLayout.OnTitleLayoutClickListener() {
            @Override
            public void onTitleClick(View titleView) {
                GoodListActivity.startHot();
            }
        });
        hglNewGoods.setOnTitleLayoutClickListener(new HorizontalGoodsLayout.OnTitleLayoutClickListener() {
            @Override
            public void onTitleClick(View titleView) {
                GoodListActivity.startNewest();
            }
        });


        hglHotGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodListActivity.startHot();
            }
        });
        hglNewGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodListActivity.startNewest();
            }
        });
        // Runs last because every load callback writes into the header views looked up above.
        loadHeaderSections();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reloads the header sections along with the list; onRefreshComplete is called by the list
        // observer, not here.
        mGoodList.refreshFromServer();
        loadHeaderSections();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only the list pages; header sections are left as they are.
        mGoodList.loadMoreFromServer();
    }


    /**
     * The BannerProcess is made once and reused on later refreshes; the four sections load on
     * their own and each callback re-measures the header.
     */
    private void loadHeaderSections() {
        if (mBannerProcess == null) {
            mBannerProcess = new BannerProcess(getActivity());
        }
        loadRecommentTopics();
        loadHotGoods();
        loadNewGoods();
        loadBannerDataLeft();
    }

    private void loadRecommentTopics() {
        // Requested anew on each call; a failure leaves the current topic rows unchanged.
        new HotTopicProcess().loadRecommendedTopics(new BaseProcess.ResponseCallBack<List<Topic>>() {
            @Override
            public void onResponse(HttpResponse<List<Topic>> response) {
                List<Topic> topics = response.data;
                if (topics != null && topics.size() != 0) {
                    for (int i = 0; i < topics.size(); i++) {
                        // A row is created only when no child exists at index i, otherwise the
                        // existing row is refreshed; with 2 rows and 3 topics, i = 0 and 1 refresh
                        // and i = 2 adds a row.
                        if (layoutRecommentTopics.getChildCount() - 1 < i) {
                            final Topic topic = topics.get(i);
                            // A null topic is skipped without adding a row.
                            if (topic == null) {
                                continue;
                            }
                            HorizontalGoodsLayout horizontalGoodsLayout = new HorizontalGoodsLayout(
                                    getActivity());
                            horizontalGoodsLayout
                                    .setItemMinHeight(PixelUtil.dpToPx(
                                            getActivity().getApplicationContext(),
                                            82));
                            horizontalGoodsLayout.setTitle(topic.name);
                            horizontalGoodsLayout.setUserCount(topic.participateCount());
                            horizontalGoodsLayout.setMode(1);
                            horizontalGoodsLayout.setGoods(topic.topicables);
                            layoutRecommentTopics.addView(horizontalGoodsLayout);
                            horizontalGoodsLayout
                                    .setOnTitleLayoutClickListener(new HorizontalGoodsLayout.OnTitleLayoutClickListener() {
                                        @Override
                                        public void onTitleClick(View titleView) {
                                            HotTopicablesActivity
                                                    .start(topic);
                                        }
                                    });
                            //整行点击
                            horizontalGoodsLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HotTopicablesActivity.start(topic);
                                }
                            });
                        } else {
                            ((HorizontalGoodsLayout) layoutRecommentTopics.getChildAt(i)).refresh();
                        }
                    }
                    // The header's height changes as rows are added, so it is laid out again.
                    updateHeaderLayout();
                }

            }

            // Failures are ignored, leaving this section as it was.
            @Override
            public void onException(HttpException e) {

            }
        });
    }

    private void loadNewGoods() {
        new GoodProcess().loadLatestTop(new BaseProcess.ResponseCallBack<List<Good>>() {
            @Override
            public void onResponse(HttpResponse<List<Good>> response) {
                // The response list is passed to the row as received; failures below leave the row
                // unchanged.
                hglNewGoods.setGoods(response.data);
                updateHeaderLayout();
            }

            @Override
            public void onException(HttpException e) {

            }
        });
    }

    private void loadHotGoods() {
        new GoodProcess().loadHotTop(new BaseProcess.ResponseCallBack<List<Good>>() {
            @Override
            public void onResponse(HttpResponse<List<Good>> response) {
                hglHotGoods.setGoods(response.data);
                updateHeaderLayout();

            }

            @Override
            public void onException(HttpException e) {

            }
        });

    }

    /**
     * The right banner is requested only after this request ends, on success or failure, so
     * updateBannerHeader runs once after both.
     */
    private void loadBannerDataLeft() {
        mBannerProcess.loadBanners(8, new BaseProcess.ResponseCallBack<List<Banner>>() {
            @Override
            public void onResponse(HttpResponse<List<Banner>> response) {
                List<Banner> banners = response.data;
                // Only the first banner returned is shown; an empty or null result hides the
                // image.
                if (banners != null && banners.size() > 0) {
                    final Banner banner = banners.get(0);
                    ivBannerLeft.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance().displayThumbnail(banner.imageUrl, ivBannerLeft);
                    ivBannerLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startBannerPage(banner);
                        }
                    });
                } else {
                    ivBannerLeft.setVisibility(View.GONE);
                }
                // Chained from both callbacks so the right banner loads even when this one fails.
                loadBannerDataRight();
            }

            @Override
            public void onException(HttpException e) {
                loadBannerDataRight();
            }
        });
    }

    private void loadBannerDataRight() {
        mBannerProcess.loadBanners(16, new BaseProcess.ResponseCallBack<List<Banner>>() {
            @Override
            public void onResponse(HttpResponse<List<Banner>> response) {
                // Same rule as the left banner: first item shown, nothing returned hides the
                // image.
                List<Banner> banners = response.data;
                if (banners != null && banners.size() > 0) {
                    final Banner banner = banners.get(0);
                    ivBannerRight.setVisibility(View.VISIBLE);
                    ImageLoadManager.getInstance().displayThumbnail(banner.imageUrl, ivBannerRight);
                    ivBannerRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startBannerPage(banner);
                        }
                    });
                } else {
                    ivBannerRight.setVisibility(View.GONE);
                }
                // Both outcomes end here so the header always gets re-measured after the banner
                // pair.
                updateBannerHeader();
            }

            @Override
            public void onException(HttpException e) {
                updateBannerHeader();
            }
        });
    }


    /**
     * Picks show or hide by whether either banner image is visible, then re-measures the whole
     * header.
     */
    void updateBannerHeader() {
        if (ivBannerRight.getVisibility() == View.VISIBLE || ivBannerLeft.getVisibility() == View.VISIBLE) {
            showBannerHeader();
        } else {
            hideBannerHeader();
        }
        updateHeaderLayout();
    }

    void showBannerHeader() {
        layoutBanner.invalidate();
        layoutBanner.requestLayout();
    }

    void hideBannerHeader() {
        layoutBanner.invalidate();
        layoutBanner.requestLayout();
    }

    /**
     * Header views in a ListView need AbsListView.LayoutParams; full width and wrap-content height
     * let the header grow or shrink with its sections before the relayout.
     */
    void updateHeaderLayout() {
        vBannerHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vBannerHeader.invalidate();
        vBannerHeader.requestLayout();
    }

    /**
     * The opening itself is done by PageApi.
     */
    private void startBannerPage(Banner banner) {
        mPageApi.openBanner(banner);
    }


}
