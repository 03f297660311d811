/*
 * Declares the backend's REST endpoints as a Retrofit interface, with one annotated method per
 * call. The calls cover tokens, users, devices, push settings, feeds, channels, tutorials, goods,
 * comments, questions and answers, likes, follows, notifications, payments and stats. Every method
 * returns an RxJava 1 Observable of a Retrofit Response, so nothing is sent until subscription,
 * and callers can read the HTTP status and headers as well as the parsed body. Paths that begin
 * with a slash resolve from the host root of the base URL, while the few without one resolve
 * against the base URL's own path. List endpoints page with per_page together with page, offset or
 * both.
 */
package com.evvarel.beauty.data.net;

import com.evvarel.beauty.component.push.device.RegisterDevice;
import com.evvarel.beauty.component.push.device.RegisterDeviceResponse;
import com.evvarel.beauty.component.update.Update;
import com.evvarel.beauty.data.model.Alpha;
import com.evvarel.beauty.data.model.Answer;
import com.evvarel.beauty.data.model.Channel;
import com.evvarel.beauty.data.model.Click;
import com.evvarel.beauty.data.model.Comment;
import com.evvarel.beauty.data.model.Configuration;
import com.evvarel.beauty.data.model.CustomBanner;
import com.evvarel.beauty.data.model.CustomTopic;
import com.evvarel.beauty.data.model.Favorite;
import com.evvarel.beauty.data.model.Feature;
import com.evvarel.beauty.data.model.FeedFollow;
import com.evvarel.beauty.data.model.FeedRecommend;
import com.evvarel.beauty.data.model.Feedback;
import com.evvarel.beauty.data.model.Follow;
import com.evvarel.beauty.data.model.ForbiddenWord;
import com.evvarel.beauty.data.model.GetVerifySmsModel;
import com.evvarel.beauty.data.model.Good;
import com.evvarel.beauty.data.model.Like;
import com.evvarel.beauty.data.model.LikeAndFavorite;
import com.evvarel.beauty.data.model.MeTabData;
import com.evvarel.beauty.data.model.MyFavorite;
import com.evvarel.beauty.data.model.MyLike;
import com.evvarel.beauty.data.model.Notifications;
import com.evvarel.beauty.data.model.OpenToken;
import com.evvarel.beauty.data.model.Order;
import com.evvarel.beauty.data.model.Paster;
import com.evvarel.beauty.data.model.PingPlusPlusCharges;
import com.evvarel.beauty.data.model.PingPlusPlusChargesRequest;
import com.evvarel.beauty.data.model.Purchase;
import com.evvarel.beauty.data.model.PushConfig;
import com.evvarel.beauty.data.model.QiniuUpToken;
import com.evvarel.beauty.data.model.Question;
import com.evvarel.beauty.data.model.Recharge;
import com.evvarel.beauty.data.model.RechargeProduct;
import com.evvarel.beauty.data.model.Recipients;
import com.evvarel.beauty.data.model.RequestEditUser;
import com.evvarel.beauty.data.model.RequestUser;
import com.evvarel.beauty.data.model.Share;
import com.evvarel.beauty.data.model.SingleIdModel;
import com.evvarel.beauty.data.model.Token;
import com.evvarel.beauty.data.model.Topic;
import com.evvarel.beauty.data.model.TopicSuggesstionRequest;
import com.evvarel.beauty.data.model.Trial;
import com.evvarel.beauty.data.model.Tutorial;
import com.evvarel.beauty.data.model.User;
import com.evvarel.beauty.data.model.UserStatus;
import com.evvarel.beauty.data.stats.AppToken;
import com.evvarel.beauty.data.stats.StatsRequest;
import com.evvarel.beauty.ui.good.publish.data.GoodsPublishRequest;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    // 获取配置
    @GET("/v1/configurations")
    Observable<Response<Configuration>> getConfiguration();

    //获取图标和渠道json数据
    @GET("/v1/alphas")
    Observable<Response<List<Alpha>>> getAlphas();

    //创建验证码
    @POST("/v1/verify_sms")
    Observable<Response<Object>> sendVerifySms(@Body GetVerifySmsModel getVerifySmsModel);

    //检查验证码
    @GET("/v1/verify_sms")
    Observable<Response<Object>> checkVerifySms(@Query("phone") String phone, @Query("code") String code);

    //使用密码获取Token
    @GET("/v1/tokens")
    Observable<Response<Token>> getTokenByPassword(@Query("open_id") String open_id, @Query("password") String password);

    //登录
    @POST("/v1/tokens")
    Observable<Response<Token>> createToken(
            @Query("service_id") int service_id,
            @Query("open_id") String open_id,
            @Query("access_token") String access_token,
            @Query("expires_time") String expires_time,
            @Query("open_name") String open_name,
            @Query("union_id") String union_id
    );

    //更新access_token和expires_time
    @PUT("/v1/tokens/0?service_id=0")
    Observable<Response<Object>> updateToken(
            @Query("open_id") String open_id,
            @Query("access_token") String access_token);

    //获取access_token
    @GET("/v1/tokens/{id}")
    Observable<Response<Token>> getToken(@Path("id") int id, @Query("open_id") String open_id, @Query("service_id") int service_id);

    //删除Token
    @DELETE("/v1/tokens/{service_id}")
    Observable<Response<Object>> deleteToken(@Path("service_id") int service_id);

    //注销
    @DELETE("/v1/devices/{id}")
    Observable<Response<Object>> deleteDevice(@Path("id") String id);

    //获取用户的feeds信息
    @GET("v1/users/feeds")
    Observable<Response<List<MeTabData>>> getUserFeeds(@Query("user_id") long userId,
                                                @Query("feed_type") String types,
                                                @Query("context_type") String context_type,
                                                @Query("per_page") int per_page,
                                                @Query("page") int page);

    //获取user
    @GET("/v1/users/{id}")
    Observable<Response<User>> getUser(@Path("id") long id, @Query("with_token") int withToken, @Query("with_recipients") int withRecipients);

    //获取用户状态
    @GET("/v1/users/{id}/statuses")
    Observable<Response<UserStatus>> getUserStatus(@Path("id") long id);

    //获取推送配置
    @GET("/v1/user_configurations")
    Observable<Response<List<PushConfig>>> getPushConfigs();

    //创建推送配置
    @POST("/v1/user_configurations")
    Observable<Response<PushConfig>> createPushConfig(@Query("types") String types, @Query("value") String value);

    //更新推送配置
    @PUT("/v1/user_configurations/{id}")
    Observable<Response<PushConfig>> updatePushConfig(@Path("id") int id, @Query("value") String value);

    //注册设备信息
    @POST("/v1/devices")
    Observable<Response<RegisterDeviceResponse>> registerDevice(@Body RegisterDevice registerDevice);

    //创建用户；
    @POST("/v1/users")
    Observable<Response<User>> createUser(@Body RequestUser user);

    //修改用户
    @PUT("/v1/users/{id}")
    Observable<Response<User>> updateUser(@Path("id") long id, @Body RequestEditUser user);

    //创建收货人
    @POST("/v1/recipients")
    Observable<Response<Recipients>> createRecipient(@Body Recipients recipients);

    //更新收货人
    @PUT("/v1/recipients/{id}")
    Observable<Response<Object>> updateRecipient(@Body Recipients recipients, @Path("id") int id);

    //分享
    @POST("/v1/shares")
    Observable<Response<Object>> createShare(@Body Share share);

    //我的-喜欢
    @GET("v1/users/{id}/likes")
    Observable<Response<List<MyLike>>> getUserLikes(@Path("id") long id, @Query("likeable_type") String types, @Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    //我的-关注
    @GET("v1/follows")
    Observable<Response<List<Follow>>> getFollows(@Query("fan_id") long userId, @Query("followable_type") String types, @Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    //获取粉丝
    @GET("v1/follows")
    Observable<Response<List<Follow>>> getFollowers(@Query("followable_id") long userId, @Query("followable_type") String types, @Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    /**
     * Pages by page number alone; unlike most list calls below, there is no offset cursor here.
     */
    @GET("/v1/pasters")  //获取饰品page数据
    Observable<Response<List<Paster>>> getPasters(@Query("per_page") int per_page, @Query("page") int page);

    /**
     * The nested request type is sent as the request body, and the created order is parsed back
     * from the response.
     */
    @POST("/v1/orders")  //创建订单
    Observable<Response<Order>> createOrder(@Body Order.OrderRequest order);

    /**
     * The request object travels in the POST body rather than in query parameters, and the reply
     * is parsed as a list of topics.
     */
    @POST("/v1/topic_suggestions/topics") //话题推荐
    Observable<Response<List<Topic>>> suggestTopics(@Body TopicSuggesstionRequest request);

    /**
     * Filters tutorials by channel; page and offset are both sent on every call, so a caller
     * paging by one still passes a value for the other.
     */
    @GET("/v1/tutorials") //获取教程
    Observable<Response<List<Tutorial>>> getTutorials(@Query("channel_id") long channel_id, @Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    /**
     * Takes only the source tutorial id and no paging arguments, so the whole list comes back in
     * one response.
     */
    @GET("/v1/tutorials/similar") //相似的教程
    Observable<Response<List<Tutorial>>> getSimilarTutorials(@Query("tutorial_id") long tutorial_id);

    /**
     * The reply is typed as Object, so callers get the status but no typed fields from the body.
     */
    @POST("/v1/stats")  //统计
    Observable<Response<Object>> postStats(@Body StatsRequest statsRequest);

    /**
     * is_show_main is sent as an int query flag on a PUT with no body.
     */
    @PUT("/v1/channels/{id}") //编辑频道显示
    Observable<Response<Object>> updateChannelVisibility(@Path("id") long id, @Query("is_show_main") int is_show_main);

    /**
     * The feed_type list is fixed in the path and Retrofit appends the arguments after it; for
     * example, per_page=20 and offset=0 give
     * /v1/feeds?feed_type=Tutorial,Link,Feature&per_page=20&offset=0. There is no page number.
     */
    @GET("/v1/feeds?feed_type=Tutorial,Link,Feature")
    Observable<Response<List<FeedRecommend>>> getFeedRecommends(@Query("per_page") int per_page, @Query("offset") long offset);

    /**
     * Uses the same feeds resource under /follows, but this call takes page as well as offset.
     */
    @GET("/v1/feeds/follows")
    Observable<Response<List<FeedFollow>>> getFeedFollows(@Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    @GET("/v1/channels/all_list")
    Observable<Response<List<Channel>>> getAllChannels(@Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    /**
     * Adds image_type to the usual paging arguments; because it is a primitive int, it is sent
     * even when 0.
     */
    @GET("/v1/channels/order")
    Observable<Response<List<Channel>>> getChannelsOrder(@Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset, @Query("image_type") int image_type);

    /**
     * show_image_link=1 is fixed in the path, so every trial fetched here asks for image links;
     * the id replaces {id}.
     */
    @GET("/v1/trials/{id}?show_image_link=1")
    Observable<Response<Trial>> getTrial(@Path("id") long id);

    @GET("/v1/features/{id}")
    Observable<Response<Feature>> getFeature(@Path("id") long id);

    /**
     * Applies for a trial with a bodyless POST; the trial id goes in the query string.
     */
    @POST("/v1/trial_applications")
    Observable<Response<Object>> applyTrial(@Query("trial_id") long trial_id);

    /**
     * This path has no leading slash, so it resolves against the base URL's path instead of its
     * host root; the channel id is sent alongside the tutorial id.
     */
    @GET("v1/tutorials/{id}")
    Observable<Response<Tutorial>> getTutorial(@Path("id") long id, @Query("channel_id") long channel_id);

    /**
     * Uses the same endpoint as getCustomBannersByChannel, but this variant filters by device_id;
     * a null device id is simply left out of the query.
     */
    @GET("/v1/custom_banners")
    Observable<Response<List<CustomBanner>>> getCustomBannersByDevice(@Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset, @Query("position") int position, @Query("device_id") String device_id);

    /**
     * In this channel variant, channel_id replaces device_id; position picks the placement in both
     * variants.
     */
    @GET("/v1/custom_banners")
    Observable<Response<List<CustomBanner>>> getCustomBannersByChannel(@Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset, @Query("position") int position, @Query("channel_id") long channel_id);

    /**
     * Creates an open token with an empty POST: no body and no parameters are sent.
     */
    @POST("/v1/open_tokens")
    Observable<Response<OpenToken>> createOpenToken();

    /**
     * The platform segment is fixed to android in the path, and the reply parses into an upload
     * token object.
     */
    @GET("/v1/qiniu_up_tokens/android")
    Observable<Response<QiniuUpToken>> getQiniuUpToken();

    /**
     * The charge request goes in the body, and the created charge object is parsed from the reply.
     */
    @POST("/v1/charges")
    Observable<Response<PingPlusPlusCharges>> createCharge(@Body PingPlusPlusChargesRequest body);

    /**
     * Creates a recharge from the nested request type and returns the recharge record.
     */
    @POST("/v1/recharges")
    Observable<Response<Recharge>> createRecharge(@Body Recharge.RechargeRequest request);

    /**
     * Lists the channels linked to a given tutorial, paged by page and offset.
     */
    @GET("/v1/channels")
    Observable<Response<List<Channel>>> getChannelsByTutorial(@Query("tutorial_id") long tutorial_id, @Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    /**
     * Fetches one channel; device_id rides along as a query value and is dropped if null.
     */
    @GET("/v1/channels/{id}")
    Observable<Response<Channel>> getChannel(@Path("id") long id, @Query("device_id") String device_id);

    /**
     * 推荐商品
     */
    @GET("/v1/goods/essence")
    Observable<Response<List<Good>>> getEssenceGoods(@Query("per_page") int per_page, @Query("offset") long cursor, @Query("comment_overview") int commentOverview);

    /**
     * 获取相关的商品
     */
    @GET("/v1/goods/relate")
    Observable<Response<List<Good>>> getRelatedGoods(@Query("per_page") int per_page, @Query("offset") long offset, @Query("good_id") long goodId);

    /**
     * The body is typed Object, so only the status of the Response tells the caller whether the
     * delete succeeded.
     */
    @DELETE("/v1/goods/{id}")
    Observable<Response<Object>> deleteGoods(@Path("id") long goodsId);

    /**
     * The types argument is sent as one string value under interactionable_types.
     */
    @GET("/v1/interaction_logs")
    Observable<Response<List<LikeAndFavorite>>> getInteractionLogs(@Query("interactionable_types") String types, @Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    @GET("/v1/goods/{id}")
    Observable<Response<Good>> getGoodById(@Path("id") long goodId,
                                    @Query("show_recommend_topics") int show_recommend_topics,
                                    @Query("show_relate_featrue") int show_relate_features,
                                    @Query("comment_overview") int comment_overview);

    /**
     * topicable_type=Good is fixed in the path. parent_id is a String, so passing null omits it,
     * whereas the int flags are always sent.
     */
    @GET("/v1/goods/essence_topic?topicable_type=Good")
    Observable<Response<List<Good>>> getEssenceTopicGoods(@Query("topic_id") long topic_id,
                                                   @Query("parent_id") String parent_id,
                                                   @Query("page") int page,
                                                   @Query("per_page") int per_page,
                                                   @Query("with_assocs") int with_assocs,
                                                   @Query("comment_overview") int comment_overview,
                                                   @Query("page_all") int page_all);

    /**
     * This call shares /v1/comments with getCommentsPage and getChildComments; it sends no child
     * flag and no page, and pages only by offset.
     */
    @GET("/v1/comments")
    Observable<Response<List<Comment>>> getComments(@Query("per_page") int per_page,
                                             @Query("commentable_type") String commentable_type,
                                             @Query("commentable_id") long commentable_id,
                                             @Query("order") String order,
                                             @Query("flatten") int flatten,
                                             @Query("offset") long offset);

    /**
     * 获取评论列表
     */
    @GET("/v1/comments")
    Observable<Response<List<Comment>>> getCommentsPage(@Query("commentable_type") String commentable_type,
                                                 @Query("commentable_id") long commentable_id,
                                                 @Query("child") int child,
                                                 @Query("order") String order,
                                                 @Query("flatten") int flatten,
                                                 @Query("per_page") int per_page,
                                                 @Query("offset") long offset);

    /**
     * order=asc is fixed in the path, so comments under parent_id come back in ascending order;
     * they are fetched by offset, and no per_page is sent.
     */
    @GET("/v1/comments?order=asc")
    Observable<Response<List<Comment>>> getChildComments(@Query("commentable_type") String commentable_type,
                                                  @Query("commentable_id") long commentable_id,
                                                  @Query("parent_id") long parent_id,
                                                  @Query("offset") long offset);

    //获取话题
    @GET("/v1/topics/{id}")
    Observable<Response<Topic>> getTopic(@Path("id") long id, @Query("show_recommend_topics") int show_recommend_topics);

    /**
     * Lists the answers for one question, paged by page number only.
     */
    @GET("/v1/answers")
    Observable<Response<List<Answer>>> getAnswersByQuestion(@Query("per_page") int per_page, @Query("page") int page, @Query("question_id") long question_id);

    /**
     * This is another relative path; besides paging, it sends question_id as a query value.
     */
    @GET("v1/users/{id}/favorites")
    Observable<Response<List<MyFavorite>>> getFavorites(@Path("id") long id, @Query("per_page") int per_page, @Query("page") int page, @Query("question_id") long question_id);

    /**
     * The same Comment type serves as the request body and as the parsed reply holding the created
     * comment.
     */
    @POST("/v1/comments")
    Observable<Response<Comment>> createComment(@Body Comment body);

    //获取问题详情
    @GET("/v1/questions/{id}")
    Observable<Response<Question>> getQuestion(@Path("id") long id);

    //创建问题
    @POST("/v1/questions")
    Observable<Response<Question>> createQuestion(@Body Question question);

    //获取HotQuestion
    @GET("/v1/hot_questions")
    Observable<Response<List<Question>>> getHotQuestions(@Query("per_page") int per_page, @Query("page") int page);

    /**
     * Lists questions, sending page and offset together like most list calls.
     */
    @GET("/v1/questions")
    Observable<Response<List<Question>>> getQuestions(@Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    //获取某答案
    @GET("/v1/answers/{id}")
    Observable<Response<Answer>> getAnswer(@Path("id") long id);

    //根据问题获取答案
    @GET("/v1/answers")
    Observable<Response<List<Answer>>> getAnswersWithDetail(@Query("per_page") int per_page, @Query("question_id") long question_id, @Query("answer_id") long answer_id, @Query("with_detail") int with_detail, @Query("direction") int direction);

    //创建答案
    @POST("/v1/answers")
    Observable<Response<Answer>> createAnswer(@Body Answer answer);

    //收藏
    @POST("/v1/favorites")
    Observable<Response<Favorite>> createFavorite(@Body Favorite favorite);

    //移除收藏
    @DELETE("/v1/favorites/{id}")
    Observable<Response<Object>> deleteFavorite(@Path("id") long id);

    //赞
    @POST("/v1/likes")
    Observable<Response<Like>> createLike(@Body Like like);

    /**
     * Changes an existing like in place: the new type goes as an int query value, and no body is
     * sent.
     */
    @PUT("/v1/likes/{id}")
    Observable<Response<Object>> updateLike(@Path("id") long id, @Query("type") int type);

    //移除赞
    @DELETE("/v1/likes/{id}")
    Observable<Response<Object>> deleteLike(@Path("id") long id);

    //消息通知
    @GET("/v1/notifications")
    Observable<Response<List<Notifications>>> getNotifications(@Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    //评论通知
    @GET("/v1/notifications/comment")
    Observable<Response<List<Comment>>> getCommentNotifications(@Query("notification_id") long notification_id, @Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    //新粉丝
    @GET("/v1/notifications/fan")
    Observable<Response<List<User>>> getNotificationFans(@Query("notification_id") long notification_id, @Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    //更新消息通知
    @PUT("/v1/notifications/{id}")
    Observable<Response<Object>> markNotificationRead(@Path("id") long id);

    //创建关注
    @POST("/v1/follows")
    Observable<Response<Follow>> createFollow(@Body Follow follow);

    //移除关注
    @DELETE("/v1/follows/{id}")
    Observable<Response<Object>> deleteFollow(@Path("id") long id);

    //版本号check
    @GET("/v1/versions/latest?platform=android")
    Observable<Response<Update>> getLatestVersion();

    /**
     * Takes no arguments and no paging, so the whole product list comes back in one response.
     */
    @GET("/v1/recharge_products")
    Observable<Response<List<RechargeProduct>>> getRechargeProducts();

    /**
     * Lists recharges, paged by page and offset.
     */
    @GET("/v1/recharges")
    Observable<Response<List<Recharge>>> getRecharges(@Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    /**
     * user_id fills {id}; orderable_type narrows the orders and is dropped from the query when
     * null.
     */
    @GET("/v1/users/{id}/orders")
    Observable<Response<List<Purchase>>> getOrders(@Path("id") long user_id, @Query("orderable_type") String orderable_type, @Query("per_page") int per_page, @Query("page") int page, @Query("offset") long offset);

    /**
     * Posts the Click as the body; the reply is typed Object.
     */
    @POST("/v1/clicks")
    Observable<Response<Object>> createClick(@Body Click click);

    @POST("/v1/feedbacks")
    Observable<Response<Object>> createFeedback(@Body Feedback feedback);

    /**
     * Sends the nested request type and parses the created forbidden word from the reply.
     */
    @POST("/v1/forbidden_words")
    Observable<Response<ForbiddenWord>> createForbiddenWord(@Body ForbiddenWord.ForbiddenWordRequest forbiddenWord);

    @DELETE("/v1/answers/{id}")
    Observable<Response<Object>> deleteAnswer(@Path("id") long id);

    @DELETE("/v1/comments/{id}")
    Observable<Response<Object>> deleteComment(@Path("id") long id);

    /**
     * Sent as a POST with the uuid in the query string and no body; the reply parses into an app
     * token.
     */
    @POST("/v1/app_data")
    Observable<Response<AppToken>> getAppToken(@Query("uuid") String uuid);

    /**
     * Takes no parameters and returns the whole list in one response.
     */
    @GET("/v1/custom_topics/location")
    Observable<Response<List<CustomTopic>>> getLocationTopics();

    @DELETE("/v1/questions/{id}")
    Observable<Response<Object>> deleteQuestion(@Path("id") long id);

    /**
     * Identifies one object by shareable_type plus shareable_id and returns its shares without
     * paging.
     */
    @GET("/v1/shares")
    Observable<Response<List<Share>>> getShares(@Query("shareable_type") String shareable_type, @Query("shareable_id") long shareable_id);

    //修改问题
    @PUT("/v1/questions/{id}")
    Observable<Response<Object>> updateQuestion(@Path("id") long id, @Body Question question);

    //修改答案
    @PUT("/v1/answers/{id}")
    Observable<Response<Object>> updateAnswer(@Path("id") long id, @Body Answer answer);

    /**
     * 发布商品
     *
     * @param request
     * @return
     */
    @POST("/v1/goods")
    Observable<Response<SingleIdModel>> publishGoods(@Body GoodsPublishRequest request);
}
