/*
 * Runs the home screen: a pull-to-refresh feed list whose header holds a publishing strip, a video
 * banner and a short channel list. RefreshLoadMoreDelegate calls refresh, canLoadMore and loadMore
 * here, and these go on to the HomeContract.Presenter. Pages are fetched through an anonymous
 * BaseListPresenter whose requestPage also asks that presenter, and lists come back through
 * resetDataList and addDataList. Banner playback is gated by two flags, one set by scrolling and
 * one by the visibility hint; it is paused in onPause and released in onDestroyView.
 */
package com.evvarel.beauty.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.Feature;
import com.evvarel.beauty.data.model.FeedRecommend;
import com.evvarel.beauty.data.model.Link;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.Video;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.preference.AppPrefs;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.component.analytics.UmengTracker;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.channel.list.ChannelListActivity;
import com.evvarel.beauty.ui.good.publish.GoodPublishEntry;
import com.evvarel.beauty.ui.good.publish.data.GoodPublishData;
import com.evvarel.beauty.ui.good.publish.data.PublishSelection;
import com.evvarel.beauty.ui.good.publish.publishing.GoodPublishManager;
import com.evvarel.beauty.ui.good.publish.publishing.view.PublishingLayout;
import com.evvarel.beauty.ui.home.holder.ChannelItemHolder;
import com.evvarel.beauty.ui.home.holder.FeatureItemHolder;
import com.evvarel.beauty.ui.home.holder.LinkItemHolder;
import com.evvarel.beauty.ui.home.holder.TutorialItemHolder;
import com.evvarel.beauty.ui.react.MyReactActivity;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.commons.layout.Dimens;
import com.evvarel.meiya.R;
import com.evvarel.meiyaplay.listener.NoOpPlayerListener;
import com.evvarel.meiyaplay.view.ScalableVideoView;
import com.pili.pldroid.player.PLMediaPlayer;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

public class HomeFragment extends BaseFragment implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, HomeContract.HomeView {

    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * These four views come from the fragment's own layout by id; the fields below them live in
     * the separately inflated header and are looked up in initHeaderView instead.
     */
    @BindView(R.id.tv_home_publish)
    MyTextView tvHomePublish;
    @BindView(R.id.tv_home_search)
    DrawableCenterTextView tvHomeSearch;
    @BindView(R.id.ll_home_root)
    LinearLayout llHomeRoot;
    @BindView(R.id.myRecyclerView_home)
    MyPtrWithRecyclerView myRecyclerViewHome;
    /**
     * Header views, assigned in initHeaderView; they stay null until init has run.
     */
    LinearLayout llHomeBannerAndCourse;
    FrameLayout flHomeBanner;
    MyDefaultImageView ivHomeBannerCover;
    ScalableVideoView videoViewHome;
    LinearLayout llHomeMyChannel;
    MyRecyclerView rcvHomeMyChannel;
    MyTextView tvHomeOpenAll;
    FrameLayout flHomeVideoTopBig;
    MyTextView tvHomeVideoTitleBig;
    FrameLayout flHomeVideoTopSmall;
    MyTextView tvHomeVideoTitleSmall;
    FrameLayout flHomeChannelTip;

    /**
     * Page name passed to UmengTracker in both onResume and onPause, so start and end are reported
     * under the same name.
     */
    private static final String UMENG_PAGE_NAME_HOME = "首页";

    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;
    /**
     * Built in createPresenter and handed both to the refresh delegate and to the HomePresenter
     * created in init, so both work on this one list presenter.
     */
    private BaseListPresenter<FeedRecommend> mListPresenter;

    /**
     * Assigned only in setPresenter; the banner, open-all and video-completion handlers and
     * requestPage all dereference it, so none of them may run before it is set.
     */
    private HomeContract.Presenter mPresenter;
    private BaseRecyclerAdapter<FeedRecommend> mAdapter;
    /**
     * Created lazily by the first showShortChannel call; the open-all click handler and
     * showMoreChannel read it and depend on that call having happened.
     */
    private BaseRecyclerAdapter mChannelOrderAdapter;
    private FrescoImageLoader mImageLoader;
    /**
     * The publishing strip shown in llPublishing and the manager it is loaded from; both are set
     * up in initGoodPublishView.
     */
    private PublishingLayout mPublishingLayout;
    private GoodPublishManager mGoodPublishManager;
    private LinearLayout llPublishing;
    /**
     * Both flags start true and must both hold for canPlayVideo. isVideoVisible follows the
     * banner's scroll position, and isFragmentVisible follows setUserVisibleHint.
     */
    private boolean isVideoVisible = true;
    private boolean isFragmentVisible = true;

