/*
 * Keeps one instance of each data list or cache map the app uses, filed under a string key built
 * from the list kind and its parameters, and makes it on first request through the private get
 * method. Every instance is built with the application's HTTP disk cache and stays in one map for
 * the life of the process, so callers asking with the same parameters share one object and
 * whatever it has loaded. Several public methods are second names for others and return the very
 * same instance. sync and upload only pass through to the post publish manager.
 */
package com.evvarel.meiya.cmpts.data;

import android.content.Context;

import com.evvarel.meiya.SampleApplicationLike;
import com.evvarel.meiya.cmpts.data.list.BannerList;
import com.evvarel.meiya.cmpts.data.list.ContributionList;
import com.evvarel.meiya.cmpts.data.list.CustomBannerList;
import com.evvarel.meiya.cmpts.data.list.CustomTopicList;
import com.evvarel.meiya.cmpts.data.list.EssenceGoodList;
import com.evvarel.meiya.cmpts.data.list.EssencePostList;
import com.evvarel.meiya.cmpts.data.list.FanList;
import com.evvarel.meiya.cmpts.data.list.FavoriteList;
import com.evvarel.meiya.cmpts.data.list.FeedFollowList;
import com.evvarel.meiya.cmpts.data.list.FeedUgcList;
import com.evvarel.meiya.cmpts.data.list.FlattenCommentsList;
import com.evvarel.meiya.cmpts.data.list.FollowList;
import com.evvarel.meiya.cmpts.data.list.HomeFeedPgcList;
import com.evvarel.meiya.cmpts.data.list.HotGoodList;
import com.evvarel.meiya.cmpts.data.list.HotTopicList;
import com.evvarel.meiya.cmpts.data.list.HotTutorialList;
import com.evvarel.meiya.cmpts.data.list.LikeFavoriteList;
import com.evvarel.meiya.cmpts.data.list.MoreReplyList;
import com.evvarel.meiya.cmpts.data.list.NewGoodList;
import com.evvarel.meiya.cmpts.data.list.PostList;
import com.evvarel.meiya.cmpts.data.list.PublishedList;
import com.evvarel.meiya.cmpts.data.list.RecommendList;
import com.evvarel.meiya.cmpts.data.list.RecommendUserList;
import com.evvarel.meiya.cmpts.data.list.RelateGoodList;
import com.evvarel.meiya.cmpts.data.list.SelfPostList;
import com.evvarel.meiya.cmpts.data.list.TalentList;
import com.evvarel.meiya.cmpts.data.list.TopicableGoodList;
import com.evvarel.meiya.cmpts.data.list.TopicableList;
import com.evvarel.meiya.cmpts.data.list.TreeCommentList;
import com.evvarel.meiya.cmpts.data.list.TutorialList;
import com.evvarel.meiya.cmpts.data.list.TutorialPublishedList;
import com.evvarel.meiya.cmpts.data.map.UserCacheMap;
import com.evvarel.meiya.cmpts.data.map.UserStatusCacheMap;
import com.evvarel.meiya.library.list.data.cache.Cache;
import com.evvarel.meiya.ui.main.discover.PostPublishManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The meiya program's lists and maps, each made once per key and kept for the process, all on the
 * one disk cache of the application. Lists of the start screens read their cache when made.
 */
public final class DataManager {

    /** Post list orders that the server's type parameter takes. */
    static final int POSTS_BY_COMMENT = 1;
    /**
     * Each order value has its own cache key below, so the two orders never share a PostList.
     */
    static final int POSTS_BY_CREATE = 2;

    /**
     * Made lazily under the class lock in getInstance; nothing here ever clears it.
     */
    private static DataManager sInstance;

    /**
     * Holds every list and map by key; entries are only ever added, so each one lives as long as
     * the process.
     */
    private final Map<String, Object> mLists = new HashMap<>();

    /**
     * Synchronized on the class, so two threads asking at the same moment cannot make two
     * managers.
     */
    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    /**
     * The context is ignored; every caller gets the same single instance.
     */
    public static DataManager getInstance(Context context) {
        return getInstance();
    }

    private DataManager() {
    }

