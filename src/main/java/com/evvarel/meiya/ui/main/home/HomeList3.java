/*
 * Joins a PGC feed list and a second feed list into one keyed list for the home screen. Every
 * operation runs the matching task on both children, passes them together to Task.b and continues
 * with a Home continuation that receives this list. reDelegate rebuilds the delegate list: some
 * leading PGC feeds, at times one grouped recommendation entry, then all of mFeeds. set must be
 * called before anything else, since every method dereferences both children; load-more and
 * completion only look at mFeeds.
 */
package com.evvarel.meiya.ui.main.home;

import android.util.Log;

import bolts.AggregateException;
import bolts.Task;

import cn.talrolor.meiya.common.m.Feed;

import com.evvarel.meiya.cmpts.config.ConfigManager;
import com.evvarel.meiya.cmpts.data.DataManager;
import com.evvarel.meiya.cmpts.data.list.FeedUgcList;
import com.evvarel.meiya.cmpts.data.list.HomeFeedPgcList;
import com.evvarel.meiya.cmpts.data.list.MoreFeedList;
import com.evvarel.meiya.library.list.base.DelegateArrayList;
import com.evvarel.meiya.library.list.base.KeyedItem;
import com.evvarel.meiya.library.list.data.MeiyaList;
import com.evvarel.meiya.library.list.data.MeiyaListImpl;
import com.evvarel.meiya.library.list.data.MeiyaOffsetList;
import com.evvarel.meiya.library.list.data.http.ListResponse;

import java.util.ArrayList;
import java.util.List;

public class HomeList3 extends DelegateArrayList<KeyedItem> implements MeiyaList<KeyedItem> {

    HomeFeedPgcList mFeedPgcList;
    MeiyaListImpl mFeeds;

    public void set(HomeFeedPgcList pgcList, MeiyaListImpl feeds) {
        mFeedPgcList = pgcList;
        mFeeds = feeds;
    }

    @Override
    public Task<Void> getRefreshingFromCacheTask() {
        // Both cache reads are combined, and the continuation gets this list to act on the merged
        // result.
        return Task.b(taskList(mFeeds.getRefreshingFromCacheTask(), mFeedPgcList.getRefreshingFromCacheTask())).b(new HomeRefreshCacheContinuation(this));
    }

    public void reDelegate() {

        ArrayList<KeyedItem> list = new ArrayList<>();
        // True only when mFeeds is a FeedUgcList whose isFollow() is false; the MeiyaOffsetList
        // case gives false, the same as the default.
        boolean isUGCRecomment = false;
        if(mFeeds instanceof MeiyaOffsetList) {
            isUGCRecomment = false;
        }else if(mFeeds instanceof FeedUgcList) {
            isUGCRecomment = !((FeedUgcList) mFeeds).isFollow() ? true : false;
        }

        // PGC items are mixed in only when there are PGC feeds, mFeeds has loaded at least once,
        // and mFeeds is a non-follow UGC list; otherwise the result is just mFeeds.
        if(!mFeedPgcList.isEmpty() && mFeeds.isEverLoaded() && isUGCRecomment) {
            WithKeyArrayList<Feed> pgcRecommend = new WithKeyArrayList<>();

            int listCount = mFeedPgcList.size();

            // 去掉末尾一页（至少 5 条）
            int perPage = ConfigManager.getInstance().getPerPage();
            Log.d("pgc_feed推荐", "perPage = " + perPage + " , listCount = " + listCount);
            // Trims a tail page: perPage when it exceeds 5, else 5. Example: perPage 20 and 45
            // items leave 25; perPage 3 and 12 items leave 7; 5 or fewer items stay whole.
            if(listCount > perPage && listCount > 5)
                listCount -= (perPage > 5) ? perPage : 5;
            Log.d("pgc_feed推荐", "listCount = " + listCount);

            // 减去尾部投票 feed 的数量
            int pgcFeedCount = listCount;
            // Each vote feed in the trimmed tail lowers the leading count. Example: 25 kept and 3
            // votes among items 25 to 44 give 22; the result is clamped at 0.
            for (int i = listCount; i < mFeedPgcList.size(); i++) {
                if(mFeedPgcList.get(i).isVote())
                    pgcFeedCount--;
            }

            pgcFeedCount = pgcFeedCount > 0 ? pgcFeedCount : 0;

            Log.d("pgc_feed推荐", "remove_vote_listCount = " + pgcFeedCount);

            list.addAll(mFeedPgcList.subList(0, pgcFeedCount));

            // 以最后一条非投票 feed 的 id 作为更多列表的起始 offset
            if(list.size() > 0) {
                // Walks back from the last kept item to the nearest non-vote feed. If all are
                // votes, the index falls to -1, item 0 is read, and the offset becomes 0.
                int ugcRefreshOffset = list.size() - 1;
                Feed lastUgcFeed = mFeedPgcList.get(ugcRefreshOffset);
                while(lastUgcFeed.isVote() && ugcRefreshOffset >= 0) {
                    ugcRefreshOffset--;
                    lastUgcFeed = mFeedPgcList.get(ugcRefreshOffset < 0 ? 0 : ugcRefreshOffset);
                }

                long ugcOffset = lastUgcFeed.id;
                // 如果 ugc 刷的上都全是 vote，那 ugc刷 offset 为 0
                if(lastUgcFeed.isVote())
                    ugcOffset = 0;

                // Starts a server refresh of the more-feeds list from that offset; the returned
                // task is not awaited here.
                MoreFeedList moreFeedList = DataManager.getInstance().getMoreFeedList();
                moreFeedList.setFirstOffset(ugcOffset);
                moreFeedList.refreshFromServer();
            }

            // 第一条不是教程 feed 时，剩余的非投票 feed 作为推荐
            if(!mFeedPgcList.get(0).isTutorialFeed()) {
                for (int i = pgcFeedCount; i < mFeedPgcList.size(); i++) {
                    if(!mFeedPgcList.get(i).isVote())
                        pgcRecommend.add(mFeedPgcList.get(i));
                }
                // The remaining non-vote feeds from pgcFeedCount on are added as one grouped
                // entry, not as separate items.
                list.add(pgcRecommend);
                Log.d("feed推荐", "recommend = " + pgcRecommend.size());
            }

        }
        // mFeeds is always added last, whether or not PGC items were mixed in.
        list.addAll(mFeeds);

        setDelegate(list);
    }

