/*
 * Shows one good's detail page: a recycler whose header holds the good's info and buy links, then
 * a two-column grid of related goods, with a bottom bar and a comment view below. The good arrives
 * as a serialized Good or as an id. getIntentValue reads it, and getGoodDetail renders at once
 * when the passed Good is complete enough; a server request through GoodDetailResultListener
 * follows in every case. The share presenter is built first because the header presenter and the
 * bottom bar both take it. The activity registers with EventBus and a change watcher on create and
 * unregisters from both in onDestroy.
 */
package com.evvarel.meiya.ui.good.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evvarel.commons.ui.keyboard.SoftKeyboardListenedRelativeLayout;
import com.evvarel.meiya.APP;
import com.evvarel.meiya.R;
import com.evvarel.meiya.base.BundleReader;
import com.evvarel.meiya.cmpts.PageApi;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.RelateGoodList;
import com.evvarel.meiya.cmpts.data.watcher.ChangeWatcher;
import com.evvarel.meiya.cmpts.event.HideBottomEvent;
import com.evvarel.meiya.cmpts.event.RefreshEvent;
import com.evvarel.meiya.cmpts.event.ShowBottomEvent;
import com.evvarel.meiya.cmpts.analytics.GrowingIOTracker;
import com.evvarel.meiya.cmpts.log.Logger2;
import com.evvarel.meiya.library.comment.EmojiCommentView;
import com.evvarel.meiya.library.list.MyRecycleViewController;
import com.evvarel.meiya.library.list.ui.rv.MyRecyclerView;
import com.evvarel.meiya.model.Comment;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.GoodInfo;
import cn.talrolor.meiya.common.m.Product;
import com.evvarel.meiya.ui.base.BaseFragmentActivity;
import com.evvarel.meiya.ui.good.GoodProcess;
import com.evvarel.meiya.ui.good.discover.RelateGoodRvAdapter;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.FootBarGoodDetailView;
import com.evvarel.meiya.ui.good.list.listdetail.adapter.viewhodler.OnClickToCommentListener;
import com.evvarel.meiya.ui.good.list.listdetail.event.GoodListUpdateEvent;
import com.evvarel.baselibrary.utils.KeyboardUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class GoodDetailActivity extends BaseFragmentActivity {
	/**
	 * Intent extra keys for a serialized Good, a good id, a tutorial id and a serialized Product;
	 * getIntentValue reads all four.
	 */
	public final static String EXTRA_GOOD_DETAIL = "GOOD_DETAIL";
	public final static String EXTRA_GOOD_DETAIL_ID = "GOOD_DETAIL_ID";
	public final static String EXTRA_TUTORIAL_ID = "TUTORIAL_ID";
	public final static String EXTAR_PRODUCT = "EXTRA_PRODUCT";

	@InjectView(R.id.layoutGoodDetailButtom) View layoutGoodDetailButtom;

	@InjectView(R.id.lvList) MyRecyclerView myRvGoodDetail;
	@InjectView(R.id.cvComment)
	EmojiCommentView cvComment;
	@InjectView(R.id.rlContent) SoftKeyboardListenedRelativeLayout rlContent;
	GoodSharePresenter mGoodSharePresenter;
	GoodDetailHeaderPresenter mGoodDetailHeaderPresenter;
	private GoodDetailBuyLinkPresenter mGoodDetailBuyLinkPresenter;
	GoodDetailCommentPresenter mGoodDetailCommentPresenter;

	//发现页相关
	RelateGoodRvAdapter mEssenceGoodRvAdapter;
	/**
	 * Drives the related-goods list; setupSimilarGoodList gives it the list, recycler, adapter and
	 * handler, then starts it.
	 */
	private MyRecycleViewController<Good> mRecycleViewController = new MyRecycleViewController<Good>();
	private RelateGoodList mGoodList;
	private GoodProcess mGoodProcess;

	/**
	 * Good shown on the page, set when the intent carries one; showNewComment assumes it is
	 * non-null.
	 */
	Good mGoodDetail;
	/**
	 * 0 when the intent carries neither an id nor a Good; a passed Good's own id replaces it.
	 */
	long mGoodId;
	int mTuorId;
	int mProductId;
	int mUserId;
	boolean mPullToRefresh = false;
	/**
	 * Both flags go as 1 to every detail request in getGoodDetailFromServer.
	 */
	int showRecommendTopics = 1;
	int showRelateFeatrue = 1;
	boolean mShowBottom = true;
	FootBarGoodDetailView footBarViewHodler;
	PageApi mPageApi;
	private Product mProduct;

	/**
	 * Starts from the application context, which is not an Activity, so Android requires
	 * FLAG_ACTIVITY_NEW_TASK; the Good travels as a Serializable extra.
	 */
	public static void start(Good good) {
		Intent intent = new Intent(APP.getInstance(), GoodDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_GOOD_DETAIL, good);
		APP.getInstance().startActivity(intent);
	}

	/**
	 * Puts the id as a String under the key that start(long) fills with a long; getIntentValue
	 * reads that key through BundleReader.getLong.
	 */
	public static void start(String goodId) {
		Intent intent = new Intent(APP.getInstance(), GoodDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_GOOD_DETAIL_ID, goodId);
		APP.getInstance().startActivity(intent);
	}

	public static void start(long goodId) {
		Intent intent = new Intent(APP.getInstance(), GoodDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXTRA_GOOD_DETAIL_ID, goodId);
		APP.getInstance().startActivity(intent);
	}

	@Override
	public void onBaseCreate(Bundle savedInstanceState) {
		super.onBaseCreate(savedInstanceState);
		setContentView(R.layout.activity_meiya_good_detail);
		// Views must be injected before setupPresenters, which hands myRvGoodDetail's header view
		// and rlContent to the presenters.
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		mChangeWatcher.register();
		setupPresenters(savedInstanceState);
		mPageApi = new PageApi(getApplicationContext());
		// Built after setupPresenters because it takes the share presenter;
		// mOnClickToCommentListener is a field initializer, so it already exists here.
		footBarViewHodler = new FootBarGoodDetailView(layoutGoodDetailButtom, mGoodSharePresenter);
		footBarViewHodler.setCommentListener(mOnClickToCommentListener);
		showProgress(false);
		// Reads mGoodDetail and mGoodId, which getIntentValue fills from the intent.
		getGoodDetail();
	}

	@Override
	public void setGrowingIOPs() {
		// The title is reported only once a Good is present; otherwise null is passed.
		GrowingIOTracker.getInstance().setPageVariables(this
			, ""
			, mGoodId
			, mGoodDetail != null ? mGoodDetail.title() : null);
	}

	//==================================================================================================================== [ 视图的操作 ]

	private void initRecyclerView() {
		// Two columns scrolling vertically, for the related-goods grid under the header.
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		myRvGoodDetail.setLayoutManager(layoutManager);
		myRvGoodDetail.addMyRecyclerViewScrollListener(new GoodDetailScrollListener(this));
		//相关单品
		mEssenceGoodRvAdapter = new RelateGoodRvAdapter(this);
		if (mGoodDetail != null) {
			mEssenceGoodRvAdapter.setFeatureArrayList(mGoodDetail.relateFeature);
		}
		mEssenceGoodRvAdapter.setOnItemClickListener(new RelateGoodItemClickListener(this));
		// Keeps the pull-to-refresh layout from reacting while the user swipes sideways.
		myRvGoodDetail.getPtrLayout().disableWhenHorizontalMove(true);
	}

	private void setupPresenters(Bundle savedInstanceState) {
		//设置分享相关
		mGoodSharePresenter = new GoodSharePresenter(this);
		addPresenterOnCreate(mGoodSharePresenter, savedInstanceState);

		// 头布局相关
		mGoodDetailHeaderPresenter = new GoodDetailHeaderPresenter(this, myRvGoodDetail.getHeaderView(), mGoodSharePresenter);
		addPresenterOnCreate(mGoodDetailHeaderPresenter, savedInstanceState);
		mGoodDetailHeaderPresenter.setCommentListener(mOnClickToCommentListener);

		//购买链接相关
		mGoodDetailBuyLinkPresenter = new GoodDetailBuyLinkPresenter(this, myRvGoodDetail.getHeaderView());
		addPresenterOnCreate(mGoodDetailBuyLinkPresenter, savedInstanceState);

		// 评论列表相关
		mGoodDetailCommentPresenter = new GoodDetailCommentPresenter(this, rlContent);
		mGoodDetailCommentPresenter.setPublishCallback(new CommentPublishedCallback(this));
		addPresenterOnCreate(mGoodDetailCommentPresenter, savedInstanceState);
	}

	private void setupSimilarGoodList() {
		// Returns when there is no Good and mGoodId is -1.
		if (mGoodDetail == null && mGoodId == -1) {
			return;
		}

		// The Good's id wins over mGoodId. For example, with no Good and mGoodId 42, goodId is 42
		// and mUserId is 0.
		long goodId = -1;
		if (mGoodDetail != null) {
			goodId = mGoodDetail.id;
		} else if (mGoodId != -1) {
			goodId = mGoodId;
		}

		// mUserId stays 0 while the good's owner is unknown; resetupSimilarGoodList checks for
		// that 0 later.
		mUserId = mGoodDetail != null && mGoodDetail.user != null ? mGoodDetail.user.id : 0;
		mGoodList = DataManager.getInstance(getApplicationContext()).getRelateGoodList(mUserId, goodId);
		if (mGoodDetail != null) {
			mEssenceGoodRvAdapter.setFeatureArrayList(mGoodDetail.relateFeature);
		}
		// The watcher gets the same list that the controller shows.
		mChangeWatcher.setData(mGoodList);
		mRecycleViewController.setMeiyaList(mGoodList).setRecyclerView(myRvGoodDetail).setAdapter(mEssenceGoodRvAdapter)
			.setMyListViewHandler(new SimilarGoodListViewHandler(this)).start();
	}

	private void resetupSimilarGoodList() {
		// Acts only when the list was built without an owner (mUserId 0) and the Good now has a
		// positive user id. It then asks DataManager for the list keyed by that user and notifies
		// the adapter.
		if (mUserId == 0 && mGoodDetail != null && mGoodDetail.user != null && mGoodDetail.user.id > 0) {
			mUserId = mGoodDetail.user.id;
			mGoodList = DataManager.getInstance(getApplicationContext()).getRelateGoodList(mUserId, mGoodDetail.id);
			mEssenceGoodRvAdapter.notifyDataSetChanged();
			Logger2.log("eee-resetupSimilarGoodList", mGoodList.get(0).id + "");
		}
	}

	//==================================================================================================================== [ 数据更新的监听 ]

	private ChangeWatcher mChangeWatcher = new RelateGoodChangeWatcher(this);

	@Override
	protected void onDestroy() {
		// Pairs with the register calls in onBaseCreate; the header presenter's playback is
		// stopped before the activity is destroyed.
		EventBus.getDefault().unregister(this);
		mGoodDetailHeaderPresenter.stopPlaying();
		mChangeWatcher.unregister();
		super.onDestroy();
	}

	//==================================================================================================================== [ 购买连接 ]

	/**
	 * 含有商品信息且有购买链接时才显示购买连接
	 */
	final void setUpBuyLinksView(Good good) {
		// A product id of 0 counts as no product. The title text and buy-link block appear only
		// when a product and at least one link exist.
		if (good.product != null
			&& good.product.id != 0
			&& good.buyLinks != null
			&& good.buyLinks.size() > 0) {
			getBaseTitleBar().showTitleTextView();
			mGoodDetailBuyLinkPresenter.bindGood(good);
		}
	}

	//==================================================================================================================== [ 初始化 ]

	@Override
	protected void initView() {
		getBaseTitleBar().setRightDrawable(getResources().getDrawable(R.drawable.bg_btn_more));
		getBaseTitleBar().showDivideLine();
		getBaseTitleBar().hiddenTitleTextView();
		getBaseTitleBar().showRightTextView();
		getBaseTitleBar().getRightTextView().setOnClickListener(new ShareGoodPageOnClickListener(this));

		setPageName(getResources().getString(R.string.umeng_pages_title_good_detail));
	}

	@Override
	protected void initData() {
		mGoodProcess = new GoodProcess();
		getIntentValue();
	}

	//评论
	OnClickToCommentListener mOnClickToCommentListener = new DetailClickToCommentListener(this);

	//获取意图传过来的值
	private void getIntentValue() {
		Intent intent = this.getIntent();
		// Default when the intent has no id; a passed Good's id then overrides whatever the extras
		// hold.
		mGoodId = 0;
		if (intent != null) {
			mGoodDetail = (Good) intent.getSerializableExtra(EXTRA_GOOD_DETAIL);
			BundleReader reader = new BundleReader(intent.getExtras());
			mGoodId = reader.getLong(EXTRA_GOOD_DETAIL_ID);
			mTuorId = intent.getIntExtra(EXTRA_TUTORIAL_ID, 0);
			mProduct = (Product) intent.getSerializableExtra(EXTAR_PRODUCT);
			// 0 means no product and is sent as such with the detail request.
			mProductId = mProduct == null ? 0 : mProduct.id;
		}

		if (mGoodDetail != null) {
			mGoodId = mGoodDetail.id;
		}
	}
	//获取单品详情----------------------------------------
	private void getGoodDetail() {
		// The server request is always made; shouldFetch only decides whether it shows progress.
		boolean shouldFetch = true;
		if(mGoodDetail != null){
			// The passed Good counts as complete only if its first image has positive width and
			// height, it has a user, and every good_infos entry is non-null with a
			// brandCoordinate.
			boolean imgIsComplete = mGoodDetail.images != null && mGoodDetail.images.size() > 0 && mGoodDetail.images.get(0).width > 0 && mGoodDetail.images.get(0).height > 0;
			boolean userIsComplete = mGoodDetail.user != null;
			boolean brandCoordinateIsComplete = false;
			if (mGoodDetail.good_infos != null) {
				// An empty good_infos list leaves the flag false because the loop never runs. For
				// example, [a, null] stops at null with false, while [a, b] with both coordinates
				// ends true.
				for (GoodInfo item : mGoodDetail.good_infos) {
					if (item == null || item.brandCoordinate == null) {
						brandCoordinateIsComplete = false;
						break;
					}
					brandCoordinateIsComplete = true;
				}
			} else {
				brandCoordinateIsComplete = false;
			}

			// A complete Good is rendered here, and the later request runs without progress.
			// Otherwise nothing is rendered here and the request shows progress.
			if(imgIsComplete && userIsComplete && brandCoordinateIsComplete){
				initUI();
				showProgress(false);
				getShareObject();
				mGoodDetailHeaderPresenter.setGood(mGoodDetail);
				//设置UI
				footBarViewHodler.bindGood(mGoodDetail);

				shouldFetch = false;
			}
		}

		getGoodDetailFromServer(mGoodId, shouldFetch);
	}

	final void initUI() {
		initRecyclerView();
		setupSimilarGoodList();
	}

	final void getGoodDetailFromServer(long mGoodId, boolean showProgress) {
		// The listener gets the same progress flag and id that this request uses.
		GoodProcess.requestGoodDetail(mGoodId, mTuorId, mProductId, showRecommendTopics, showRelateFeatrue, new GoodDetailResultListener(this, showProgress, mGoodId));
	}

	/**
	 * A comment just sent on this good: it comes first among the good's comments and in its count.
	 */
	final void showNewComment(Comment comment) {
		// Requires mGoodDetail to be non-null; a missing comment list is created so the first
		// comment can be added.
		if (mGoodDetail.comments == null) {
			mGoodDetail.comments = new ArrayList<Comment>();
		}
		// Index 0 puts the newest comment first. The count is raised by hand, so the header and
		// bottom bar are bound again to show both changes.
		mGoodDetail.comments.add(0, comment);
		mGoodDetail.comment_count++;
		mGoodDetailHeaderPresenter.updateComment(mGoodDetail);
		footBarViewHodler.bindGood(mGoodDetail);
	}

	final void getShareObject() {
		mGoodSharePresenter.setShareGood(mGoodDetail);
	}

	public void changeButtomLayout(boolean isShow) {
		if (isShow) {
			layoutGoodDetailButtom.setVisibility(View.VISIBLE);
		} else {
			// GONE frees the bar's space instead of leaving a blank area.
			layoutGoodDetailButtom.setVisibility(View.GONE);
		}
	}

	/*
		刷新事件，重新获取单品详情
	 */
	public void onEventMainThread(RefreshEvent event) {
		getGoodDetailFromServer(mGoodId, false);
	}

	/**
	 * 单品列表有更新
	 */
	public void onEventMainThread(GoodListUpdateEvent evetn) {
		// Waits one second with a bolts Task before GoodListUpdateContinuation runs.
		bolts.Task.delay(1000L).continueWith(new GoodListUpdateContinuation(this));
	}

	public void onEventMainThread(HideBottomEvent event) {
	}

	public void onEventMainThread(ShowBottomEvent event) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Null until setupSimilarGoodList has run; when set, clearTask is called each time the
		// page stops.
		if (mGoodList != null) {
			mGoodList.clearTask();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		KeyboardUtils.onResume(GoodDetailActivity.this);
	}
}
