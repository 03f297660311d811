/*
 * Lazily builds and holds the app's cached lists and maps, which all share one Gson-backed disk
 * cache in the external cache directory. Single-instance lists (talents, recommended users, the
 * three home feed variants and the good lists) are created on first request and at once start an
 * asynchronous load from disk. Per-user lists (favorites, published, follows, fans) are memoized
 * in maps keyed by user id and are returned without a disk load. The like list holds one user at a
 * time and is rebuilt when a different user id is requested. The manager itself is a process-wide
 * singleton bound to the application context.
 */
package cn.talrolor.meiya.data;

import android.content.Context;

import cn.talrolor.meiya.aa.application.AppHelper;
import cn.talrolor.meiya.aa.gson.MeiyaGson;
import cn.talrolor.meiya.common.m.User;
import cn.talrolor.meiya.data.cache.GsonDiskCache;
import cn.talrolor.meiya.data.list.FanList;
import cn.talrolor.meiya.data.list.FavoriteList;
import cn.talrolor.meiya.data.list.FollowList;
import cn.talrolor.meiya.data.list.GoodList;
import cn.talrolor.meiya.data.list.HomeFeedList;
import cn.talrolor.meiya.data.list.HotGoodList;
import cn.talrolor.meiya.data.list.LikeList;
import cn.talrolor.meiya.data.list.NewGoodList;
import cn.talrolor.meiya.data.list.PublishedList;
import cn.talrolor.meiya.data.list.RecommendUserList;
import cn.talrolor.meiya.data.list.TalentList;
import cn.talrolor.meiya.data.map.UserCacheMap;
import cn.talrolor.meiya.data.map.UserStatusCacheMap;

import java.util.HashMap;

/**
 * MeiyaList factory
 */
public class MeiyaDataManager {

    /**
     * One store shared by every list and map here; the identity strings passed below keep their
     * entries apart.
     */
    GsonDiskCache diskCache;
    TalentList talentList;
    HomeFeedList allFeedList;
    HomeFeedList followedFeedList;
    HomeFeedList recommendedFeedList;
    RecommendUserList recommendUserList;
    /**
     * Per-user lists are memoized by user id and nothing here removes them, so each requested
     * user's lists live as long as the manager does.
     */
    HashMap<Long, FavoriteList> favoriteLists = new HashMap<Long, FavoriteList>();
    HashMap<Long, PublishedList> publishedLists = new HashMap<Long, PublishedList>();
    HashMap<Long, FollowList> followLists = new HashMap<Long, FollowList>();
    HashMap<Long, FanList> fanLists = new HashMap<Long, FanList>();

    GoodList goodList;
    private HotGoodList hotGoodList;
    private NewGoodList newGoodList;

    UserCacheMap userCacheMap;
    UserStatusCacheMap userStatusCacheMap;
    LikeList likeList;

    private static MeiyaDataManager instance;
    protected Context context;

