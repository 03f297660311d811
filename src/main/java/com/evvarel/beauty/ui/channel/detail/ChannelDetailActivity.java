/*
 * Renders one channel's detail screen: a list header with cover, title, counts and two tabs, a
 * RecyclerView that swaps between an introduction adapter and a paged tutorial adapter, a footer
 * with dictum text, and a bottom price button. init reads the channel id and preview flag from the
 * intent, builds the refresh/load-more delegate, header, footer, dividers and scroll listener,
 * then creates ChannelDetailPresenter with the same list presenter the delegate uses. The contract
 * View methods (showChannel, showBanner, showTutorial, the dialog methods) render the results.
 * mIsShowTutorialList records which adapter is bound and drives divider styling and banner
 * visibility. Purchases go through PayDialog and PayPresenter, which also receives
 * onActivityResult.
 */
package com.evvarel.beauty.ui.channel.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvarel.baselibrary.utils.SafeClickListener;
import com.evvarel.baselibrary.utils.StringUtils;
import com.evvarel.baselibrary.utils.ToastUtils;
import com.evvarel.baselibrary.view.MyTextView;
import com.evvarel.baselibrary.view.MyToolBar;
import com.evvarel.baselibrary.view.ptr.MyPtrWithRecyclerView;
import com.evvarel.baselibrary.view.recycleview.LoadMoreScrollListener;
import com.evvarel.baselibrary.view.recycleview.adapter.BaseRecyclerAdapter;
import com.evvarel.baselibrary.view.recycleview.adapter.ItemViewDelegate;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.common.BaseListPresenter;
import com.evvarel.beauty.common.RefreshLoadMoreDelegate;
import com.evvarel.beauty.common.pay.PayContract;
import com.evvarel.beauty.common.pay.PayDialog;
import com.evvarel.beauty.common.pay.PayPresenter;
import com.evvarel.beauty.common.util.NumberUtils;
import com.evvarel.beauty.common.util.TimeUtils;
import com.evvarel.beauty.component.image.fresco.FrescoImageLoader;
import com.evvarel.beauty.component.router.AppRouter;
import com.evvarel.beauty.component.router.BundleParams;
import com.evvarel.beauty.component.share.ShareDialog;
import com.evvarel.beauty.component.share.model.ChannelShare;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.net.HttpResponseWithPagination;
import com.evvarel.beauty.data.stats.StatsTracker;
import com.evvarel.beauty.ui.Base.BaseBugTagActivity;
import com.evvarel.beauty.ui.Base.widget.MergeView;
import com.evvarel.beauty.ui.Base.widget.fresco.MyDefaultImageView;
import com.evvarel.beauty.ui.answer.detail.DetailItemModel;
import com.evvarel.beauty.ui.channel.detail.item.ChannelIntroductionItem;
import com.evvarel.beauty.ui.channel.detail.item.TutorialsItemAdapter;
import com.evvarel.beauty.ui.user.balance.BalanceActivity;
import com.evvarel.beauty.ui.user.login.LoginActivity;
import com.evvarel.htmlcompat.HtmlCompat;
import com.evvarel.meiya.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import rx.Observable;

/**
 * 课程详情页
 */
public class ChannelDetailActivity extends BaseBugTagActivity implements RefreshLoadMoreDelegate.RefreshLoadMoreListener, PayContract.PayView, ChannelDetailContract.View {

    public static final String EXTRA_CHANNEL_ID = "channel_id";
    /**
     * The preview flag travels as an int extra, 1 or 0, not a boolean; init treats only 1 as
     * preview.
     */
    public static final String EXTRA_CHANNEL_PREVIEW = "channel_preview";

    /**
     * Root container, used only as the inflate parent for the header and footer layouts so their
     * layout params resolve; they are not attached to it.
     */
    @BindView(R.id.ll_channel_detail)
    FrameLayout llChannelDetail;
    @BindView(R.id.myToolBar_channel_detail)
    MyToolBar myToolBarChannelDetail;
    @BindView(R.id.myRecyclerView_channel_detail)
    MyPtrWithRecyclerView myRecyclerViewChannelDetail;
    @BindView(R.id.tv_channel_price)
    MyTextView tvChannelPrice;
    MyDefaultImageView ivChannelDetailHeader;
    MyTextView tvChannelDetailTitle;
    MyTextView tvChannelUpdateCount;
    MyTextView tvChannelDetailCount;
    LinearLayout llChannelDetailTab;
    MyTextView tvChannelDetailIntroduction;
    MyTextView tvChannelDetailContent;