    /**
     * 将Task<Void>数组转换成ArrayList<Task<Void>>
     */
    private ArrayList<Task<Void>> taskList(Task<Void>... tasks) {
        ArrayList<Task<Void>> taskList = new ArrayList<>();
        for (Task<Void> voidTask: tasks) {
            taskList.add(voidTask);
        }
        return taskList;
    }

    public Task<Void> refreshFromCache() {
        return Task.b(taskList(mFeeds.refreshFromCache(), mFeedPgcList.refreshFromCache())).b(new HomeRefreshCacheAllContinuation(this));
    }

    /**
     * 获取bolts聚合错误的内部异常
     */
    final Exception getSingleExceptionFromAggregateException(Exception aggregateException) {
        if(aggregateException == null) {
            return null;
        }

        if(AggregateException.class.isInstance(aggregateException)) {
            AggregateException aggregate = (AggregateException)aggregateException;

            List<Throwable> throwables = aggregate.getInnerThrowables();
            if(throwables == null || throwables.isEmpty()) {
                return null;
            }

            // 只取第一个内部异常
            Throwable first = throwables.get(0);
            if(Exception.class.isInstance(first)) {
                return (Exception)first;
            } else {
                return null;
            }
        }
        return null;
    }


    @Override
    public Task<ListResponse> refreshFromServer() {
        ListResponse response = new ListResponse();
        // Each child refresh gets its own continuation. One ListResponse is shared by the feeds
        // continuation and the error continuation, and the finish continuation runs after both.
        return Task.b(taskList(mFeeds.refreshFromServer().b(new HomeRefreshServerContinuation(this, response)), mFeedPgcList.refreshFromServer().b(new HomePgcRefreshContinuation(this)))).d(new HomeRefreshErrorContinuation(this, response)).b(new HomeRefreshFinishContinuation(this));
    }

    /**
     * 缓存过期检查
     * @return 【PGC】，【UGC】过期则过期
     */
    @Override
    public boolean isCacheExpire() {
        // The merged cache is stale as soon as either child is stale.
        return mFeeds.isCacheExpire() || mFeedPgcList.isCacheExpire();
    }

    @Override
    public boolean canCheckCacheStatus() {
        // Status can be checked only when both children allow it.
        return mFeeds.canCheckCacheStatus() && mFeedPgcList.canCheckCacheStatus();
    }

    public boolean isEverLoaded() {
        return mFeeds.isEverLoaded();
    }

    /**
     * 加载更多，只针对 mFeeds 进行加载
     */
    @Override
    public Task<ListResponse> loadMoreFromServer() {
        return mFeeds.loadMoreFromServer().b(new HomeLoadMoreContinuation(this));
    }

    @Override
    public boolean canLoadingMoreFromServer() {
        return mFeeds.canLoadingMoreFromServer();
    }

    /**
     * [PGC, UGC]两个自列表刷新都可以时，才可以
     */
    @Override
    public boolean canRefreshingFromServer() {
        return mFeeds.canRefreshingFromServer() && mFeedPgcList.canRefreshingFromServer();
    }

    @Override
    public boolean isLoadComplete() {
        return mFeeds.isLoadComplete();
    }

    /**
     * Only mFeeds' cache status is checked; the PGC list is not consulted.
     */
    public Task<ListResponse> checkCacheStatus() { return mFeeds.checkCacheStatus(); }


    /**
     * Lets a group of feeds sit in the list as one KeyedItem. Every instance returns the same key.
     */
    private class WithKeyArrayList<T> extends ArrayList<T> implements KeyedItem {
        @Override
        public Object getKey() {
            return "fake";
        }
    }

}