    /**
     * Built on the first call from the application context; later calls ignore their argument and
     * return the same instance.
     */
    public static MeiyaDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new MeiyaDataManager(context.getApplicationContext());
        }
        return instance;
    }

    private MeiyaDataManager(Context context) {
        this.context = context;
        // getExternalCacheDir can return null when shared storage is unavailable; the value goes
        // to GsonDiskCache unchanged.
        diskCache = new GsonDiskCache(context.getExternalCacheDir(), MeiyaGson.getGson());
    }

    public TalentList getTalentList() {
        if (talentList == null) {
            talentList = new TalentList("talent_list", diskCache);
            // refreshFromCache is asynchronous, so the list returned by the first call may still
            // be empty; callers can wait on its getRefreshingFromCacheTask().
            talentList.refreshFromCache();
        }
        return talentList;
    }

    public RecommendUserList getRecommendUserList() {
        if (recommendUserList == null) {
            recommendUserList = new RecommendUserList("recommend_list", diskCache);
            recommendUserList.refreshFromCache();
        }
        return recommendUserList;
    }

    public HomeFeedList getAllFeedList() {
        if (allFeedList == null) {
            // The three feed lists differ only in cache identity and in the number passed third,
            // 0, 1 or 2, which matches the identity's suffix.
            allFeedList = new HomeFeedList("home_feeds_list_0", diskCache, 0);
            allFeedList.refreshFromCache();
        }
        return allFeedList;
    }

    public HomeFeedList getFollowedFeedList() {
        if (followedFeedList == null) {
            followedFeedList = new HomeFeedList("home_feeds_list_1", diskCache, 1);
            followedFeedList.refreshFromCache();
        }
        return followedFeedList;
    }

    public HomeFeedList getRecommendedFeedList() {
        if (recommendedFeedList == null) {
            recommendedFeedList = new HomeFeedList("home_feeds_list_2", diskCache, 2);
            recommendedFeedList.refreshFromCache();
        }
        return recommendedFeedList;
    }

    /**
     * Unlike the shared lists, per-user lists come back without a disk load started; loading is
     * left to the caller.
     */
    public FavoriteList getFavoriteList(long userId) {
        FavoriteList favoriteList = favoriteLists.get(userId);
        if (favoriteList == null) {
            favoriteList = new FavoriteList(userId, diskCache);
            favoriteLists.put(userId, favoriteList);
        }
        return favoriteList;
    }

    public PublishedList getPublishedList(long userId) {
        PublishedList publishedList = publishedLists.get(userId);
        if (publishedList == null) {
            publishedList = new PublishedList(userId, diskCache);
            publishedLists.put(userId, publishedList);
        }
        return publishedList;
    }

    public UserCacheMap getUserCacheMap() {
        if (userCacheMap == null) {
            // Neither cache map gets a refreshFromCache call here.
            userCacheMap = new UserCacheMap(diskCache);
        }
        return userCacheMap;
    }

    public UserStatusCacheMap getUserStatusCacheMap() {
        if (userStatusCacheMap == null) {
            userStatusCacheMap = new UserStatusCacheMap(diskCache);
        }
        return userStatusCacheMap;
    }

    public FanList getFanList(long userId) {
        FanList fanList = fanLists.get(userId);
        if (fanList == null) {
            fanList = new FanList(userId, diskCache);
            fanLists.put(userId, fanList);
        }
        return fanList;
    }

    public FollowList getFollowList(long userId) {
        FollowList followList = followLists.get(userId);
        if (followList == null) {
            followList = new FollowList(userId, diskCache);
            followLists.put(userId, followList);
        }
        return followList;
    }

    /**
     * Returns null when no user is logged in; callers such as DataSyncManager check for it.
     */
    public PublishedList getMyPublishedList() {
        User user = AppHelper.getUser();
        return user == null ? null : getPublishedList(user.id);
    }

    public FavoriteList getMyFavoriteList() {
        User user = AppHelper.getUser();
        return user == null ? null : getFavoriteList(user.id);
    }

    public GoodList getGoodList() {
        if (goodList == null) {
            goodList = new GoodList("good_list", diskCache);
            goodList.refreshFromCache();
        }
        return goodList;
    }

    public LikeList getLikeList(long userId) {
        // Only one like list is kept; asking for another user id replaces it and reloads from
        // disk, so alternating between two users rebuilds it every time.
        if (likeList == null || likeList.getUserId() != userId) {
            likeList = new LikeList(userId, diskCache);
            likeList.refreshFromCache();
        }
        return likeList;
    }


    public HotGoodList getHotGoodList() {
        if (hotGoodList == null) {
            hotGoodList = new HotGoodList("hot_good_list", diskCache);
            hotGoodList.refreshFromCache();
        }
        return hotGoodList;
    }

    public NewGoodList getNewGoodList() {
        if (newGoodList == null) {
            newGoodList = new NewGoodList("new_good_list", diskCache);
            newGoodList.refreshFromCache();
        }
        return newGoodList;
    }
}
