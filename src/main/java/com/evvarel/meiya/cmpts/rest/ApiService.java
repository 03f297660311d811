/*
 * Declares the app's REST endpoints as a Retrofit interface: Retrofit generates the implementation
 * from the annotations, and every method returns an unexecuted Call whose payload type is wrapped
 * in HttpResponse. Nothing reaches the network until the caller executes or enqueues that Call,
 * and a Call can run only once, so a retry needs a clone. Fixed query parts, such as page size and
 * comment overview count, are built into the annotation URLs from the constants at the top.
 * Variable parts come from @Query, @Path, @Body and one @Header parameter. Every path starts with
 * a slash, so Retrofit resolves it against the host of its base URL and ignores any path in that
 * base URL.
 */
package com.evvarel.meiya.cmpts.rest;

import com.evvarel.meiya.cmpts.push.device.RegisterDeviceRequest;
import com.evvarel.meiya.cmpts.push.device.RegisterDeviceResponse;
import com.evvarel.meiya.cmpts.rest.models.LivePermission;
import com.evvarel.meiya.cmpts.rest.models.LiveRoom;
import com.evvarel.meiya.cmpts.settings.UserConfiguration;
import com.evvarel.meiya.cmpts.stats.AppToken;
import com.evvarel.meiya.cmpts.stats.StatsRequest;
import com.evvarel.meiya.cmpts.update.Update;
import com.evvarel.meiya.library.list.base.HttpResponse;
import cn.talrolor.meiya.posts.m.AddCommentResponse;
import cn.talrolor.meiya.common.m.AddFavouriteResponse;
import cn.talrolor.meiya.common.m.Alpha;
import com.evvarel.meiya.model.Banner;
import cn.talrolor.meiya.common.m.Clicks;
import com.evvarel.meiya.model.Comment;
import cn.talrolor.meiya.common.m.Configuration;
import com.evvarel.meiya.model.CustomBanner;
import cn.talrolor.meiya.common.m.CustomInfo;
import com.evvarel.meiya.model.CustomTopic;
import cn.talrolor.meiya.common.m.Danmu;
import com.evvarel.meiya.model.EditUserRequest;
import com.evvarel.meiya.model.Feature;
import com.evvarel.meiya.model.Feed;
import com.evvarel.meiya.model.Follow;
import com.evvarel.meiya.model.FollowsRequest;
import com.evvarel.meiya.model.GetVerifySmsRequest;
import com.evvarel.meiya.model.Good;
import com.evvarel.meiya.model.HotTopic;
import com.evvarel.meiya.model.Like;
import com.evvarel.meiya.model.LikeFavorite;
import com.evvarel.meiya.model.LiveComment;
import com.evvarel.meiya.model.Notification;
import cn.talrolor.meiya.common.m.OpenToken;
import cn.talrolor.meiya.common.m.Paster;
import com.evvarel.meiya.model.PopupInfo;
import com.evvarel.meiya.model.Post;
import cn.talrolor.meiya.common.m.Profiles;
import cn.talrolor.meiya.common.m.QiniuUpToken;
import cn.talrolor.meiya.common.m.Recipients;
import cn.talrolor.meiya.common.m.ShareCompleteRequest;
import cn.talrolor.meiya.common.m.SingleIdModel;
import com.evvarel.meiya.model.Talent;
import com.evvarel.meiya.model.Token;
import com.evvarel.meiya.model.Topic;
import com.evvarel.meiya.model.Trial;
import com.evvarel.meiya.model.Tutorial;
import com.evvarel.meiya.model.User;
import com.evvarel.meiya.model.UserPublishStatus;
import com.evvarel.meiya.model.UserRequest;
import com.evvarel.meiya.model.UserStatus;
import com.evvarel.meiya.tinker.patch.PatchInfo;
import com.evvarel.meiya.ui.feedback.FeedbackRequest;
import com.evvarel.meiya.ui.good.publish.ForbiddenWord;
import com.evvarel.meiya.ui.good.publish.GoodsPublishRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Methods page in two ways, by page number or by an offset value, and a method's parameters decide
 * which one the caller must track; for example, getFlattenComments takes offset while getMoreReply
 * takes page. Boxed Integer parameters, such as user_id in getGoods, may be null, and Retrofit
 * then leaves that query out entirely. Primitive int and long parameters are always sent.
 */
public interface ApiService {
    /**
     * getPosts takes type as a free int, while getEssencePosts bakes type=2 into its URL from
     * POSTS_TYPE_BY_ESSENCE.
     */
    int POSTS_TYPE_BY_CREATE = 0;// 按照创建时间排序
    int POSTS_TYPE_BY_COMMENT = 1;// 按照评论时间排序
    int POSTS_TYPE_BY_ESSENCE = 2;// 按照加精时间排序