    LinearLayout llChannelBrief;
    MyTextView tvChannelBrief;

    RelativeLayout rlChannelBanner;
    TextView tvChannelBannerLabel;
    MyDefaultImageView ivChannelBannerCover;
    MyTextView tvChannelBannerTitle;
    MyTextView tvChannelBannerTip;

    /**
     * Footer views, assigned in initFooterView from the inflated footer layout.
     */
    MyTextView tvFooterDictumZn;
    MyTextView tvFooterDictumEn;
    MyTextView tvFooterDictumUser;

    /**
     * Built on the first share from that call's channel and reused by later shares.
     */
    private ChannelShare mShareChannelParam;

    /**
     * Created lazily by showLoadingDialog on first show and reshown afterwards.
     */
    private Dialog mLoadingDialog;
    private ChannelDetailContract.Presenter mPresenter;
    private FrescoImageLoader mImageLoader;
    private TutorialsItemAdapter mTutorialsItemAdapter;
    /**
     * Created in showChannel from the channel details; null until the first channel arrives.
     */
    private BaseRecyclerAdapter mChannelIntroductionAdapter;
    private PayDialog mPayDialog;

    private PayPresenter mPayPresenter;

    private long mChannelId;
    private boolean mIsPreview;
    /**
     * True while the tutorial adapter is bound; read by every divider provider and by showBanner.
     */
    private boolean mIsShowTutorialList;
    /**
     * Set true only for purchased channels; applied to the scroll-to-top button when the
     * introduction tab is shown.
     */
    private boolean mCanShowScrollTop;
    /**
     * Holds the tutorial paging state; its item list is the same list given to the tutorial
     * adapter.
     */
    private BaseListPresenter<Tutorial> mListPresenter;
    MergeView mMergeView;
    private RefreshLoadMoreDelegate mRefreshLoadMoreDelegate;

    public static void start(Context context, long channelId, boolean isPreview) {
        Intent intent = new Intent(context, ChannelDetailActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_CHANNEL_PREVIEW, isPreview ? 1 : 0);
        context.startActivity(intent);
    }

    @Override
    protected String getUmengPageName() {
        return "课程详情页";
    }

    @Override
    protected int setContentLayout() {
        return R.layout.activity_channel_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Missing extras fall back to channel id 0 and non-preview.
        BundleParams params = new BundleParams(getIntent().getExtras());
        mChannelId = params.getLong(EXTRA_CHANNEL_ID, 0L);
        mIsPreview = params.getInt(EXTRA_CHANNEL_PREVIEW, 0) == 1;

        mImageLoader = new FrescoImageLoader();

        // initRefreshDelegate must run first: it creates mListPresenter and mTutorialsItemAdapter,
        // which the divider providers read and the presenter constructor receives.
        initRefreshDelegate();
        initHeaderView();
        initFooterView();
        initView();
        initDecoration();
        initScroll();

        // The presenter gets the same list presenter object the delegate holds, so paging through
        // either shares one state.
        mPresenter = new ChannelDetailPresenter(this, mListPresenter, mChannelId);
        mPayPresenter = new PayPresenter(this);
    }