    /**
     * Read from the application object on each call, so a list gets whatever cache the application
     * holds at the moment the list is first made.
     */
    public Cache getCache() {
        return SampleApplicationLike.getInstance().getHttpDiskCache();
    }

    /**
     * Defers building a list until get knows the key is absent, so an existing list is never built
     * a second time.
     */
    private interface Maker<T> {
        T make(Cache cache);
    }

    /**
     * The cast is unchecked, so each key must always be used with one type; a second caller using
     * the same key with another type would fail with a ClassCastException where it uses the
     * result. The method is synchronized on the manager, so the check and the put happen together
     * and the maker runs while the lock is held.
     */
    @SuppressWarnings("unchecked")
    private synchronized <T> T get(String key, Maker<T> maker) {
        Object list = mLists.get(key);
        // A null value counts as absent, so a maker that gave null would run again on every
        // request.
        if (list == null) {
            list = maker.make(getCache());
            mLists.put(key, list);
        }
        return (T) list;
    }

    /**
     * Each place number gets its own list; place 2 is kept under banner_2.
     */
    public BannerList getBannerList(final int place) {
        return get("banner_" + place, new Maker<BannerList>() {
            public BannerList make(Cache c) { return new BannerList(c, place); }
        });
    }

    public CustomBannerList getCustomBannerList() {
        return get("custom_banner", new Maker<CustomBannerList>() {
            public CustomBannerList make(Cache c) { return new CustomBannerList(c); }
        });
    }

    public EssenceGoodList getEssenceGoodList() {
        return get("essence_good", new Maker<EssenceGoodList>() {
            public EssenceGoodList make(Cache c) { return new EssenceGoodList("essence_good_list", c); }
        });
    }

    /**
     * Second name for getEssenceGoodList; both return the same instance.
     */
    public EssenceGoodList getEssenceList() {
        return getEssenceGoodList();
    }

    public HotGoodList getHotGoodList() {
        return get("hot_good", new Maker<HotGoodList>() {
            public HotGoodList make(Cache c) { return new HotGoodList("hot_good_list", c); }
        });
    }

    /**
     * Second name for getHotGoodList; both return the same instance.
     */
    public HotGoodList getHotList() {
        return getHotGoodList();
    }

    public NewGoodList getNewGoodList() {
        return get("new_good", new Maker<NewGoodList>() {
            public NewGoodList make(Cache c) { return new NewGoodList("new_good_list", c); }
        });
    }

    /**
     * Second name for getNewGoodList; both return the same instance.
     */
    public NewGoodList getNewList() {
        return getNewGoodList();
    }

    public RelateGoodList getRelateGoodList(final int userId, final long goodId) {
        // Both ids go into the key, so user 5 with good 12 is kept under relate_good_5_12, apart
        // from every other pairing.
        return get("relate_good_" + userId + "_" + goodId, new Maker<RelateGoodList>() {
            public RelateGoodList make(Cache c) { return new RelateGoodList(userId, goodId, c); }
        });
    }

    public TopicableGoodList getTopicableGoodList(final long topicId) {
        return get("topicable_good_" + topicId, new Maker<TopicableGoodList>() {
            // The second argument is always null for lists made here, and the key holds only the
            // topic id.
            public TopicableGoodList make(Cache c) { return new TopicableGoodList(topicId, null, c); }
        });
    }

    public TopicableList getTopicableList(final long id, final int essence, final String parentId) {
        // parentId is joined as text, so id 3, essence 1 and a null parentId give the key
        // topicable_3_1_null.
        return get("topicable_" + id + "_" + essence + "_" + parentId, new Maker<TopicableList>() {
            public TopicableList make(Cache c) { return new TopicableList(c, id, essence, parentId); }
        });
    }

    public CustomTopicList getCustomTopicList(final int type) {
        return get("custom_topic_" + type, new Maker<CustomTopicList>() {
            public CustomTopicList make(Cache c) { return new CustomTopicList(type, c); }
        });
    }