    /**
     * These strings go to the server exactly as spelled here, so their case and spelling must
     * match what the server expects.
     */
    String COMMENTABLE_TYPE_POST = "Post";//攻略评论
    String COMMENTABLE_TYPE_TUTORIAL = "Tutorial";// 教程评论
    String COMMENTABLE_TYPE_TRIAL = "Trial";//活动评论
    String COMMENTABLE_TYPE_GOOD = "Good";// 商品评论
    String COMMENTABLE_TYPE_LIVEROOM = "LiveRoom";

    int TOPIC_ALL = 0;//全部话题
    int TOPIC_ESSENCE = 1;//精华话题

    /**
     * As an interface field this is implicitly static final, and as a compile-time constant it can
     * be concatenated into annotation URLs. Changing it changes per_page for every URL built from
     * it; getTutorials, for example, now sends per_page=30. URLs that write per_page=30 literally,
     * such as getDanmu, getPublished and getContributions, keep 30 whatever this value is.
     */
    int PAGE_SIZE_DEFAULT = 30;// 默认分页大小
    /**
     * Concatenated into URLs as comment_overview=3, for example in getUserFavorites and
     * getHomeDigestFeeds, so it must stay a constant expression to be usable inside an annotation.
     */
    int COMMENT_OVERVIEW_DEFAULT = 3; // 评论概览

    int TYPE_REPORT_DEFAULT = 0;//所有举报类型
    int TYPE_REPORT_PUBLISH_VIOLATION = 1; // 发布违规
    int TYPE_REPORT_COMMENT_VIOLATION = 2; // 评论违规

    //通知类型
    String NTFS_CONTEXTABLE_TYPE = "Comment,Post,Tutorial,Trial,Copy,Good,Feature";

    /**
     * The type codes below are not declared in numeric order (0, 3, 5, 2, 1, 4), so match by
     * value, not by position, when adding one.
     */
    int CUSTOM_TOPIC_TYPE_DEFAULT = 0;
    int CUSTOM_TOPIC_TYPE_EXCELLENT = 3; //精华商品的话题
    int CUSTOM_TOPIC_TYPE_EXCELLENT_MORE = 5; //更多精华商品的话题
    int CUSTOM_TOPIC_TYPE_PLACE = 2; //地点话题
    int CUSTOM_TOPIC_TYPE_LIKE_MORE = 1; //多人喜欢的话题
    int CUSTOM_TOPIC_TYPE_LIKE = 4; //喜欢的话题

    // 热门话题类型
    int HOT_TOPIC_TYPE_RECOMMEND = 1; // 推荐
    int HOT_TOPIC_TYPE_ALL = 2; // 全部

    /**
     * Int forms of a flag. Many flag parameters below, such as with_token in getUser or show_vote
     * in getHomeDigestFeeds, are ints, so passing 1 or 0 sends a digit, where a Java boolean would
     * be sent as the text true or false.
     */
    int BOOL_TRUE = 1;
    int BOOL_FALSE = 0;

    // Banner
    int BANNER_PLACE_ALL = 0;
    int BANNER_PLACE_HOME = 1;
    int BANNER_PLACE_POSTS = 2;
    int BANNER_PLACE_TALENT_LIST = 3;

    /**
     * Unlike the sequential places 0 to 3 above, these values jump to 8, 16 and 128.
     */
    int BANNER_PLACE_GOODS_LEFT = 8;
    int BANNER_PLACE_GOODS_RIGHT = 16;
    int BANNER_PLACE_HOT_CONTRIBUTION = 128;// 推荐栏，热门贡献

    int FEED_LIST_TYPE_ALL = 0; //全部
    /**
     * Holds the same value, 2, as HOT_TOPIC_TYPE_ALL.
     */
    int HOT_TOPIC_ALL = 2; //默认显示全部

    int FORBIDDEN_WORD_TYPE_ALL = 0;// 全部
    int FORBIDDEN_WORD_TYPE_NAME = 1;// 昵称触发
    int FORBIDDEN_WORD_TYPE_AD = 2;// 广告触发
    int FORBIDDEN_WORD_TYPE_TOPIC = 3;// 话题触发
    int FORBIDDEN_WORD_TYPE_BRAND = 4;// 品牌触发
    int FORBIDDEN_WORD_TYPE_LOCATION = 5;// 地点触发

    /**
     * 获取七牛上传 Token
     */
    @GET("/v1/qiniu-up-tokens/android")
    Call<HttpResponse<QiniuUpToken>> getQiniuUpToken();

