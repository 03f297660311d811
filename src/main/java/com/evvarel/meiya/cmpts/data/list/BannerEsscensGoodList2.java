/*
 * Merges an essence-good list and a custom-banner list into one list of WithKey items, with each
 * banner placed at its orderPlace among the goods. set must be called first, since every aggregate
 * method reads both lists. Cache and server refreshes start both lists together, wait on both with
 * Task.whenAll, then run Bolts continuations that receive this object. Load-more, load state and
 * cache-status checks use the main list alone. reDelegate rebuilds the merged view that this list
 * delegates to.
 */
package com.evvarel.meiya.cmpts.data.list;

import bolts.AggregateException;
import bolts.Task;

import com.evvarel.meiya.library.list.base.DelegateArrayList;
import com.evvarel.meiya.library.list.base.WithKey;
import com.evvarel.meiya.library.list.data.MeiyaList;
import com.evvarel.meiya.library.list.data.http.HttpListStatus;
import com.evvarel.meiya.model.CustomBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * banner和精华tab的数据聚合
 */

public class BannerEsscensGoodList2 extends DelegateArrayList<WithKey> implements MeiyaList<WithKey> {
	public static final String TAG = "BannerEsscensGoodList2";
	EssenceGoodList mMainList;
	CustomBannerList mFixList;

	/**
	 * Every instance reports the same constant key, so any merged list carries one fixed identity.
	 */
	class WithKeyArrayList<T> extends ArrayList<T> implements WithKey {
		@Override
		public Object getKey() {
			return "fix_banner_good";
		}
	}

	public BannerEsscensGoodList2 () {
	}

	public void set(EssenceGoodList mainList, CustomBannerList fixList) {
		mMainList = mainList;
		mFixList = fixList;
	}

	/**
	 * 把固定位置的banner按orderPlace插入主列表的数据中，作为新的代理列表
	 */
	public void reDelegate() {
		WithKeyArrayList<WithKey> tempWithKeyList = new WithKeyArrayList<>();
		tempWithKeyList.addAll(mMainList);
		// Banners go in only when there are some and the main list has loaded at least once;
		// otherwise the copy holds goods alone.
		if (!mFixList.isEmpty() && mMainList.isEverLoaded()) {
			for (CustomBanner fixBanner : mFixList) {
				if (fixBanner == null) continue;
				// orderPlace counts from one, e.g. 3 becomes index 2, while 0 stays 0. Each insert
				// shifts later items, so a banner's index counts banners already placed before it.
				int place = fixBanner.orderPlace > 0 ? fixBanner.orderPlace - 1 : fixBanner.orderPlace;
				// Only an existing index fits: with 5 items, orderPlace 1 to 5 inserts, and 6 ends
				// the loop, skipping every remaining banner.
				if (place <= tempWithKeyList.size() - 1) {
					tempWithKeyList.add(place, fixBanner);
				} else break;
			}
		}
		// The delegate is swapped for the new copy, not edited in place.
		setDelegate(tempWithKeyList);
	}


	//=======================================================================
	//  聚合方法
	//=======================================================================

	/**
	 * 从缓存加载数据
	 */
	@Override
	public Task<Void> getRefreshingFromCacheTask() {
		// Both tasks are obtained before whenAll, so both loads run together and the continuation
		// runs once both finish, whether or not they failed.
		List<Task<Void>> taskList = taskList(
				mFixList.getRefreshingFromCacheTask(),
				mMainList.getRefreshingFromCacheTask());
		return Task.whenAll(taskList).continueWithTask(new RefreshingFromCacheContinuation(this));
	}

	/**
	 * 从缓存刷新内部的两个列表
	 */
	@Override
	public Task<Void> refreshFromCache() {
		// Same pattern as above, with the main list's refresh requested first.
		List<Task<Void>> taskList = taskList(
						mMainList.refreshFromCache(),
						mFixList.refreshFromCache() );
		return Task.whenAll(taskList).continueWithTask(new RefreshFromCacheContinuation(this));
	}

	/**
	 * 取出AggregateException中的第一个异常
	 */
	final Exception getSingleExceptionFromAggregateException(Exception e) {
		// Null comes back for null or non-aggregate input, an empty inner list, or a first inner
		// throwable that is not an Exception; inner throwables after the first are ignored.
		if (e == null || !AggregateException.class.isInstance(e)) return null;
		AggregateException aggregateException = (AggregateException) e;
		List<Throwable> list = aggregateException.getInnerThrowables();
		return list == null || list.isEmpty() || !Exception.class.isInstance(list.get(0))
				? null : (Exception) list.get(0);
	}

	@Override
	public Task<HttpListStatus> refreshFromServer() {
		// This one status object is shared by the main-list continuation and the final status
		// continuation.
		final HttpListStatus listStatus = new HttpListStatus();
		List<Task<Void>> taskList = taskList(
				mMainList.refreshFromServer().continueWithTask(new MainListRefreshContinuation(this, listStatus)),
				mFixList.refreshFromServer().continueWithTask(new FixListRefreshContinuation(this)));
		// continueWith and continueWithTask both run after whenAll, even when a refresh has
		// failed.
		return Task.whenAll(taskList)
				.continueWith(new RefreshStatusContinuation(this, listStatus))
				.continueWithTask(new RefreshResultContinuation(this));
	}

	@Override
	public boolean isCacheExpire() {
		// Either list being expired makes the merge expired.
		return mFixList.isCacheExpire() || mMainList.isCacheExpire();
	}

	@Override
	public boolean canCheckCacheStatus() {
		// Both lists must allow the check.
		return mFixList.canCheckCacheStatus() && mMainList.canCheckCacheStatus();
	}

	@Override
	public boolean isEverLoaded() {
		// Loaded state, load-more and completeness follow the main list only; CustomBannerList
		// ignores the page it is given.
		return mMainList.isEverLoaded();
	}

	@Override
	public Task<HttpListStatus> loadMoreFromServer() {
		return mMainList.loadMoreFromServer().continueWithTask(new LoadMoreContinuation(this));
	}

	@Override
	public boolean canLoadingMoreFromServer() {
		return mMainList.canLoadingMoreFromServer();
	}

	@Override
	public boolean canRefreshingFromServer() {
		// A server refresh is allowed only when both lists allow it.
		return mFixList.canRefreshingFromServer() && mMainList.canRefreshingFromServer();
	}

	@Override
	public boolean isLoadComplete() {
		return mMainList.isLoadComplete();
	}

	@Override
	public Task<HttpListStatus> checkCacheStatus() {
		// Only the main list is checked here, unlike isCacheExpire, which looks at both.
		return mMainList.checkCacheStatus();
	}



	//=======================================================================
	//  辅助方法
	//=======================================================================

	private  ArrayList<Task<Void>> taskList(Task<Void>... arrays) {
		// Copies the varargs into an ArrayList, since Task.whenAll takes a collection.
		ArrayList<Task<Void>> temp = new ArrayList<>();
		for (Task<Void> task: arrays) {
			temp.add(task);
		}
		return temp;
	}

}