    public HotTopicList getHotTopicList() {
        return get("hot_topic", new Maker<HotTopicList>() {
            // Always built with the fixed value 1, so there is only one hot topic list, under one
            // key.
            public HotTopicList make(Cache c) { return new HotTopicList(1, c); }
        });
    }

    public TutorialList getList(final int categoryId) {
        // Category 7 is kept under tutorial_7, apart from hot_tutorial_7, the hot list of the same
        // category.
        return get("tutorial_" + categoryId, new Maker<TutorialList>() {
            public TutorialList make(Cache c) { return new TutorialList(categoryId, c); }
        });
    }

    public HotTutorialList getHotList(final int categoryId) {
        return get("hot_tutorial_" + categoryId, new Maker<HotTutorialList>() {
            public HotTutorialList make(Cache c) { return new HotTutorialList(categoryId, c); }
        });
    }

    public FlattenCommentsList getCommentList(final String type, final long id) {
        // CommentBuilder asks for this list after a sent comment, with its entity type and its int
        // id widened to long; the key text is the same for either width, so id 5 finds the same
        // entry either way.
        return get("flatten_comments_" + type + "_" + id, new Maker<FlattenCommentsList>() {
            public FlattenCommentsList make(Cache c) { return new FlattenCommentsList(id, type, c); }
        });
    }

    /** Comments of a post as a tree; seeUserId 0 shows everyone's, another id only that user's. */
    public TreeCommentList getTreeCommentList(final int id, final String type, final int seeUserId) {
        // seeUserId stays in the key even when it is 0, so the everyone view and each single
        // user's view are separate lists.
        return get("tree_comments_" + type + "_" + id + "_" + seeUserId, new Maker<TreeCommentList>() {
            public TreeCommentList make(Cache c) {
                // 0 is passed to the list as null, so the list gets no user to filter by.
                return new TreeCommentList(id, type, seeUserId == 0 ? null : seeUserId, c);
            }
        });
    }

    /** The replies under one comment. */
    public MoreReplyList getMoreReplyList(final String type, final int id, final Integer parentId) {
        // A null parentId joins the key as the text null, like any other value.
        return get("more_reply_" + type + "_" + id + "_" + parentId, new Maker<MoreReplyList>() {
            public MoreReplyList make(Cache c) { return new MoreReplyList(id, type, parentId, c); }
        });
    }

    /** The comments of a trial as a tree. */
    public TreeCommentList getCommentTree(final int trialId) {
        // The same instance as getTreeCommentList(trialId, "Trial", 0), kept under
        // tree_comments_Trial_<id>_0.
        return getTreeCommentList(trialId, "Trial", 0);
    }

    public HomeFeedPgcList getHomeFeedPgcList() {
        return get("home_feed_pgc", new Maker<HomeFeedPgcList>() {
            public HomeFeedPgcList make(Cache c) {
                HomeFeedPgcList list = new HomeFeedPgcList(c);
                // Of the lists made here, only this one reads its cache at creation, once and
                // inside the manager's lock, so its first holder already sees the cached entries.
                list.refreshFromCache();
                return list;
            }
        });
    }

    /**
     * Second name for getHomeFeedPgcList; both return the same instance.
     */
    public HomeFeedPgcList getPgcFeedList() {
        return getHomeFeedPgcList();
    }

    public FeedFollowList getFollowedFeedList() {
        return get("feed_followed", new Maker<FeedFollowList>() {
            // Built for the User type with no user id in the key, so there is one followed feed
            // list whichever user is signed in.
            public FeedFollowList make(Cache c) { return new FeedFollowList("User", c); }
        });
    }

    public FeedUgcList getNewFeedList() {
        return get("feed_new", new Maker<FeedUgcList>() {
            public FeedUgcList make(Cache c) { return new FeedUgcList(c); }
        });
    }

    public RecommendList getRecommendList() {
        return get("recommend", new Maker<RecommendList>() {
            public RecommendList make(Cache c) { return new RecommendList(c); }
        });
    }

    public RecommendUserList getRecommendUserList() {
        return get("recommend_user", new Maker<RecommendUserList>() {
            public RecommendUserList make(Cache c) { return new RecommendUserList("recommend_user_list", c); }
        });
    }

