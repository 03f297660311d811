package cn.talrolor.meiya.notifications.v;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talrolor.meiya.R;
import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AccountManager;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.base.BaseFragment;
import cn.talrolor.meiya.aa.global.Global;
import com.evvarel.commons.NetworkUtils;
import cn.talrolor.meiya.aa.util.TextUtil;
import cn.talrolor.meiya.aa.util.ToastUtil;
import cn.talrolor.meiya.aa.widget.EmojInputWindow;
import cn.talrolor.meiya.aa.widget.MyPullToRefreshListView;
import cn.talrolor.meiya.common.m.Notification;
import cn.talrolor.meiya.common.m.NotificationsRequest;
import cn.talrolor.meiya.common.v.LayoutHelper;
import cn.talrolor.meiya.common.v.RequestCallback;
import cn.talrolor.meiya.main.tabs.CheckTabEvent;
import cn.talrolor.meiya.main.tabs.UpdateNewMessageEvent;
import cn.talrolor.meiya.notifications.NotificationsHelper;
import cn.talrolor.meiya.notifications.NotificationsListAdapter;
import cn.talrolor.meiya.notifications.NotificationsMsgManager;
import cn.talrolor.meiya.notifications.like.LikeListActivity;
import cn.talrolor.meiya.notifications.p.NotificationsFragmentProcess;
import cn.talrolor.meiya.posts.m.AddCommentResponse;
import cn.talrolor.meiya.posts.p.PostsInfoProcess;
import cn.talrolor.meiya.user.account.LoginSuccessEvent;
import cn.talrolor.meiya.user.account.LogoutEvent;
import cn.talrolor.meiya.user.v.FollowsListActivity;

import de.greenrobot.event.EventBus;