    /**
     * Refresh is disabled and the delegate's own header/footer/empty views are off, since this
     * screen supplies its own header and footer. In the chain, setListPresenter(createPresenter())
     * completes before setAdapter's argument is evaluated, so mListPresenter is already set when
     * getItems() is called.
     */
    private void initRefreshDelegate() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false);
        mRefreshLoadMoreDelegate = new RefreshLoadMoreDelegate()
                .setViews(myRecyclerViewChannelDetail, layoutManager)
                .setListPresenter(createPresenter())
                .setAdapter(createRcvAdapter(mListPresenter.getItems()))
                .setListener(this)
                .setHeaderFooterOrEmptyShown(false)
                .setRefreshEnabled(false)
                .build();
    }

    private RecyclerView.Adapter createRcvAdapter(List<Tutorial> items) {
        mTutorialsItemAdapter = new TutorialsItemAdapter(items, this, mImageLoader);
        return mTutorialsItemAdapter;
    }

    /**
     * requestPage reads mPresenter at call time, so the field only has to be set before the first
     * page request, not when this list presenter is created.
     */
    private BaseListPresenter<Tutorial> createPresenter() {
        mListPresenter = new BaseListPresenter<Tutorial>() {
            @Override
            protected Observable<HttpResponseWithPagination<List<Tutorial>>> requestPage(int pageSize, int page, long pageOffset) {
                return mPresenter.requestTutorials(pageSize, page, pageOffset);
            }
        };
        return mListPresenter;
    }

    /**
     * Inflates the header, finds its views and hands it to the list as its header. Each tab click
     * first recolors both tabs, then swaps the bound adapter.
     */
    private void initHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_channel_detail, llChannelDetail, false);
        ivChannelDetailHeader = (MyDefaultImageView) headerView.findViewById(R.id.iv_channel_detailHeader);
        tvChannelDetailTitle = (MyTextView) headerView.findViewById(R.id.tv_channel_detailTitle);
        tvChannelUpdateCount = (MyTextView) headerView.findViewById(R.id.tv_channel_updateCount);
        tvChannelDetailCount = (MyTextView) headerView.findViewById(R.id.tv_channel_detailCount);
        llChannelDetailTab = (LinearLayout) headerView.findViewById(R.id.ll_channel_detailTab);
        tvChannelDetailIntroduction = (MyTextView) headerView.findViewById(R.id.tv_channel_detailIntroduction);
        tvChannelDetailContent = (MyTextView) headerView.findViewById(R.id.tv_channel_detailContent);

        llChannelBrief = (LinearLayout) headerView.findViewById(R.id.ll_channel_brief);
        tvChannelBrief = (MyTextView) headerView.findViewById(R.id.tv_channel_brief);

        rlChannelBanner = (RelativeLayout) headerView.findViewById(R.id.rl_channelBanner);
        tvChannelBannerLabel = (TextView) headerView.findViewById(R.id.tv_channelBanner_label);
        ivChannelBannerCover = (MyDefaultImageView) headerView.findViewById(R.id.iv_channelBanner_cover);
        tvChannelBannerTitle = (MyTextView) headerView.findViewById(R.id.tv_channelBanner_title);
        tvChannelBannerTip = (MyTextView) headerView.findViewById(R.id.tv_channelBanner_tip);

        tvChannelDetailIntroduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChannelTabTextSelect(true);
                showIntroduction();
            }
        });

        tvChannelDetailContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChannelTabTextSelect(false);
                showTutorial();
            }
        });

        myRecyclerViewChannelDetail.setHeaderView(headerView);
    }

    /**
     * Keeps exactly one tab in the selected color: the flag picks introduction, its negation picks
     * tutorials.
     */
    private void setChannelTabTextSelect(boolean isIntroduction) {
        tvChannelDetailIntroduction.setTextColor(getResources().getColor(isIntroduction ? R.color.channel_tab_color_select : R.color.channel_tab_color_unselect));
        tvChannelDetailContent.setTextColor(getResources().getColor(!isIntroduction ? R.color.channel_tab_color_select : R.color.channel_tab_color_unselect));
    }

    private void initFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_channel_detail, llChannelDetail, false);
        tvFooterDictumZn = (MyTextView) footerView.findViewById(R.id.tv_footer_dictumZn);
        tvFooterDictumEn = (MyTextView) footerView.findViewById(R.id.tv_footer_dictumEn);
        tvFooterDictumUser = (MyTextView) footerView.findViewById(R.id.tv_footer_dictumUser);
        myRecyclerViewChannelDetail.setCustomToFooterView(footerView);
    }

    /**
     * Divider style depends on the current tab. In tutorial mode a position equal to the tutorial
     * adapter's item count gets the divide_channel_video color and height with zero side margins,
     * and every other position gets the item color, item height and left/right margins; with 5
     * tutorials, position 5 gets the video style and 0 to 4 the item style. In introduction mode
     * every divider uses the video style with no margins.
     */
    private void initDecoration() {
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        myRecyclerViewChannelDetail.addItemDecoration(builder
                .colorProvider(new FlexibleDividerDecoration.ColorProvider() {
                    @Override
                    public int dividerColor(int position, RecyclerView parent) {
                        return mIsShowTutorialList ?
                                getResources().getColor(position != mTutorialsItemAdapter.getItemCount() ? R.color.divide_item_color : R.color.divide_channel_video) :
                                getResources().getColor(R.color.divide_channel_video);
                    }
                })
                .sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int position, RecyclerView parent) {
                        return mIsShowTutorialList ?
                                getResources().getDimensionPixelSize(position != mTutorialsItemAdapter.getItemCount() ? R.dimen.divide_item_height : R.dimen.divide_channel_video_height) :
                                getResources().getDimensionPixelSize(R.dimen.divide_channel_video_height);
                    }
                })
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int position, RecyclerView parent) {
                        return mIsShowTutorialList && position != mTutorialsItemAdapter.getItemCount() ? getResources().getDimensionPixelSize(R.dimen.divide_margin_left_right) : 0;
                    }

                    @Override
                    public int dividerRightMargin(int position, RecyclerView parent) {
                        return mIsShowTutorialList && position != mTutorialsItemAdapter.getItemCount() ? getResources().getDimensionPixelSize(R.dimen.divide_margin_left_right) : 0;
                    }
                })
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    // Tutorial mode hides only position 0, and only when the presenter reports no
                    // banners. Introduction mode hides every divider except the one at the
                    // position equal to the introduction adapter's item count; if that adapter is
                    // still null, nothing is hidden.
                    @Override
                    public boolean shouldHideDivider(int position, RecyclerView parent) {
                        if (mIsShowTutorialList) {
                            return !mPresenter.hasBanners() && position == 0;
                        } else {
                            return !(mChannelIntroductionAdapter == null || position == mChannelIntroductionAdapter.getItemCount());
                        }
                    }
                })
                .build());
    }

    /**
     * Wires the toolbar (right shares, left closes) and the price button, which starts purchase
     * through the presenter and records a purchase stat for this channel id.
     */
    private void initView() {
        myToolBarChannelDetail.setOnClickTitleBarListener(new MyToolBar.OnTitleBarClickListener() {
            @Override
            protected void onRightClick(View view) {
                mPresenter.share();
            }

            @Override
            protected void onLeftClick(View view) {
                finish();
            }
        });

        tvChannelPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.buy();
                StatsTracker.getInstance().trackChannelPurchase(mChannelId);
            }
        });

        myRecyclerViewChannelDetail.startRefresh();
    }

    /**
     * Restyles the toolbar from the list's total vertical scroll: once dy is above 0 the dark back
     * and more icons replace the white ones and the title becomes visible; at dy 0 the white icons
     * return and the title is hidden.
     */
    private void initScroll() {
        myRecyclerViewChannelDetail.addScrollListener(new LoadMoreScrollListener() {
            @Override
            protected void onTotalScrolled(int dx, int dy) {
                int imageRes = dy > 0 ?
                        R.mipmap.bg_back :
                        R.mipmap.bg_back_white;

                myToolBarChannelDetail.setLeftDrawable(getToolBarDrawable(imageRes));

                int imageRes2 = dy > 0 ?
                        R.mipmap.bg_more :
                        R.mipmap.bg_more_white;

                myToolBarChannelDetail.setRightDrawable(getToolBarDrawable(imageRes2));

                myToolBarChannelDetail.getTitleTextView().setVisibility(dy > 0 ? View.VISIBLE : View.INVISIBLE);

                // Skipped until the toolbar has been laid out, which also keeps the alpha division
                // from dividing by zero.
                int toolBarHeight = myToolBarChannelDetail.getHeight();
                if (toolBarHeight > 0) {
                    // fade the toolbar in as the list scrolls away from the top
                    int alpha = 0;
                    // When the list cannot scroll further up it is at the top, so alpha stays 0
                    // whatever dy reports.
                    if (myRecyclerViewChannelDetail.getRecyclerView().canScrollVertically(-1)) {
                        // Fades the toolbar in with scroll distance and clamps alpha to 0..255, in
                        // integer math. For example, a 150px toolbar at dy 100 gives 25500 / 150 =
                        // 170; from dy 150 on it reaches 255 and is fully opaque.
                        alpha = Math.max(0, Math.min(255, 255 * dy / toolBarHeight));
                    }
                    // The same alpha goes to the white background and the black title, so both
                    // fade in together.
                    myToolBarChannelDetail.setBackgroundColor(ColorUtils.setAlphaComponent(Color.WHITE, alpha));
                    myToolBarChannelDetail.getTitleTextView().setTextColor(ColorUtils.setAlphaComponent(getResources().getColor(R.color.colorBlack), alpha));
                }
            }
        });
    }

    /**
     * Refresh requests from the delegate are forwarded to the channel presenter.
     */
    @Override
    public void refresh() {
        mPresenter.refresh();
    }


    private Drawable getToolBarDrawable(int resId) {
        return AppCompatResources.getDrawable(this, resId);
    }


    /**
     * Stores the given presenter, replacing the one assigned in init, and starts it immediately.
     */
    @Override
    public void setPresenter(ChannelDetailContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.onStart();
    }

    /**
     * Stops the presenter after the base teardown and drops both adapter references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onStop();
        mTutorialsItemAdapter = null;
        mChannelIntroductionAdapter = null;
    }


    /**
     * The delegate asks here before paging; the answer and the page load both come from the
     * channel presenter.
     */
    @Override
    public boolean canLoadMore() {
        return mPresenter.canLoadMore();
    }

    @Override
    public void loadMore() {
        mPresenter.loadMoreTutorials();
    }

    /**
     * Ends the delegate's loading state; showTutorial also calls it after rebinding the tutorial
     * adapter.
     */
    @Override
    public void refreshCompleted() {
        mRefreshLoadMoreDelegate.finishLoading();
    }

    @Override
    public void setFooterViewState(final int state) {
        mRefreshLoadMoreDelegate.setFooterState(state);
    }

    public void setListViewState(final int state) {
        mRefreshLoadMoreDelegate.setListState(state);
    }

    @Override
    public void showToast(final String msg) {
        ToastUtils.showToast(msg);
    }

    /**
     * Fills the header, footer and price area from a loaded channel. The purchase stat sends "1"
     * when orderId is above 0, else "0". mIsPreview is recomputed from the channel here,
     * overriding the intent flag for everything below.
     */
    @Override
    public void showChannel(Channel channel) {

        StatsTracker.getInstance().trackChannelDetail(channel.id, channel.orderId > 0 ? "1" : "0");

        mTutorialsItemAdapter.setChannel(channel);

        mIsPreview = channel.isPreview();

        myToolBarChannelDetail.setTitleText(channel.title);

        myToolBarChannelDetail.getTitleTextView().setVisibility(View.INVISIBLE);

        mImageLoader.display(channel.getFirstImage(), ivChannelDetailHeader);

        tvChannelDetailTitle.setText(channel.title);

        // The count line is hidden only for a non-preview channel with no buyers. A preview
        // channel always shows it, with the start time and a leading preview icon.
        tvChannelDetailCount.setVisibility(!mIsPreview && channel.buyCount <= 0 ? View.GONE : View.VISIBLE);

        tvChannelDetailCount.setText(getChannelTip(channel));

        tvChannelDetailCount.setCompoundDrawables(mIsPreview ?
                getChannelDrawable(R.mipmap.ic_channel_preview_time) :
                null, null, null, null);

        // Rebuilt from channel.details on every call, so a reload replaces the introduction
        // content.
        mChannelIntroductionAdapter = new BaseRecyclerAdapter<DetailItemModel>(DetailItemModel.transformToDetailItemModel(channel.details)) {
            @Override
            protected ItemViewDelegate createItemDelegate(Object o) {
                return new ChannelIntroductionItem(mImageLoader);
            }
        };

        tvFooterDictumZn.setText(channel.dictumZn);
        tvFooterDictumEn.setText(channel.dictumEn);
        tvFooterDictumUser.setText(channel.dictumAuthor);

        // Treated as not purchased when previewing or when orderId is 0 or less: the introduction
        // tab is shown and scroll-to-top stays off. The two price-button branches cannot both run,
        // because the first requires the channel to be online; an offline channel, even in
        // preview, gets the offline button and a toast with offTip.
        if (mIsPreview || channel.orderId <= 0) {
            //未购买
            mCanShowScrollTop = false;
            showIntroduction();

            if (!mIsPreview && !channel.isOffLine()) {
                tvChannelPrice.setClickable(true);
                tvChannelPrice.setVisibility(View.VISIBLE);
                tvChannelPrice.setBackgroundResource(R.drawable.bg_channel_price);
                tvChannelPrice.setText(getChannelPrice(channel));
            }

            if (channel.isOffLine()) {
                showToast(channel.offTip);
                tvChannelPrice.setClickable(true);
                tvChannelPrice.setVisibility(View.VISIBLE);
                tvChannelPrice.setBackgroundResource(R.drawable.bg_channel_offline);
                tvChannelPrice.setText(R.string.channel_offline);
            }

            // Shows progress only for a partly published, non-preview channel. For example, 3 of
            // 10 tutorials uses channel_update_count with 3 and 10, while 0 or 10 of 10 uses
            // channel_total_count with 10.
            if (channel.tutorialCount != 0 && channel.tutorialCount < channel.totalTutorialCount && !mIsPreview) {
                tvChannelUpdateCount.setText(getString(R.string.channel_update_count, channel.tutorialCount, channel.totalTutorialCount));
            } else {
                tvChannelUpdateCount.setText(getString(R.string.channel_total_count, channel.totalTutorialCount));
            }

            tvChannelUpdateCount.setVisibility(View.VISIBLE);

        } else {
            //已购买
            mCanShowScrollTop = true;

            mPresenter.loadTutorials();

            tvChannelPrice.setVisibility(View.GONE);

            llChannelDetailTab.setVisibility(View.VISIBLE);
        }

        // The brief is parsed from HTML and trimmed before display. If it is empty, the view keeps
        // any earlier text; showTutorial shows the brief block only when that text is not blank.
        if (!TextUtils.isEmpty(channel.brief)) {
            Spanned spannedBrief = HtmlCompat.fromHtml(this, channel.brief.trim(), 4);
            CharSequence text = StringUtils.trimCharSequence(spannedBrief);
            tvChannelBrief.setText(text);
        }

    }


    /**
     * Builds the price button text. With price 9.9 and originPrice 19.9, channel_price is filled
     * with the formatted 9.9, then a space and price_rmb with 19.9, struck through, gray and 12dp.
     * If originPrice is not above price, only the first part appears. A price of 0 or less gives
     * channel_free.
     */
    private SpannableStringBuilder getChannelPrice(Channel channel) {
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
        if (channel.price > 0) {
            priceBuilder.append(getString(R.string.channel_price, NumberUtils.formatDoubleTrimmed(channel.price)));

            if (channel.originPrice > channel.price) {
                SpannableString spanString = new SpannableString(getString(R.string.price_rmb, NumberUtils.formatDoubleTrimmed(channel.originPrice)));
                spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorGray)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan(12, true), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceBuilder.append(" ").append(spanString);
            }
        } else {
            priceBuilder.append(getString(R.string.channel_free));
        }
        return priceBuilder;
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
     * intrinsic size.
     */
    private Drawable getChannelDrawable(int resId) {
        Drawable drawable = AppCompatResources.getDrawable(getActivity(), resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Preview channels show the formatted start time; others show the buyer count.
     */
    private String getChannelTip(Channel channel) {
        StringBuilder tip = new StringBuilder();
        if (mIsPreview) {
            tip.append(MyApplication.getInstance().getString(R.string.channel_notice_time, TimeUtils.formatScheduleTime(channel.startTime)));
        } else {
            tip.append(MyApplication.getInstance().getString(R.string.channel_joining_count, String.valueOf(channel.buyCount)));
        }
        return tip.toString();
    }

    /**
     * The flag is cleared before rebinding so the divider providers style the introduction list.
     * This path dereferences the introduction adapter, so it relies on showChannel having run.
     */
    private void showIntroduction() {
        llChannelBrief.setVisibility(View.GONE);
        rlChannelBanner.setVisibility(View.GONE);
        mIsShowTutorialList = false;
        mRefreshLoadMoreDelegate.bindAdapter(mChannelIntroductionAdapter, mRefreshLoadMoreDelegate.getLayoutManager());
        mChannelIntroductionAdapter.notifyDataSetChanged();

        myRecyclerViewChannelDetail.setShowScrollToTopButton(mCanShowScrollTop);
    }

    /**
     * The brief block appears only when its text is not blank, and the banner only when the
     * presenter has banners. The flag is set before binding the tutorial adapter so dividers
     * switch style, and scroll-to-top is always off on this tab.
     */
    @Override
    public void showTutorial() {
        llChannelBrief.setVisibility(TextUtils.isEmpty(tvChannelBrief.getText().toString().trim()) ? View.GONE : View.VISIBLE);
        rlChannelBanner.setVisibility(mPresenter.hasBanners() ? View.VISIBLE : View.GONE);
        mIsShowTutorialList = true;

        mRefreshLoadMoreDelegate.bindAdapter(mTutorialsItemAdapter, mRefreshLoadMoreDelegate.getLayoutManager());
        refreshCompleted();

        myRecyclerViewChannelDetail.setShowScrollToTopButton(false);
    }

    @Override
    public void showLoginDialog() {
        LoginActivity.start(this);
    }

    /**
     * The dialog is shown right away with the cached params. When the params have no image URL, a
     * merged image is loaded asynchronously, and its saved file path is written into the same
     * params object only when onSaved fires.
     */
    @Override
    public void showShareDialog(Channel channel) {
        if (mShareChannelParam == null) {
            mShareChannelParam = new ChannelShare();
            mShareChannelParam.setChannel(channel);
        }
        if(mMergeView == null){
            mMergeView = new MergeView(this);
        }
        if(TextUtils.isEmpty(mShareChannelParam.getImageUrl())){
            mMergeView.loadImage(channel.getFirstImage(), mImageLoader, new MergeView.OnSaveListener() {
                @Override
                public void onSaved(String filePath) {
                    mShareChannelParam.setImageUrl(filePath);
                }
            });
        }

        new ShareDialog(mActivity).showChannel(mShareChannelParam);
    }

    /**
     * A new dialog is created per call. The balance option opens BalanceActivity for a result with
     * the channel price when the balance is not available; otherwise it pays with code 1. WeChat
     * and Alipay pay with codes 2 and 3.
     */
    @Override
    public void showPayDialog(final Channel channel, double balance) {
        mPayDialog = new PayDialog();
        mPayDialog.setChannel(channel, balance);
        mPayDialog.setOnItemClickListener(new PayDialog.PayItemClickListener() {
            @Override
            public void onBalanceClick(boolean isAvailable) {
                if (!isAvailable) {//余额不足 去充值
                    BalanceActivity.startForResult(ChannelDetailActivity.this, channel.price);
                } else {
                    mPayPresenter.payChannel(channel, 1);
                }
            }

            @Override
            public void onWechatClick() {
                mPayPresenter.payChannel(channel, 2);
            }

            @Override
            public void onAlipayClick() {
                mPayPresenter.payChannel(channel, 3);
            }
        });
        mPayDialog.show(getSupportFragmentManager());
    }

    /**
     * Updates only a dialog that is still attached to the fragment manager; otherwise nothing
     * happens.
     */
    @Override
    public void updatePayDialog(Channel channel, double balance) {
        if (mPayDialog != null && mPayDialog.isAdded()) {
            mPayDialog.setChannel(channel, balance);
        }
    }

    @Override
    public void payFinish(boolean isSuccess) {

    }

    /**
     * Only the first banner is used. A null or empty list, or a null first entry, leaves the
     * banner views unchanged.
     */
    @Override
    public void showBanner(List<CustomBanner> banners) {
        if (banners == null || banners.isEmpty()) {
            return;
        }

        final CustomBanner banner = banners.get(0);

        if (banner == null) {
            return;
        }

        tvChannelBannerLabel.setText(banner.tag);
        tvChannelBannerTitle.setText(banner.title);
        tvChannelBannerTip.setText(banner.content);

        // Without an image the cover view keeps whatever it showed before.
        if (banner.hasImage()) {
            mImageLoader.display(banner.images.get(0).url, ivChannelBannerCover);
        }

        rlChannelBanner.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick(View v) {
                AppRouter.getInstance().openUri(banner.gotoUrl);
                StatsTracker.getInstance().trackRecommendBanner(banner.id);
            }
        });

        // Visibility follows the current tab, so a banner arriving while the introduction is shown
        // stays hidden until showTutorial.
        rlChannelBanner.setVisibility(mIsShowTutorialList ?  View.VISIBLE : View.GONE);
    }

    /**
     * The first show creates the dialog through the base helper, and later shows reuse it. Hiding
     * dismisses it only if it exists and is showing.
     */
    @Override
    public void showLoadingDialog(boolean isShow) {
        if (isShow) {
            if (mLoadingDialog == null) {
                mLoadingDialog = mMyDialogHelper.showLoadingDialog("", false);
            } else {
                mLoadingDialog.show();
            }
        } else {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Forwarded so PayPresenter receives results, including the return from BalanceActivity
     * started by the pay dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPayPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns this activity; getChannelDrawable uses it as the context for loading drawables.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

}
