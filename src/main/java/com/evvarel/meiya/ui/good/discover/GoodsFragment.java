/*
 * Shows essence goods and custom banners in a two-column staggered grid, with a header of custom
 * topics. The constructor creates the list controller and a change watcher. onCreate registers
 * both the EventBus subscription and the watcher, and reads the arguments. onViewCreated builds
 * the header and calls initListView. That method joins the shared goods and banner lists into one
 * list, connects it through the controller to the adapter, and starts the first refresh.
 * RefreshEvent and CacheClearEvent both re-run the refresh, and onDestroy undoes both
 * registrations.
 */
package com.evvarel.meiya.ui.good.discover;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.meiya.R;
import com.evvarel.meiya.cmpts.PageApi;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.BannerEsscensGoodList2;
import com.evvarel.meiya.cmpts.data.list.CustomBannerList;
import com.evvarel.meiya.cmpts.data.list.EssenceGoodList;
import com.evvarel.meiya.cmpts.data.watcher.ChangeWatcher;
import com.evvarel.meiya.cmpts.event.CacheClearEvent;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.library.list.MyRecycleViewController;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.ui.rv.MyRecyclerView;
import com.evvarel.meiya.ui.base.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * 精品单品列表
 */
public class GoodsFragment extends BaseFragment {
    private static final String BUNDLE_IS_CUSTOMUSER_TOP = "is_customuser_top";
    private static final String BUNDLE_GOOD_NUM = "good_num";
    private static final String BUNDLE_GOOD_IMG_MORE = "good_img_more";

    @InjectView(R.id.myRvGood)
    MyRecyclerView myRvGood;

    PageApi mPageApi;
    EssenceGoodRvAdapter mEssenceGoodRvAdapter;

    BannerEsscensGoodList2 mFixDataList;
    private MyRecycleViewController<WithKey> mRecycleViewController;
    private EssenceGoodList mGoodList;
    private ChangeWatcher mChangeWatcher;
    CustomBannerList mCustomBannerList;

    GoodsHeader mGoodsHeader;


    /**
     * Filled from the arguments in onCreate. They stay 0 and null when no arguments were set.
     */
    private int mGoodTopicNum;
    private String mGoodTopicMoreImg;
    /**
     * Sent as the last argument of getCustomTopics.
     */
    int withEssenceGood = 0;


    /**
     * The values go into the arguments Bundle, which the framework restores when it recreates the
     * fragment with the no-argument constructor.
     */
    public static GoodsFragment newInstance(boolean isCustomuserTop, int goodNum, String moreImg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_IS_CUSTOMUSER_TOP, isCustomuserTop);
        bundle.putInt(BUNDLE_GOOD_NUM, goodNum);
        bundle.putString(BUNDLE_GOOD_IMG_MORE, moreImg);
        GoodsFragment goodsFragment = new GoodsFragment();
        goodsFragment.setArguments(bundle);
        return goodsFragment;
    }


    /**
     * The watcher and controller are created here so that onCreate can register the watcher before
     * any view exists.
     */
    public GoodsFragment() {
        mRecycleViewController = new MyRecycleViewController<>();
        mGoodTopicNum = 0;
        mChangeWatcher = new GoodsChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // greenrobot EventBus throws when the same subscriber is registered twice, hence the
        // guard.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        mPageApi = new PageApi(getActivity());
        // Registered here and unregistered in onDestroy; its data list is only given to it later,
        // in initListView.
        mChangeWatcher.register();//监听精华单品


        Bundle args = getArguments();
        if (args != null) {
            mGoodTopicMoreImg = args.getString(BUNDLE_GOOD_IMG_MORE);
            mGoodTopicNum = args.getInt(BUNDLE_GOOD_NUM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_discover_goods_fragment, container, false);
        // Fills myRvGood through the view injector; onViewCreated relies on this having run.
        ButterKnife.inject(this, view);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is created first, so it exists before initListView starts the topic request.
        mGoodsHeader = new GoodsHeader(this, myRvGood.getHeaderView());
        initListView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mChangeWatcher.unregister();//取消监听精华单品
    }


    private void initListView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);// 设置纵向瀑布流列数2列
        myRvGood.setLayoutManager(layoutManager);

        mEssenceGoodRvAdapter = new EssenceGoodRvAdapter(getActivity());
        // Both lists come from the DataManager singleton, which is given the application context
        // so it does not hold on to the activity.
        mGoodList = DataManager.getInstance(getActivity().getApplicationContext()).getEssenceGoodList();
        mCustomBannerList = DataManager.getInstance(getActivity().getApplicationContext()).getCustomBannerList();

        mFixDataList = new BannerEsscensGoodList2();
        mEssenceGoodRvAdapter.setOnItemClickListener(new ItemClickListener(this));// add item click event
        mChangeWatcher.setData(mGoodList);
        // The combined list is what the controller pages through, so the adapter receives both
        // Good and CustomBanner items, matching EssenceGoodRvAdapter.convert.
        mFixDataList.set(mGoodList, mCustomBannerList);
        // The list, view and adapter are all handed over before start.
        mRecycleViewController.setMeiyaList(mFixDataList)
                .setRecyclerView(myRvGood)
                .setAdapter(mEssenceGoodRvAdapter)
                .start();                    //start all
        mRecycleViewController.setMyListViewHandler(new RefreshListener(this));

        refreshHeader();
        myRvGood.getPtrLayout().disableWhenHorizontalMove(true);
        // Starts the first load with a progress indicator.
        myRvGood.autoRefreshWithProgress();
        if (mRecycleViewController != null && mEssenceGoodRvAdapter != null && myRvGood != null) {
            mRecycleViewController.checkCacheStatus();
        }
    }

    /**
     * 刷新头部的定制专题
     */
    final void refreshHeader() {
        getCustomerTopic();//获取定制专题列表
    }

    /**
     * The null check skips the refresh when no view has been injected.
     */
    public void onEventMainThread(RefreshEvent refreshEvent) {
        if (myRvGood != null)
            myRvGood.autoRefresh();
    }

    public void onEventMainThread(CacheClearEvent cacheClearEvent) {
        if (myRvGood != null)
            myRvGood.autoRefresh();
    }

    public void getCustomerTopic() {
        // The call runs asynchronously; its result goes to TopicCallback, which holds this
        // fragment.
        RestClient.getInstance().getService().getCustomTopics(0, 0, 0, withEssenceGood).enqueue(new TopicCallback(this));
    }


    @Override
    public boolean ignoreFirstLoad() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.debug("可见性", "GoodFragment - " + isVisibleToUser);
    }
}