    public TalentList getTalentList() {
        return get("talent", new Maker<TalentList>() {
            public TalentList make(Cache c) { return new TalentList("talent_list", c); }
        });
    }

    public ContributionList getContributions() {
        return get("contribution", new Maker<ContributionList>() {
            public ContributionList make(Cache c) { return new ContributionList(c); }
        });
    }

    public PostList getPostsByComment() {
        return get("posts_comment", new Maker<PostList>() {
            // Built with order value 1, while getPostsByCreate uses 2.
            public PostList make(Cache c) { return new PostList(c, POSTS_BY_COMMENT); }
        });
    }

    public PostList getPostsByCreate() {
        return get("posts_create", new Maker<PostList>() {
            public PostList make(Cache c) { return new PostList(c, POSTS_BY_CREATE); }
        });
    }

    /**
     * Second name for getPostsByCreate; both return the same instance.
     */
    public PostList getPostList() {
        return getPostsByCreate();
    }

    public EssencePostList getPostsByEssence() {
        return get("posts_essence", new Maker<EssencePostList>() {
            public EssencePostList make(Cache c) { return new EssencePostList(c); }
        });
    }

    public SelfPostList getSelfPosts(final int userId) {
        // One list per user id; user 9's own posts are kept under posts_self_9.
        return get("posts_self_" + userId, new Maker<SelfPostList>() {
            public SelfPostList make(Cache c) { return new SelfPostList(c, userId); }
        });
    }

    public FavoriteList getFavoriteList(final long userId) {
        // The per-user lists below each put the user id in the key, so user 9's favorites are
        // favorite_9, apart from other users and from other kinds of list for user 9.
        return get("favorite_" + userId, new Maker<FavoriteList>() {
            public FavoriteList make(Cache c) { return new FavoriteList(userId, c); }
        });
    }

    public LikeFavoriteList getLikeFavoriteList(final int userId) {
        return get("like_favorite_" + userId, new Maker<LikeFavoriteList>() {
            public LikeFavoriteList make(Cache c) { return new LikeFavoriteList(userId, c); }
        });
    }

    public PublishedList getPublishedList(final long userId) {
        return get("published_" + userId, new Maker<PublishedList>() {
            public PublishedList make(Cache c) { return new PublishedList(userId, c); }
        });
    }

    public TutorialPublishedList getTutorialPublishedList(final long userId) {
        return get("tutorial_published_" + userId, new Maker<TutorialPublishedList>() {
            public TutorialPublishedList make(Cache c) { return new TutorialPublishedList(userId, c); }
        });
    }

    public FanList getFansList(final long userId) {
        return get("fans_" + userId, new Maker<FanList>() {
            public FanList make(Cache c) { return new FanList(userId, c); }
        });
    }

    public FollowList getStarList(final long userId) {
        // Kept under stars_ although it is built as a FollowList.
        return get("stars_" + userId, new Maker<FollowList>() {
            public FollowList make(Cache c) { return new FollowList(userId, c); }
        });
    }

    /** Reads again the posts still waiting to be published by the signed-in user. */
    public void sync() {
        // Only passes to the post publish manager; none of the lists here are touched.
        PostPublishManager.getInstance().reloadPending();
    }

    /** Publishes the posts still waiting. */
    public void upload() {
        PostPublishManager.getInstance().resume();
    }

    public UserCacheMap getUserCacheMap() {
        // The maps share the lists' store and lock; their keys end in _map, which no list key
        // does, so the two never collide.
        return get("user_cache_map", new Maker<UserCacheMap>() {
            public UserCacheMap make(Cache c) { return new UserCacheMap(c); }
        });
    }

    /** The users' follow (and other) counts, by user id. */
    public UserStatusCacheMap getFollowProcess() {
        // Second name for getUserStatusCacheMap; both return the same map.
        return getUserStatusCacheMap();
    }

    public UserStatusCacheMap getUserStatusCacheMap() {
        return get("user_status_cache_map", new Maker<UserStatusCacheMap>() {
            public UserStatusCacheMap make(Cache c) { return new UserStatusCacheMap(c); }
        });
    }
}