    /**
     * 话题列表
     */
    @GET("/v1/hot-topics?per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<HotTopic>>> getHotTopics(@Query("page") Integer page, @Query("is_hot") int is_hot);

    /**
     * 获取话题建议
     */
    @POST("/v2/topic-suggestions/topics")
    Call<HttpResponse<List<Topic>>> getTopicSuggestions(@Query("brand_name") String brand_name, @Query("product_name") String product_name, @Query("price") String price,
                                                        @Query("content") String content, @Query("location") String location);

    /**
     * 专题列表
     */
    @GET("/v1/features?per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<Feature>>> getFeatures(@Query("page") int page);

    /**
     * 专题详情
     */
    @GET("/v1/features/{features_id}")
    Call<HttpResponse<Feature>> getFeatureDetail(@Path("features_id") int features_id);

    /**
     * Sends only the tutorial id, with no page or per_page, so list size and paging are left to
     * the server.
     */
    @GET("/v2/tutorials/similar")
    Call<HttpResponse<List<Tutorial>>> getTutorialsSimilar(@Query("tutorial_id") int tutorial_id);

    /**
     * 教程列表
     */
    @GET("/v1/tutorials?per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<Tutorial>>> getTutorials(@Query("category_id") int category_id, @Query("page") int page);

    //热门教程
    @GET("/v2/tutorials/hot-category?per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<Tutorial>>> getHotTutorials(@Query("hot_tutorial_id") int id, @Query("page") int page);

    /**
     * 教程详情
     */
    @GET("/v1/tutorials/{id}")
    Call<HttpResponse<Tutorial>> getTutorialDetail(@Path("id") int id);

    /**
     * Both open_id and password go into the query string of a GET; a null String argument makes
     * Retrofit omit that parameter rather than send it empty.
     */
    @GET("/v1/tokens")
    Call<HttpResponse<Token>> getToken(@Query("open_id") String open_id, @Query("password") String password);

    /**
     * Same path as getToken but a POST, with every value still sent as a query parameter and no
     * body; expires_time is passed as text exactly as the caller formats it.
     */
    @POST("/v1/tokens")
    Call<HttpResponse<Token>> createToken(@Query("service_id") int service_id, @Query("open_id") String open_id
            , @Query("access_token") String access_token, @Query("expires_time") String expires_time
            , @Query("open_name") String open_name, @Query("union_id") String union_id);

    /**
     * The path segment comes from service_id, while the service_id query comes from the separate
     * server_id argument, so callers supply the value twice and the two are sent independently.
     */
    @GET("/v1/tokens/{id}")
    Call<HttpResponse<Token>> validateToken(@Path("id") int service_id, @Query("meiya_token") String my_token, @Query("open_id") String open_id, @Query("service_id") int server_id);

    /**
     * Deletes by service id in the path; the payload is read as an untyped Object, so callers act
     * only on the wrapper's outcome.
     */
    @DELETE("/v1/tokens/{service_id}")
    Call<HttpResponse<Object>> unBindToken(@Path("service_id") int service_id);

    /**
     * The path id and service_id are both fixed at 0 in the URL, so only open_id and access_token
     * vary between calls.
     */
    @PUT("/v1/tokens/0?service_id=0")
    Call<HttpResponse<Object>> resetPassword(@Query("open_id") String open_id, @Query("access_token") String access_token);

    /**
     * 天使列表
     */
    @GET("/v1/recommends?per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<Talent>>> getTalents(@Query("page") int page);

    /**
     * 攻略列表
     */
    @GET("/v1/posts?group_id=1&per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<Post>>> getPosts(@Query("time_offset") String timeOffset, @Query("type") int type);


    /**
     * 删除评论
     */
    @DELETE("/v1/comments/{id}")
    Call<HttpResponse<Object>> deleteComment(@Path("id") int id);

    /**
     * 删除攻略
     */
    @DELETE("/v1/posts/{id}")
    Call<HttpResponse<Object>> deletePost(@Path("id") int id);

    /**
     * 攻略加精攻略列表
     */
    @GET("/v1/posts?group_id=1&per_page=" + PAGE_SIZE_DEFAULT + "&type=" + POSTS_TYPE_BY_ESSENCE)
    Call<HttpResponse<List<Post>>> getEssencePosts(@Query("page") int page);

    /**
     * 关注排行
     */
    @GET("/v1/recommends/featured?per_page=9")
    Call<HttpResponse<List<User>>> getRecommendUsers();

    /**
     * 关注
     */
    @POST("/v1/follows")
    Call<HttpResponse<Object>> addFollows(@Body FollowsRequest followsRequest);

    /**
     * 取消关注
     */
    @DELETE("/v1/follows/{followable_id}")
    Call<HttpResponse<Object>> deleteFollows(@Path("followable_id") long followable_id, @Query("followable_type") String followable_type);

    /**
     * 关注列表
     */
    @GET("/v1/follows?per_page=" + PAGE_SIZE_DEFAULT + "&followable_type=User,Topic")
    Call<HttpResponse<List<Follow>>> getFollows(@Query("fan_id") long follow_id, @Query("page") int page);

    /**
     * 粉丝
     */
    @GET("/v1/follows?per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<Follow>>> getFans(@Query("star_id") long follow_id, @Query("clear") int clear, @Query("page") int page);

    /**
     * 关注用户的编辑推荐
     */
    @GET("/v2/custom_users/follow-recommend")
    Call<HttpResponse<List<User>>> getFollowCustomUsers();

    /**
     * 用户的喜欢记录
     */
    @GET("/v1/likes?per_page=" + PAGE_SIZE_DEFAULT + "&clear=1")
    Call<HttpResponse<List<Like>>> getUserLikes(@Query("page") int page, @Query("liked_user_id") long liked_user_id, @Query("user_id") Integer user_id);

    /**
     * 用户信息
     */
    @GET("/v1/users/{user_id}")
    Call<HttpResponse<User>> getUser(@Path("user_id") int user_id, @Query("with_recipients") int has_recipients, @Query("with_talent") int has_talent, @Query("with_token") int has_token);

    /**
     * 用户的收藏列表
     */
    @GET("/v1/users/{user_id}/favorites?per_page=" + PAGE_SIZE_DEFAULT + "&favoriteable_types=Post,Tutorial,Good,Feature&need_post_thumbs=1&comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Feed>>> getUserFavorites(@Path("user_id") long user_id, @Query("page") int page);

    /**
     * 收藏
     */
    @POST("/v1/users/{user_id}/favorites")
    Call<HttpResponse<AddFavouriteResponse>> postFavorites(@Path("user_id") long user_id, @Query("favoriteable_id") long favoriteable_id, @Query("favoriteable_type") String favoriteable_type);

    /**
     * 取消收藏
     */
    @DELETE("/v1/users/{user_id}/favorites/{id}")
    Call<HttpResponse<Boolean>> deleteFavorites(@Path("user_id") long user_id, @Path("id") long id);

    /**
     * 获取通知
     */
    @GET("/v1/notifications?offset=0&order=desc&contextable_type=" + NTFS_CONTEXTABLE_TYPE + "&quote_system_notification=0")
    Call<HttpResponse<List<Notification>>> getNotifications(@Query("user_id") long user_id, @Query("page") int page, @Query("clear") int clear, @Query("notificationable_type") String notificationable_type, @Query("is_operation_notification") int is_operation_notification);


    /**
     * 发布反馈
     */
    @POST("/v1/feedbacks")
    Call<HttpResponse<Object>> postFeedback(@Body FeedbackRequest request);

    /**
     * 发布攻略
     */
    @POST("/v1/posts")
    Call<HttpResponse<Post>> publishPosts(@Body Post postBody);

    /**
     * 点赞
     */
    @POST("/v1/likes")
    Call<HttpResponse<Like>> addGoodLike(@Query("likeable_id") long likeable_id, @Query("likeable_type") String likeable_type, @Query("user_id") int user_id);


    /**
     * 取消点赞
     */
    @DELETE("/v1/likes/{id}")
    Call<HttpResponse<Object>> removeLike(@Path("id") long id, @Query("user_id") int stars_user_id);

    /**
     * 获取攻略详情
     */
    @GET("/v1/posts/{id}")
    Call<HttpResponse<Post>> getPostDetail(@Path("id") int id);

    /**
     * 获取商品详情
     */
    @GET("/v1/goods/{id}")
    Call<HttpResponse<Good>> getGoodDetail(@Path("id") long id, @Query("user_id") Integer user_id, @Query("tutorial_id") int tutorial_id, @Query("product_id") int product_id,
                                           @Query("show_recommend_topics") int show_recommend_topics, @Query("show_relate_featrue") int show_relate_featrue);

    /**
     * 删除商品
     */
    @DELETE("/v1/goods/{id}")
    Call<HttpResponse<Object>> deleteGood(@Path("id") int id);

    /**
     * 获取话题
     */
    @GET("/v1/topics/{id}")
    Call<HttpResponse<Topic>> getTopic(@Path("id") long id, @Query("show_recommend_topics") int show_recommend_topics);

    /**
     * 获取最新版本信息
     */
    @GET("/v1/versions/latest?platform=android")
    Call<HttpResponse<Update>> getUpdateInfo();

    /**
     * 获取热区
     */
    @GET("/v1/slides?platform=2")
    Call<HttpResponse<List<Banner>>> getBanners(@Query("place") int place, @Query("channel") String channel, @Header("my-id") String myId);

    /**
     * 获取精华商品
     */
    @GET("/v2/goods/essence?per_page=" + PAGE_SIZE_DEFAULT + "&essenceable_types=Good&comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Good>>> getEssencesGoods(@Query("offset") long offset);


    /**
     * 获取商品列表
     */
    @GET("/v1/goods?per_page=" + PAGE_SIZE_DEFAULT + "&type=all&comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Good>>> getGoodsByConditions(@Query("page") int page, @Query("user_id") Integer user_id, @Query("order_by") String order_by, @Query("day_limit") Integer day_limit);

    /**
     * 获取地点话题列表
     */
    @GET("/v2/custom_topics/location")
    Call<HttpResponse<List<CustomTopic>>> getGoodLocation();

    /**
     * 获取最热商品列表
     */
    @GET("/v2/goods/hot?per_page=" + PAGE_SIZE_DEFAULT + "&type=all&comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Good>>> getHotGoods(@Query("page") int page, @Query("user_id") Integer user_id, @Query("order_by") String order_by, @Query("day_limit") Integer day_limit);

    /**
     * 获取商品列表
     */
    @GET("/v2/goods?per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<Good>>> getGoods(@Query("page") int page, @Query("user_id") Integer user_id);

    /**
     * 获取商品列表
     */
    @GET("/v2/goods?per_page=" + PAGE_SIZE_DEFAULT + "&type=all&comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Good>>> getHotGoodsByConditions(@Query("offset") long offset, @Query("user_id") Integer user_id, @Query("order_by") String order_by, @Query("day_limit") Integer day_limit);

    /**
     * 获取商品话题列表
     */
    @GET("/v2/goods/topic?per_page=" + PAGE_SIZE_DEFAULT + "&topicable_type=Good&with_assocs=1&comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Good>>> getTopicsable(@Query("topic_id") long topic_id, @Query("parent_id") String parent_id, @Query("offset") long offset, @Query("essence") int essence);

    /**
     * 话题精华列表
     */
    @GET("/v2/goods/essence-topic?per_page=" + PAGE_SIZE_DEFAULT + "&topicable_type=Good&with_assocs=1&comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Good>>> getEssenceTopic(@Query("topic_id") long topic_id, @Query("parent_id") String parent_id, @Query("page") int page, @Query("page_all") int page_all, @Query("up_times") int up_times);

    /**
     * 商品推荐
     */
    @GET("/v2/goods/relate?per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<Good>>> getRelateGoods(@Query("offset") long offset, @Query("user_id") int user_id, @Query("good_id") long good_id);


    /**
     * 喜欢的商品列表
     */
    @GET("/v1/likes?per_page=" + PAGE_SIZE_DEFAULT + "&likeable_type=Good")
    Call<HttpResponse<List<Like>>> getGoodLikes(@Query("offset") long offset, @Query("likeable_id") long likeable_id, @Query("user_id") Integer user_id);

    /**
     * 获取贴纸
     */
    @GET("/v1/pasters")
    Call<HttpResponse<List<Paster>>> getPaster(@Query("per_page") int per_page, @Query("page") int page);

    /**
     * 获取字母面板
     */
    @GET("/v1/alphas")
    Call<HttpResponse<List<Alpha>>> getAlphas();


    /**
     * talent 资料
     */
    @GET("/v1/profiles/{id}")
    Call<HttpResponse<Profiles>> getProfiles(@Path("id") long id);

    /**
     * 获取当前配置信息
     */
    @GET("/v1/configurations")
    Call<HttpResponse<Configuration>> getConfigurations();

    /**
     * 创建用户
     */
    @POST("/v1/users")
    Call<HttpResponse<User>> createUser(@Body UserRequest userRequest);

    /**
     * 创建用户配置信息
     */
    @POST("/v1/user-configurations")
    Call<HttpResponse<UserConfiguration>> createUserConfigurations(@Body UserConfiguration userConfiguration);

    /**
     * 修改用户配置信息
     */
    @PUT("/v1/user-configurations/{id}")
    Call<HttpResponse<UserConfiguration>> updateUserConfigurations(@Path("id") int userConfigurationId, @Body UserConfiguration userConfiguration);

    /**
     * 获取用户配置信息
     */
    @GET("/v1/user-configurations")
    Call<HttpResponse<List<UserConfiguration>>> getUserConfigurations();

    /**
     * 更新用户
     */
    @PUT("/v1/users/{id}")
    Call<HttpResponse<Object>> editUser(@Path("id") long id, @Body EditUserRequest body);

    /**
     * 更新天使个人背景
     */
    @PUT("/v1/users/{id}")
    Call<HttpResponse<Object>> editUserBackgroundImg(@Path("id") long id, @Query("background_image_url") String backgroundUrl);

    /**
     * 发送验证码
     */
    @POST("/v1/verify-sms")
    Call<HttpResponse<Object>> requestSendVerifySms(@Body GetVerifySmsRequest phone);

    /**
     * 验证短信
     */
    @GET("/v1/verify-sms")
    Call<HttpResponse<Object>> verifySms(@Query("phone") String phone, @Query("code") String code);

    /**
     * talent 修改
     */
    @PUT("/v1/talents/{id}")
    Call<HttpResponse<Object>> updateTalent(@Path("id") long id, @Query("biography") String biography, @Query("background_image_url") String backgroundUrl);


    /**
     * 修改通知状态
     */
    @PUT("/v1/notifications/{id}")
    Call<HttpResponse<Object>> updateNotification(@Path("id") long id, @Query("user_id") long user_id, @Query("has_read") long has_read, @Query("type") int type);

    /**
     * 发布评论
     */
    @POST("/v1/comments")
    Call<HttpResponse<AddCommentResponse>> publishComment(@Body Comment commentBody);

    /**
     * 弹幕列表
     */
    @GET("/v1/danmus?per_page=30")
    Call<HttpResponse<List<Danmu>>> getDanmu(@Query("danmuable_type") String danmuable_type, @Query("danmuable_id") long danmuable_id, @Query("offset") long offset);

    /**
     * Looks up the live room for a user; user_id is a primitive and is always sent.
     */
    @GET("/v1/live-rooms/showing")
    Call<HttpResponse<LiveRoom>> showLiving(@Query("user_id") int user_id);

    /**
     * All five fields travel as query parameters on a POST with no body; start_time is a long
     * passed through unchanged, with no conversion here.
     */
    @POST("/v1/live-rooms")
    Call<HttpResponse<LiveRoom>> createLiveRoom(@Query("user_id") int user_id, @Query("title") String title, @Query("type") int type, @Query("start_time") long start_time, @Query("cover_image_url") String cover_image_url);

    /**
     * The room is picked by the path id, and the new status is the only query value.
     */
    @PUT("/v1/live-rooms/{id}")
    Call<HttpResponse<Object>> updateLiveRoomStatus(@Path("id") int live_room_id, @Query("status") int status);

    /**
     * Takes the room id as a query value rather than a path segment, unlike updateLiveRoomStatus.
     */
    @POST("/v1/live-rooms/pushStream")
    Call<HttpResponse<Object>> notifyStartPushStream(@Query("live_room_id") int live_room_id);

    /**
     * getPushUrl is a boxed Integer: null drops get_publish_url from the request altogether, while
     * 0 or 1 sends it.
     */
    @GET("/v1/live-rooms/{id}")
    Call<HttpResponse<LiveRoom>> getLiveRoomDetail(@Path("id") int id, @Query("get_publish_url") Integer getPushUrl);


    /**
     * 个人发布列表 贴子 商品
     */
    @GET("/v2/feeds?per_page=30&feed_type=Good,Post&list_type=0&need_post_thumbs=1&comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Feed>>> getPublished(@Query("page") int page, @Query("uid") String uid);


    /**
     * 发布列表 教程 直播
     */
    @GET("/v2/feeds?per_page=30&feed_type=Tutorial,LiveRoom&list_type=0&need_post_thumbs=1&comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Feed>>> getPublishedTutors(@Query("page") int page, @Query("uid") String uid);

    /**
     * 发布列表 贴子
     */
    @GET("/v2/feeds?per_page=30&feed_type=Post&list_type=0&need_post_thumbs=1&comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Feed>>> getSelfPosts(@Query("page") int page, @Query("uid") String uid);

    /**
     * 获取补丁信息
     */
    @GET("/v1/patchs")
    Call<HttpResponse<PatchInfo>> getPatchs(@Query("app_version") String app_version, @Query("app_os") String app_os, @Query("phone_models") String phone_models, @Query("user_id") String user_id, @Query("channel") String channel);


    /**
     * 获取热门天使
     */
    @GET("/v1/recommends?type=contribution&per_page=" + 30)
    Call<HttpResponse<List<User>>> getContributions(@Query("page") int page);

    /**
     * 获取自定义 列表
     */
    @GET("/v2/custom_lists?per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<CustomInfo>>> getCustomList(@Query("type") int listType);

    /**
     * 获取自定义 天使信息
     */
    @GET("/v2/custom_users?filled=1&per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<User>>> getCustomUsers(@Query("type") int customType, @Query("page") int page, @Query("with_followed") int withFollowed);


    /**
     * 获取自定义 商品信息 图片 列表
     */
    @GET("/v2/custom_topics?per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<CustomTopic>>> getCustomTopics(@Query("type") int customType, @Query("page") int page, @Query("with_cover_good") int withCoverGood, @Query("with_essence_good") int withEssenceGood);

    /**
     * 获取自定义 banner 信息
     */
    @GET("/v1/custom-banners?position=10000")
    Call<HttpResponse<List<CustomBanner>>> getCustomBanners();

    /**
     * 获取精华 Feed 列表
     */
    @GET("/v2/feeds/digest?comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Feed>>> getHomeDigestFeeds(@Query("page") int page, @Query("per_page") int perPage, @Query("show_vote") int showVote, @Query("show_good_topic") int showGoodTopic, @Query("feed_type") String feedTye);


    /**
     * 获取 发现列表 精华攻略
     */
    @GET("/v2/feeds/digest-offset?comment_overview=" + COMMENT_OVERVIEW_DEFAULT + "&show_good_topic=0&feed&feed_type=Post,Tutorial,Link,Feature,LiveRoom,Vote,TutoriaFeed&per_page=30")
    Call<HttpResponse<List<Feed>>> getHomePgcFeeds(@Query("offset") long timeOffset, @Query("show_vote") int showVote);


    /**
     * Pages by page number, unlike getHomePgcFeeds, which pages by offset; the follow feed types
     * are fixed in the URL, and only followable_type varies.
     */
    @GET("/v2/feeds/follow?per_page=30&follow_feed_type=tutorial,post,good,LiveRoom&need_post_thumbs=1&comment_overview=" + COMMENT_OVERVIEW_DEFAULT)
    Call<HttpResponse<List<Feed>>> getHomeFollowedDigestFeeds(@Query("page") int page, @Query("user_id") int userId, @Query("followable_type") String followableType);

    /**
     * Records a vote with all three ids as query values and no body.
     */
    @POST("/v2/user-votes")
    Call<HttpResponse<Object>> postVote(@Query("vote_id") long voteId, @Query("vote_item_id") long voteItemId, @Query("user_id") long userId);


    /**
     * Only Good and Tutorial interactions are requested, with per_page following
     * PAGE_SIZE_DEFAULT.
     */
    @GET("/v2/interaction-logs?per_page=" + PAGE_SIZE_DEFAULT + "&interactionable_types=Good,Tutorial")
    Call<HttpResponse<List<LikeFavorite>>> getUserLikeFavorite(@Query("user_id") int userId, @Query("page") int page);


    /**
     * The user id is a String here, unlike the int or long ids elsewhere, and Retrofit URL-encodes
     * it as a path segment.
     */
    @GET("/v1/users/{id}/statuses")
    Call<HttpResponse<UserStatus>> getUserStatuses(@Path("id") String userId);

    /**
     * The response is read into a Like model; reportable_id and type are primitives and so are
     * always sent.
     */
    @POST("/v1/reports")
    Call<HttpResponse<Like>> postReports(@Query("reportable_id") long likeable_id, @Query("reportable_type") String reportable_type, @Query("type") int type);

    /**
     * Same path as getTrialDetail but without show_image_link=1.
     */
    @GET("/v1/trials/{id}")
    Call<HttpResponse<Trial>> getTrial(@Path("id") int trialId);

    /**
     * No page, offset or per_page is sent, so paging is left to the server's defaults; results
     * come in ascending order, and see_user_id is fixed at 0.
     */
    @GET("/v1/comments?order=asc&see_user_id=0")
    Call<HttpResponse<List<Comment>>> getMainParentTreeComments(@Query("commentable_id") int commentableId, @Query("commentable_type") String commentableType, @Query("parent_id") long parentId, @Query("main_comment_id") long mainCommentId);

    /**
     * Flattened replies with their upstairs, newest first; since there is no page or offset
     * parameter, only the first PAGE_SIZE_DEFAULT items can be asked for.
     */
    @GET("/v1/comments?flatten=1&with_upstairs=1&order=desc&per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<Comment>>> getMainParentFlattenComments(@Query("commentable_id") long commentableId, @Query("commentable_type") String commentableType, @Query("parent_id") long parentId, @Query("main_comment_id") long mainCommentId);

    /**
     * Pages by page number in ascending order, while getFlattenComments pages by offset in
     * descending order, so callers must keep the matching counter for each.
     */
    @GET("/v1/comments?order=asc")
    Call<HttpResponse<List<Comment>>> getMoreReply(@Query("commentable_type") String commentableType, @Query("commentable_id") int commentableId, @Query("parent_id") int parentId, @Query("page") int page);

    /**
     * Offset-based variant of getMainParentFlattenComments that covers a whole commentable instead
     * of one parent thread.
     */
    @GET("/v1/comments?flatten=1&with_upstairs=1&order=desc&per_page=" + PAGE_SIZE_DEFAULT)
    Call<HttpResponse<List<Comment>>> getFlattenComments(@Query("commentable_id") long commentableId, @Query("commentable_type") String commentableType, @Query("offset") long offset);


    /**
     * Makes the same request as getTrial with show_image_link=1 added.
     */
    @GET("/v1/trials/{id}?show_image_link=1")
    Call<HttpResponse<Trial>> getTrialDetail(@Path("id") int trialId);

    /**
     * commentable_type is fixed to Trial in the URL, the same text as COMMENTABLE_TYPE_TRIAL, so
     * only the id and offset vary.
     */
    @GET("/v1/comments?order=asc&commentable_type=Trial")
    Call<HttpResponse<List<Comment>>> getTrialComments(@Query("commentable_id") int commentableId, @Query("offset") long offset);

    /**
     * Sort order comes from the order argument instead of the URL. A null seeUserId omits
     * see_user_id, unlike getMainParentTreeComments, which always sends 0.
     */
    @GET("/v1/comments")
    Call<HttpResponse<List<Comment>>> getTreeComments(@Query("commentable_id") int commentableId, @Query("commentable_type") String commentableType, @Query("offset") long offset, @Query("see_user_id") Integer seeUserId, @Query("order") String order);


    /**
     * A POST carrying only the path id, with no body or query.
     */
    @POST("/v1/trials/{id}/applications")
    Call<HttpResponse<Object>> applyTrial(@Path("id") int trial_id);

    /**
     * A POST with neither body nor query; its GET counterpart on the same path is
     * getPostApplications.
     */
    @POST("/v1/post-applications")
    Call<HttpResponse<Object>> applyPostPublish();

    @GET("/v1/post-applications")
    Call<HttpResponse<UserPublishStatus>> getPostApplications();

    /**
     * Applies by room id, passed as a query value on a /v2 path.
     */
    @POST("/v2/live-applications")
    Call<HttpResponse<Object>> liveApplication(@Query("live_room_id") int liveRoomId);

    @GET("/v1/live-rooms/check")
    Call<HttpResponse<LivePermission>> livePermissionCheck();

    /**
     * Both bounds of the time window are sent as longs, so messages are requested by start_time
     * and end_time rather than by page.
     */
    @GET("/v2/live_messages")
    Call<HttpResponse<List<LiveComment>>> getLiveMessage(@Query("live_room_id") int liveRoomId, @Query("start_time") long startTime, @Query("end_time") long endTime);

    /**
     * The message text goes in the query string, which Retrofit percent-encodes, so longer content
     * makes a longer URL instead of a larger body.
     */
    @POST("/v2/live_messages")
    Call<HttpResponse<LiveComment>> publishLiveMessage(@Query("live_room_id") int liveRoomId, @Query("type") int liveMsgType, @Query("content") String content);

    @POST("/v1/clicks")
    Call<HttpResponse<Object>> postClicks(@Body Clicks clicks);

    /**
     * GET and POST share /v1/shares: this one reads existing share records as a list, and
     * postShareComplete creates one.
     */
    @GET("/v1/shares")
    Call<HttpResponse<List<ShareCompleteRequest>>> checkShareFromServer(@Query("shareable_type") String shareable_type, @Query("shareable_id") int shareable_id);

    /**
     * ext is a String, so passing null leaves it out of the query.
     */
    @POST("/v1/shares")
    Call<HttpResponse<Object>> postShareComplete(@Query("shareable_type") String shareable_type, @Query("shareable_id") long shareable_id, @Query("source") int source, @Query("user_id") long user_id, @Query("ext") String ext);

    /**
     * is_first_time is a primitive int flag and is always sent; platform=2 is fixed in the URL.
     */
    @GET("/v2/popup-activities?platform=2")
    Call<HttpResponse<List<PopupInfo>>> getPopupActivities(@Query("is_first_time") int isFirstTime);

    /**
     * A POST with no parameters, whose only result is the OpenToken payload.
     */
    @POST("/v1/open-tokens")
    Call<HttpResponse<OpenToken>> createOpenToken();

    /**
     * Both the types and the content to check are query values on a POST, so the content is
     * percent-encoded into the URL.
     */
    @POST("/v1/forbidden-words")
    Call<HttpResponse<ForbiddenWord>> checkForbiddenWords(@Query("types") String types, @Query("content") String content);

    /**
     * Sends the whole Recipients model as the body and expects a Recipients model back.
     */
    @POST("/v1/recipients")
    Call<HttpResponse<Recipients>> addRecipients(@Body Recipients recipients);

    /**
     * The body comes before the path id here; Retrofit binds arguments by annotation, not by
     * position, so the order only matters to callers.
     */
    @PUT("/v1/recipients/{id}")
    Call<HttpResponse<Recipients>> modifyRecipient(@Body Recipients recipients,@Path("id") int recipientId);

    /**
     * Only a SingleIdModel comes back, not the full good.
     */
    @POST("/v1/goods")
    Call<HttpResponse<SingleIdModel>> publishGood(@Body GoodsPublishRequest request);

    /**
     * The path id is fixed at 0, and the uuid travels as a query value.
     */
    @GET("/v1/app-data/0")
    Call<HttpResponse<AppToken>> getAppToken(@Query("uuid") String uuid);

    /**
     * The whole StatsRequest is sent as the body.
     */
    @POST("/v1/stats")
    Call<HttpResponse<Object>> sendStats(@Body StatsRequest content);

    /**
     * The registration model goes as the body, and a RegisterDeviceResponse comes back;
     * unregisterDevice removes a device by its String id.
     */
    @POST("/v1/devices")
    Call<HttpResponse<RegisterDeviceResponse>> registerDevice(@Body RegisterDeviceRequest body);

    /** The user's paid orders. */
    @GET("/v1/users/{user_id}/orders")
    Call<HttpResponse<List<com.google.gson.JsonObject>>> getOrderList(@Path("user_id") int userId);

    /**
     * device_id is a String path segment that Retrofit URL-encodes; a null value makes Retrofit
     * throw while building the request.
     */
    @DELETE("/v1/devices/{device_id}")
    Call<HttpResponse<Object>> unregisterDevice(@Path("device_id") String device_id);
}