import in.syvatia.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends BaseFragment implements AdapterView.OnItemClickListener
		, PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final String TAG = NotificationsFragment.class.getSimpleName();

	private MyPullToRefreshListView mPullRefreshListView;
	private NotificationsFragmentProcess mProcess;
	private NotificationsListAdapter mAdapter;
	private List<Notification> mDataList;

	/**
	 * Pages are 1-based. Page 1 also sends clearAll=1 in buildRequest.
	 */
	private int mPageIndex;
	private boolean mIsRefreshMode;

	private LayoutHelper mLayoutHelper;
	/**
	 * Static, so it is shared by every instance. It stops CheckTabEvent from starting a refresh
	 * while another is flagged as running.
	 */
	private static boolean isRefreshing = false;
	private int mUserId;

	private Notification mSelectedNotifications;
	private EmojInputWindow mReplyWindow;

	private View mContentView;

	//--------------------------------------------------
	// Constructor, 3 steps:
	// newInstance(), onCreate(), onCreateView()
	//--------------------------------------------------
	// Factory
	public static NotificationsFragment newInstance(Bundle bundle) {
		NotificationsFragment f = new NotificationsFragment();
		if (bundle != null) {
			f.setArguments(bundle);
		}
		return f;
	}
	/** {@inheritDoc} */
	@Override
	public void onCreate( Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initData();
		// Registered from onCreate to onDestroy, for the whole fragment lifetime rather than only
		// while the view exists.
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void initData(){
		mProcess = new NotificationsFragmentProcess();
		mDataList = new ArrayList<>();
		mLayoutHelper = new LayoutHelper();

		initUserId();
	}
	private void initUserId(){
		if (!TextUtil.isEmptyOrNull(AppHelper.getUserId())) {
			// parseInt throws NumberFormatException on a non-numeric id. mUserId and mPageIndex
			// change only when an id is present.
			mUserId = Integer.parseInt(AppHelper.getUserId());
			mPageIndex = 1;
		}
	}

	// 初始化布局
	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.notifications_fragment, null);

		initView(mContentView);

		return mContentView;
	}

	private void initView(View view)
	{
		mPullRefreshListView = (MyPullToRefreshListView) view.findViewById(R.id.my_pullToRefreshListView);
		mAdapter = new NotificationsListAdapter(getActivity());
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		// Empty labels leave the pull indicator without text.
		mPullRefreshListView.getLoadingLayoutProxy().setPullLabel("");
		mPullRefreshListView.getLoadingLayoutProxy().setRefreshingLabel("");
		mPullRefreshListView.getLoadingLayoutProxy().setReleaseLabel("");
		mPullRefreshListView.setAdapter(mAdapter);

		View layoutView = view.findViewById(R.id.layout_view);
		mLayoutHelper.bindView(layoutView);

		initHeadView();

		//点击内容区域时关闭回复窗口
		view.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mReplyWindow != null) {
					mReplyWindow.dismiss();
				}
			}
		});

		// Stays visible until a success or failure event hides it.
		showProgress(view, true);

	}
	private TextView tvNewFansNum, tvNewLikeNum;

	private void initHeadView() {
		Activity activity = getActivity();
		View notificationsHeadView = activity.getLayoutInflater().inflate(R.layout.notifications_head_view, null);
		View fansView = notificationsHeadView.findViewById(R.id.ll_new_fans);
		tvNewFansNum = (TextView) notificationsHeadView.findViewById(R.id.tv_new_fans_num);
		View likeView = notificationsHeadView.findViewById(R.id.ll_new_like);
		tvNewLikeNum = (TextView) notificationsHeadView.findViewById(R.id.tv_new_like_num);
		fansView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int userId = Integer.parseInt(AppHelper.getUserId());
				FollowsListActivity.startNewFansList(userId);
			}
		});
		likeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LikeListActivity.launch(AccountManager.getDefaultInstance().getUserId());
			}
		});

		// Fills the badges once here. Later counts arrive through UpdateNewMessageEvent.
		updateNewMsgCountUI();

		mPullRefreshListView.getRefreshableView().addHeaderView(notificationsHeadView);
	}

	/**
	 * Zero hides the badge. Any other value, negative included, is shown as text.
	 */
	private void updateFansNumIcon(int newFanCount) {
		if (newFanCount == 0) {
			tvNewFansNum.setVisibility(View.GONE);
		} else {
			tvNewFansNum.setVisibility(View.VISIBLE);
			tvNewFansNum.setText("" + newFanCount);
		}
	}

	/**更新喜欢消息图标*/
	private void updateLikeNumIcon(int newLikeCount) {
		if (newLikeCount == 0) {
			tvNewLikeNum.setVisibility(View.GONE);
		} else {
			tvNewLikeNum.setVisibility(View.VISIBLE);
			tvNewLikeNum.setText("" + newLikeCount);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only a logged-in user fetches here. Otherwise the list waits for LoginSuccessEvent.
		if (AccountManager.getDefaultInstance().isLoggedIn()) {
			refresh();
		}
	}

	/**获得失败时返回*/
	public void onEventMainThread(NotificationsFragmentProcess.FailEvent event) {
		switch (event.type) {
			case 2000:
				mPullRefreshListView.onRefreshComplete();
				// On a network error, rows already shown stay and a toast explains. With no rows,
				// the empty layout is shown instead.
				if (event.errorCode.equals(Global.Code.networkError + "")) {
					if (mAdapter.getCount() > 0) {
						if (NetworkUtils.isNetworkAvailable(getActivity())) {
							ToastUtil.showToastNow("连接超时,请重试");
						} else {
							ToastUtil.showToastNow(getResources().getString(R.string.no_network));
						}
					} else {
						mLayoutHelper.showEmpty(APP.getInstance().getApplicationContext());
					}
				}

				// Undoes the page increment of a failed load-more.
				loadFailed();
				isRefreshing = false;
				mPullRefreshListView.onRefreshComplete();
				showProgress(mContentView, false);

			default:
				break;
		}
	}

	/**获得成功时返回*/
	@SuppressWarnings("unchecked")
	public void onEventMainThread(NotificationsFragmentProcess.SuccessEvent<?> event) {
		switch (event.type) {
			case 2000:
				// Replaces mDataList with the fetched page. mIsRefreshMode decides whether the
				// adapter replaces or appends.
				mDataList = (List<Notification>) event.data;
				updateNotificationsList();
				showProgress(mContentView, false);
			default:
				break;
		}
		// Flags are cleared for any event type, not only 2000.
		isRefreshing = false;
		mPullRefreshListView.onRefreshComplete();
	}


	/**加载数据同步更新列表*/
	private void updateNotificationsList()
	{
		// An empty page with rows already present means the end of the list. With no rows, the
		// error layout is shown. Either way the page index rolls back.
		if (mDataList != null && mDataList.size() > 0)
		{
			mLayoutHelper.hide();

			if (mIsRefreshMode)
			{
				mAdapter.setItems(mDataList);
			}
			else
			{
				mAdapter.addAll(mDataList);
			}

			mAdapter.notifyDataSetChanged();
		}
		else
		{
			if (mAdapter.getCount() > 0) {
				mPullRefreshListView.showNoMoreData();
			} else {
				mLayoutHelper.showError(APP.getInstance().getApplicationContext());
			}

			loadFailed();
		}
	}
	/**同步失败*/
	private void loadFailed() {
		// refresh() always pins page 1, so only load-more rolls back. The clamp keeps the index at
		// least 1: a failed load from 1 to 2 returns to 1.
		if (!mIsRefreshMode) {
			mPageIndex--;
			if (mPageIndex <= 0) {
				mPageIndex = 1;
			}
		}
	}
	//下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (mLayoutHelper != null) {
			mLayoutHelper.hide();
		}
		refresh();
	}
	//上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase)
	{
		if (mLayoutHelper != null) {
			mLayoutHelper.hide();
		}
		loadMore();
	}

	private NotificationsRequest buildRequest()
	{
		NotificationsRequest request = new NotificationsRequest();
		request.page = mPageIndex;
		// Paging is by page number alone. The offset is always 0.
		request.offset = 0;
		request.order = "desc";
		request.clear = mPageIndex == 1 ? 1 : 0;
		request.UserId = mUserId;
		return request;
	}

	/**获取通知跟缓存有关*/
	private void loadCachedNotifications(){
		mProcess.loadCacheNotifications(buildRequest());
	}

	//刷新请求接口
	private void refresh() {
		// Set before the request so a CheckTabEvent arriving meanwhile does not start another.
		isRefreshing = true;
		mIsRefreshMode = true;
		mPageIndex = 1;
		mProcess.refreshNotifications(buildRequest());
	}
	//更多请求接口
	private void loadMore()
	{
		mIsRefreshMode = false;
		// Incremented before the request. loadFailed undoes it on failure or on an empty page.
		mPageIndex++;
		mProcess.requestNotifications(buildRequest());
	}

	/**添加评论*/
	public void addCommentReply(String comment) {
		new PostsInfoProcess().addComment(new NotificationsHelper().buildCommentRequest(mSelectedNotifications, comment), new RequestCallback<Object>() {
			@Override
			public void onSuccess(Object data) {
				AddCommentResponse response = (AddCommentResponse)data;
				// An id of 0 gets no toast, but the reply window is reset anyway.
				if (response.id != 0) {
					ToastUtil.showToastNow("评论成功");
				}
				progressHide();
				resetReplyWindow();
			}

			@Override
			public void onFailure(Object errorMsg) {
				progressHide();
				ToastUtil.showToastNow((String)errorMsg);
			}
		});
	}

	//点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		int headerViewsCount = mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
		// Header rows shift list positions. With one header, position 3 maps to item 2, while
		// positions 1 and 0 both map to item 0.
		int selection = (position - headerViewsCount) > 0 ? position - headerViewsCount : 0;
		mSelectedNotifications = mAdapter.getItem(selection);
		if (mSelectedNotifications != null) {
			boolean isComment = NotificationsHelper.isCommentNotification(mSelectedNotifications);
			boolean isContextDeleted = NotificationsHelper.isContextDeleted(mSelectedNotifications);

			// Clicks do nothing without a contextable type or when the context is deleted.
			// Comments open the reply window, and other types open their target.
			if (!TextUtil.isEmptyOrNull(mSelectedNotifications.contextableType)) {
				if (isComment && !isContextDeleted) {
					if (mSelectedNotifications.sender != null) {
						setReplyWindowInputHint("回复  "+mSelectedNotifications.sender.username);
					}
					showReplyWindow();
				} else if (!isComment && !isContextDeleted){
					NotificationsHelper.openNotificationTarget(getActivity(), mSelectedNotifications);
				}
			}
		}
	}
	//回复窗体
	private void initReplyWindow() {
		// Created lazily and reused until resetReplyWindow drops it.
		if (mReplyWindow == null) {
			mReplyWindow = new EmojInputWindow(getActivity());
			mReplyWindow.setReplyListener(new EmojInputWindow.OnReplyWindowListener() {
				@Override
				public void onReply(String content) {
					addCommentReply(content);
					progressShow("正在发送...");
				}
			});
		}
	}
	private void showReplyWindow() {
		initReplyWindow();
		mReplyWindow.showDelayed(mContentView);
	}
	private void setReplyWindowInputHint(String hint) {
		initReplyWindow();
		mReplyWindow.setHint(hint);
	}
	private void resetReplyWindow() {
		if (mReplyWindow != null) {
			if (mReplyWindow.isShowing()) {
				mReplyWindow.dismiss();
			}
			mReplyWindow.clearInput();
			// Dropping the window makes the next reply build a fresh one, with no old hint or
			// input.
			mReplyWindow = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen closes and discards any open reply window.
		resetReplyWindow();
	}

	/**登录成功刷新列表*/
	public void onEventMainThread(LoginSuccessEvent event)
	{
		// Reloads the id first so the next request carries the new user's id.
		initUserId();
		isRefreshing = true;
		mPullRefreshListView.setRefreshing(true);
	}

	/**tab标签检查时更新*/
	public void onEventMainThread(CheckTabEvent event) {
		// Reacts only to tab 2 and only when no refresh is flagged. An unread count of 0 just
		// reloads the user id.
		if (event.tabIndex == 2 && !isRefreshing) {
			initUserId();
			if (event.unreadCount > 0) {
				isRefreshing = true;
				mPullRefreshListView.setRefreshing(true);
			}
		}
	}

	/**用户退出登录*/
	public void onEventMainThread(LogoutEvent event)
	{
		if (mAdapter != null) {
			// Clears the visible rows only. mDataList and mPageIndex keep their values.
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread (UpdateNewMessageEvent event) {
		updateNewMsgCountUI();
	}

	private void updateNewMsgCountUI() {
		updateFansNumIcon(NotificationsMsgManager.getInstance().getNewFanCount());
		updateLikeNumIcon(NotificationsMsgManager.getInstance().getNewLikedCount());
	}

}
