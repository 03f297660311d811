/*
 * Patches cached lists and the signed-in user's status counters after local actions, so nothing
 * has to be reloaded in full: a new post, a deleted feed, an added or removed favorite, or a
 * changed like count. Every method except syncWhenGoodLikeChanged does nothing unless a user is
 * logged in. Each one edits lists taken from MeiyaDataManager and adjusts a counter on the user's
 * cached UserStatus. UserStatusCacheMap.update stores that status in memory and persists it on a
 * background thread. Each method ends by posting a DataSyncEvent on the default EventBus for
 * subscribers to react to.
 */
package cn.talrolor.meiya.data;

import android.content.Context;

import cn.talrolor.meiya.aa.application.APP;
import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.common.m.Feed;
import cn.talrolor.meiya.common.m.Good;
import cn.talrolor.meiya.common.m.UserStatus;
import cn.talrolor.meiya.data.list.FavoriteList;
import cn.talrolor.meiya.data.list.GoodList;
import cn.talrolor.meiya.data.list.HotGoodList;
import cn.talrolor.meiya.data.list.NewGoodList;
import cn.talrolor.meiya.data.list.PublishedList;
import cn.talrolor.meiya.data.map.UserStatusCacheMap;

import com.evvarel.logger.Logger;

import de.greenrobot.event.EventBus;

/**
 * Keeps cached lists and user status in sync after local changes
 */
public class DataSyncManager {

    public static final Logger logger = APP.loggerFactory.getLogger("DataSyncManager");

    MeiyaDataManager dataManager;
    private static DataSyncManager instance;
    protected Context context;

    /**
     * Built on the first call from the application context, so no Activity is held; later calls
     * ignore their argument and return the same instance.
     */
    public static DataSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataSyncManager(context.getApplicationContext());
        }
        return instance;
    }

    private DataSyncManager(Context context) {
        this.context = context;
        dataManager = MeiyaDataManager.getInstance(context);
    }

    /**
     * The new post is not inserted locally; the published list is refetched from the server, while
     * the post count in the cached status rises at once.
     */
    public void syncWhenNewPost() {
        if (AppHelper.isLoggedIn()) {
            logger.debug("syncWhenNewPost: ");
            // Null when AppHelper has no user, in which case the refresh is skipped.
            PublishedList publishedList = dataManager.getMyPublishedList();
            if (publishedList != null) {
                publishedList.refreshFromServer();
            }
            UserStatusCacheMap userStatusCacheMap = dataManager.getUserStatusCacheMap();
            UserStatus userStatus = userStatusCacheMap.get(AppHelper.getUserId());
            // If no UserStatus is cached for this user, no count changes and nothing is fetched.
            if (userStatus != null) {
                userStatus.postCount++;
                userStatusCacheMap.update(userStatus);
            }

            EventBus.getDefault().post(new DataSyncEvent());
        }
    }

    /**
     * feedId is compared with each feed's model id, but the list is keyed by the feed's own id, so
     * that id is looked up first.
     */
    public void syncWhenAnyFeedDelete(int feedId) {
        if (AppHelper.isLoggedIn()) {
            logger.debug("syncWhenAnyFeedDelete: ");
            PublishedList publishedList = dataManager.getMyPublishedList();
            if (publishedList != null) {
                // 0 stands for no match; only a non-zero id leads to removal and a cache save.
                int id = 0;
                for (Feed feed : publishedList) {
                    if (feed.model.id() == feedId) {
                        id = feed.id;
                        break;
                    }
                }
                if (id != 0) {
                    logger.debug("syncWhenAnyFeedDelete: found feed " + id);
                    publishedList.removeByKey(id);
                    publishedList.saveToCache();
                }
            }
            UserStatusCacheMap userStatusCacheMap = dataManager.getUserStatusCacheMap();
            UserStatus userStatus = userStatusCacheMap.get(AppHelper.getUserId());
            // The post count drops even when the feed was not found in the published list.
            if (userStatus != null) {
                userStatus.postCount--;
                userStatusCacheMap.update(userStatus);
            }

            long GoodId = 0;
            GoodList goodList = dataManager.getGoodList();
            if(goodList != null) {
                // Goods are matched on their own id against feedId; the scan does not stop early,
                // so the last match is the one removed.
                for (int i = 0; i < goodList.size(); i++) {
                    if (goodList.get(i).id == feedId) {
                        GoodId = goodList.get(i).id;
                    }
                }
                if (GoodId != 0) {
                    goodList.removeByKey(GoodId);
                    goodList.saveToCache();
                }
            }


            EventBus.getDefault().post(new DataSyncEvent());
        }
    }

    /**
     * As with a new post, the favorite is not added locally; the favorite list is refetched while
     * the count changes at once.
     */
    public void syncWhenAddFavorite() {
        if (AppHelper.isLoggedIn()) {
            logger.debug("syncWhenAddFavorite: ");
            FavoriteList favoriteList = dataManager.getMyFavoriteList();
            if (favoriteList != null) {
                favoriteList.refreshFromServer();
            }
            UserStatusCacheMap userStatusCacheMap = dataManager.getUserStatusCacheMap();
            UserStatus userStatus = userStatusCacheMap.get(AppHelper.getUserId());
            if (userStatus != null) {
                userStatus.favoriteCount++;
                userStatusCacheMap.update(userStatus);
            }

            EventBus.getDefault().post(new DataSyncEvent());
        }
    }

    public void syncWhenDeleteFavorite(int feedId) {
        if (AppHelper.isLoggedIn()) {
            logger.debug("syncWhenDeleteFavorite: ");
            FavoriteList favoriteList = dataManager.getMyFavoriteList();
            if (favoriteList != null) {
                logger.debug("syncWhenDeleteFavorite: found feed " + feedId);
                // feedId is used directly as the list key; if no entry has that key nothing is
                // removed, but the count below still drops.
                favoriteList.removeByKey(feedId);
                favoriteList.saveToCache();
            }
            UserStatusCacheMap userStatusCacheMap = dataManager.getUserStatusCacheMap();
            UserStatus userStatus = userStatusCacheMap.get(AppHelper.getUserId());
            if (userStatus != null) {
                userStatus.favoriteCount--;
                userStatusCacheMap.update(userStatus);
            }

            EventBus.getDefault().post(new DataSyncEvent());
        }
    }

    /**
     * Runs whether or not anyone is logged in, and passes the good to each of the three good lists
     * so they can update their copies of its counts.
     */
    public void syncWhenGoodLikeChanged(Good good) {
        GoodList goodList = dataManager.getGoodList();
        if(goodList != null && good != null) {
            goodList.updateWithCommentViewLikeCount(good);
        }
        HotGoodList hotGoodList = dataManager.getHotGoodList();
        if(hotGoodList != null && hotGoodList != null) {
            hotGoodList.updateWithCommentViewLikeCount(good);
        }
        NewGoodList newGoodList = dataManager.getNewGoodList();
        if(newGoodList != null && newGoodList != null) {
            newGoodList.updateWithCommentViewLikeCount(good);
        }

        // Posted even when no list was changed.
        EventBus.getDefault().post(new DataSyncEvent());
    }
}