    @Override
    protected int setContentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mImageLoader = new FrescoImageLoader();
        // The order matters: initRefreshDelegate creates mListPresenter before HomePresenter
        // receives it, and initHeaderView finds llPublishing before initGoodPublishView attaches
        // the strip to it.
        initRefreshDelegate();
        initHeaderView();
        initView();
        initGoodPublishView();
        // The instance is not kept here; mPresenter is filled only when setPresenter is called,
        // which also starts the presenter.
        new HomePresenter(this, new AppPrefs(getActivity()), mListPresenter);
    }

    //刷新代理类
    private void initRefreshDelegate() {
        // Wires a vertical list layout, the feed list presenter, the feed adapter and this
        // fragment as the refresh/load-more listener into one delegate.
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewHome, new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
                .setListPresenter(createPresenter())//presenter
                .setAdapter(createRcvAdapter())//adapter
                .setListener(this)
                .build();
    }

    //加headerView
    private void initHeaderView() {
        // llHomeRoot serves only as the parent for layout params; attachToRoot is false, so the
        // view is not added to llHomeRoot but handed to the list as its header.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_home, llHomeRoot, false);
        myRecyclerViewHome.setHeaderView(headerView);

        llPublishing = (LinearLayout) headerView.findViewById(R.id.llPublishing);

        llHomeBannerAndCourse = (LinearLayout) headerView.findViewById(R.id.ll_home_bannerAndCourse);
        flHomeBanner = (FrameLayout) headerView.findViewById(R.id.fl_home_banner);
        ivHomeBannerCover = (MyDefaultImageView) headerView.findViewById(R.id.iv_home_bannerCover);
        videoViewHome = (ScalableVideoView) headerView.findViewById(R.id.videoView_home);
        flHomeVideoTopBig = (FrameLayout) headerView.findViewById(R.id.fl_home_videoTopBig);
        tvHomeVideoTitleBig = (MyTextView) headerView.findViewById(R.id.tv_home_videoTitleBig);
        flHomeVideoTopSmall = (FrameLayout) headerView.findViewById(R.id.fl_home_videoTopSmall);
        tvHomeVideoTitleSmall = (MyTextView) headerView.findViewById(R.id.tv_home_videoTitleSmall);
        flHomeChannelTip = (FrameLayout) headerView.findViewById(R.id.fl_home_channelTip);

        llHomeMyChannel = (LinearLayout) headerView.findViewById(R.id.ll_home_myChannel);
        rcvHomeMyChannel = (MyRecyclerView) headerView.findViewById(R.id.rcv_home_myChannel);
        tvHomeOpenAll = (MyTextView) headerView.findViewById(R.id.tv_home_openAll);

        // The channel list gets a fixed size and a vertical layout; keepScreenOn is off for the
        // banner video.
        rcvHomeMyChannel.setHasFixedSize(true);
        rcvHomeMyChannel.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        videoViewHome.setKeepScreenOn(false);

        flHomeBanner.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                mPresenter.onBannerClick();
            }
        });

        flHomeChannelTip.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                ChannelListActivity.start(getActivity());
            }
        });

        tvHomeOpenAll.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Passes the count of channels now in the short list, for example 4 after
                // showShortChannel received four channels. This needs mChannelOrderAdapter, which
                // exists only after showShortChannel.
                mPresenter.openChannels(mChannelOrderAdapter.getItemCount());
            }
        });

        videoViewHome.setMediaPlayerListener(new NoOpPlayerListener() {
            @Override
            public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
                //视频开始渲染后隐藏封面
                if (what == 3) {
                    ivHomeBannerCover.setVisibility(View.GONE);
                }
                return super.onInfo(mp, what, extra);
            }

            @Override
            public void onPrepared(PLMediaPlayer mp, int preparedTime) {
                // Playback starts as soon as the path set in playBannerVideo is prepared; this
                // callback does not check canPlayVideo.
                videoViewHome.start();
            }

            @Override
            public void onCompletion(PLMediaPlayer mp) {
                // What follows the end of the banner video is left to the presenter.
                mPresenter.onVideoCompleted();
            }
        });
    }

    private void initView() {
        tvHomeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MyReactActivity.start(getActivity());
            }
        });

        // throttleFirst lets the first tap through and drops further taps for 2 seconds: a tap at
        // 0 s starts one flow, while taps at 0.5 s and 1.9 s are ignored.
        RxView.clicks(tvHomePublish)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // A logged-out user is sent to login instead of publishing, and nothing is
                        // tracked on that path.
                        if (!AccountManager.getInstance().isLoggedIn()) {
                            toActivity(LoginActivity.class);
                        } else {
                            // The publish mode is selected before the publish entry starts. The
                            // tracker gets the user id turned into a String by concatenation,
                            // together with the fixed argument 0.
                            PublishSelection.getInstance().selectPublishMode();
                            new GoodPublishEntry(getActivity()).startPublish();

                            StatsTracker.getInstance().trackPublishGood(AccountManager.getInstance().getUserId() + "", 0);
                        }
                    }
                });

        //添加divider
        myRecyclerViewHome.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divide_home_feed)
                .sizeResId(R.dimen.divide_home_feed_item_height)
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        // Hides the divider only at adapter position 0; every later item gets a
                        // divider in the divide_home_feed color and height.
                        return position == 0;
                    }
                }).build());

        //控制横幅滑出屏幕的时候视频的播放和暂停
        myRecyclerViewHome.addScrollListener(new LoadMoreScrollListener() {
            @Override
            protected void onTotalScrolled(int dx, int dy) {
                // Only acts while the banner is visible. The dy from onTotalScrolled is compared
                // with the video's bottom edge in its parent: with a bottom of 600 px, 650 pauses
                // the video, and 500 restarts it only if canPlayVideo. While the banner is gone,
                // the flags keep their values.
                if (flHomeBanner.getVisibility() == View.VISIBLE) {
                    if (dy > videoViewHome.getBottom()) {
                        isVideoVisible = false;
                        videoViewHome.pause();
                    } else {
                        isVideoVisible = true;
                        if (canPlayVideo()) {
                            videoViewHome.start();
                        }
                    }
                }
            }
        });
    }

    private void initGoodPublishView() {
        // getInstance supplies the manager also used by publishGood, refreshFailedGoodData and
        // clearPublishGood. The strip is attached to llPublishing, so initHeaderView must have run
        // first.
        mGoodPublishManager = GoodPublishManager.getInstance(getActivity());
        mPublishingLayout = new PublishingLayout(getActivity());
        mPublishingLayout.attach(llPublishing, mGoodPublishManager);
        // selectPublishMode is also called before each publish from the button and after
        // refreshFailedGoodData.
        PublishSelection.getInstance().selectPublishMode();
    }

    private BaseListPresenter<FeedRecommend> createPresenter() {
        //获取默认的presenter
        mListPresenter = new BaseListPresenter<FeedRecommend>() {
            //获取请求内容
            @Override
            protected Observable<HttpResponseWithPagination<List<FeedRecommend>>> requestPage(int pageSize, int page, long pageOffset) {
                // Forwards pageSize, page and offset unchanged, so feed paging is done by the
                // HomeContract presenter.
                return mPresenter.requestFeeds(pageSize, page, pageOffset);
            }
        };
        return mListPresenter;
    }

    private BaseRecyclerAdapter createRcvAdapter() {
        // Each FeedRecommend is keyed by its model object, and createItemDelegate chooses by that
        // object's class. Tutorial, Feature and Link each get their own holder sharing
        // mImageLoader; a null model or any other class yields null.
        mAdapter = new BaseRecyclerAdapter<FeedRecommend>() {
            @Override
            protected ItemViewDelegate createItemDelegate(Object type) {
                ItemViewDelegate<FeedRecommend> holder = null;
                if (type != null) {
                    if (type instanceof Tutorial) {
                        holder = new TutorialItemHolder(mImageLoader);
                    } else if (type instanceof Feature) {
                        holder = new FeatureItemHolder(mImageLoader);
                    } else if (type instanceof Link) {
                        holder = new LinkItemHolder(mImageLoader);
                    }
                }
                return holder;
            }

            @Override
            protected Object getItemType(FeedRecommend data) {
                return data.model;
            }
        };
        return mAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts on every resume; the video restarts only when both visibility flags
        // allow it.
        UmengTracker.getInstance().onPageStart(UMENG_PAGE_NAME_HOME);

        if (canPlayVideo()) {
            videoViewHome.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd(UMENG_PAGE_NAME_HOME);
        // Pauses whatever the flags say; onResume restarts playback if canPlayVideo.
        videoViewHome.pause();
    }

    private boolean canPlayVideo() {
        // Example: after scrolling past the video (isVideoVisible false) while the fragment is
        // shown, this gives false, so onResume and the scroll listener leave the video paused.
        return isVideoVisible && isFragmentVisible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The platform can call setUserVisibleHint before init has found the header views, so
        // videoViewHome may be null; in that case isFragmentVisible keeps its previous value.
        if (videoViewHome != null) {
            if (getUserVisibleHint()) {
                isFragmentVisible = true;
                if (canPlayVideo()) {
                    videoViewHome.start();
                }
            } else {
                isFragmentVisible = false;
                // isFragmentVisible is now false, so later scroll events and onResume do not
                // restart the video; pause is only called while it is playing.
                if (videoViewHome.isPlaying()) {
                    videoViewHome.pause();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the strip's refreshing, stops the presenter and releases the banner player.
        mPublishingLayout.stopRefresh();
        mPresenter.onStop();
        videoViewHome.release();
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        this.mPresenter = presenter;
        // onStart runs as soon as the presenter is attached.
        mPresenter.onStart();
    }

    /**
     * 获取刷新后的列表内容
     */
    @Override
    public void refresh() {
        // refresh, canLoadMore and loadMore pass the delegate's calls straight to the presenter;
        // results return through resetDataList, addDataList and the state setters below.
        mPresenter.refreshFeeds();
    }

    @Override
    public boolean canLoadMore() {
        return mPresenter.canLoadMore();
    }

    /**
     * 获取getmore后的列表内容
     */
    @Override
    public void loadMore() {
        mPresenter.loadMore();
    }

    /**
     * 刷新appadapter中的数据内容
     */
    @Override
    public void resetDataList(List<FeedRecommend> list) {
        // Ends the pull-to-refresh indicator before the whole list is replaced; addDataList does
        // not touch the indicator.
        myRecyclerViewHome.finishRefresh();
        mAdapter.replaceData(list);
    }

    /**
     * 刷新后添加列表内容
     */
    @Override
    public void addDataList(List<FeedRecommend> list) {
        mAdapter.appendData(list);
    }

    /**
     * 首页列表footer样式的更改
     */
    @Override
    public void setFooterViewState(int state) {
        // The state int is passed unchanged to the delegate, as is the one in setListViewState.
        mRefreshLoadMoreDelegate.setFooterState(state);
    }

    /**
     * 首页列表
     */
    @Override
    public void setListViewState(int state) {
        mRefreshLoadMoreDelegate.setListState(state);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * 发布晒物按钮可用为黑色，不可用为灰色
     */
    @Override
    public void showPublishGoodBtn(boolean isEnable) {
        // Only the text color changes; the publish tap handler still runs and does its own login
        // check.
        tvHomePublish.setTextColor(isEnable ? getResources().getColor(R.color.colorBlack) : getResources().getColor(R.color.colorGray));
    }

    /**
     * 显示或隐藏首页横幅banner
     */
    @Override
    public void showHomeBanner(boolean isShowBanner) {
        // The banner and the channel tip share the flag. The outer container is only ever made
        // visible here and is never hidden; hiding it happens in hideChannelBanner.
        flHomeBanner.setVisibility(isShowBanner ? View.VISIBLE : View.GONE);
        flHomeChannelTip.setVisibility(isShowBanner ? View.VISIBLE : View.GONE);
        if (isShowBanner) {
            llHomeBannerAndCourse.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 播放横幅视频和封面
     */
    @Override
    public void playBannerVideo(CustomBanner banner) {
        // A null banner leaves every view unchanged.
        if (banner != null) {
            //banner的样式，大小
            if (banner.isBigMode()) {
                // Exactly one of the two title overlays is shown, and it carries banner.title.
                flHomeVideoTopBig.setVisibility(View.VISIBLE);
                flHomeVideoTopSmall.setVisibility(View.GONE);
                tvHomeVideoTitleBig.setText(banner.title);
            } else {
                flHomeVideoTopSmall.setVisibility(View.VISIBLE);
                flHomeVideoTopBig.setVisibility(View.GONE);
                tvHomeVideoTitleSmall.setText(banner.title);
            }
            //加载视频封面与视频内容
            if (banner.hasVideo()) {
                // Only the first video of the banner is used.
                Video video = banner.videos.get(0);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llHomeBannerAndCourse.getLayoutParams();
                // The height keeps the video's aspect ratio across the container's width. With a
                // width of 1080, margins of 30 and 30 and a 1280x720 video: 1020*720/1280 = 573
                // after integer division. Multiplying before dividing keeps precision; a
                // video.width of 0 throws ArithmeticException.
                int height = (Dimens.width().toPixels() - params.leftMargin - params.rightMargin) * video.height / video.width;

                //设置横幅视频，封面
                Dimens.setSize(videoViewHome, ViewGroup.LayoutParams.MATCH_PARENT, height);
                // Both title overlays and the cover get the same height as the video.
                Dimens.setSize(flHomeVideoTopBig, ViewGroup.LayoutParams.MATCH_PARENT, height);
                Dimens.setSize(flHomeVideoTopSmall, ViewGroup.LayoutParams.MATCH_PARENT, height);
                Dimens.setSize(ivHomeBannerCover, ViewGroup.LayoutParams.MATCH_PARENT, height);

                // The cover stays until onInfo hides it, and playback itself starts in the
                // onPrepared callback. The video plays muted.
                ivHomeBannerCover.setVisibility(View.VISIBLE);
                mImageLoader.display(video.getCoverUrl(), ivHomeBannerCover);
                videoViewHome.setVideoPath(video.getPlayUrl());
                videoViewHome.mute();
            }
        }
    }

    /**
     * 是否隐藏课程与banner
     */
    @Override
    public void hideChannelBanner(boolean isShowCourse) {
        // The my-channel block is always hidden; the whole banner-and-course container is hidden
        // too when isShowCourse is true.
        llHomeMyChannel.setVisibility(View.GONE);
        if (isShowCourse) {
            llHomeBannerAndCourse.setVisibility(View.GONE);
        }
    }

    /**
     * 展示课程列表
     */
    @Override
    public void showShortChannel(List<Channel> channels, boolean show) {
        // Showing channels forces the container and the channel block visible and hides the
        // channel tip; the open-all button follows show.
        llHomeBannerAndCourse.setVisibility(View.VISIBLE);
        flHomeChannelTip.setVisibility(View.GONE);
        llHomeMyChannel.setVisibility(View.VISIBLE);
        tvHomeOpenAll.setVisibility(show ? View.VISIBLE : View.GONE);

        // The adapter is built once, with the first list. Later calls swap in the new data and
        // redraw every row with notifyDataSetChanged.
        if (mChannelOrderAdapter == null) {
            mChannelOrderAdapter = new BaseRecyclerAdapter<Channel>(channels) {
                @Override
                protected ItemViewDelegate createItemDelegate(Object type) {
                    return new ChannelItemHolder(mImageLoader);
                }
            };
            rcvHomeMyChannel.setAdapter(mChannelOrderAdapter);
        } else {
            mChannelOrderAdapter.setData(channels);
            mChannelOrderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取更多课程
     */
    @Override
    public void showMoreChannel(List<Channel> channels) {
        //用新的数据来刷新原先的课程内容
        mChannelOrderAdapter.setData(channels);
        //通知刷新列表
        mChannelOrderAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏展开课程按钮
     */
    @Override
    public void hideMoreChannelBtn() {
        // Unlike showShortChannel, this leaves the channel rows themselves unchanged.
        tvHomeOpenAll.setVisibility(View.GONE);
    }

    /**
     * 发布晒物
     */
    @Override
    public void publishGood(GoodPublishData data) {
        // The entry is added to the strip and the list scrolled to position 0 only when publish
        // returns true; on false nothing on screen changes.
        if (mGoodPublishManager.publish(data)) {
            mPublishingLayout.addByRequest(data);
            myRecyclerViewHome.scrollToPosition(0);
        }
    }

    /**
     * 刷新失败的晒物发布
     */
    @Override
    public void refreshFailedGoodData() {
        // Reloads the strip from the manager's current entries, then selects the publish mode
        // again, as init and the publish button do.
        mPublishingLayout.loadData(mGoodPublishManager);
        PublishSelection.getInstance().selectPublishMode();
    }

    /**
     * 清楚所有的发布晒物
     */
    @Override
    public void clearPublishGood() {
        // Empties both the strip and the list returned by getPublishingList, so the screen and the
        // manager stay in step.
        mPublishingLayout.clear();
        mGoodPublishManager.getPublishingList().clear();
    }

}
