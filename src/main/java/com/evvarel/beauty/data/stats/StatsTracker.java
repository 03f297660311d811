/*
 * Sends analytics to the server in two ways. Click records are built into a Click model and posted
 * through createClick. Named events are built into a StatsRequest and posted through postStats
 * once an app data token has been resolved. A single instance, created on the first getInstance
 * from the application context, holds the StatsPreferences that caches this token. The public
 * track methods only choose an event name and fill object_id and value; logEvent builds the
 * request, and sendStats resolves the token, writes it into my_id and posts. The success and
 * API-error callbacks are both empty, so results and API errors are dropped.
 */
package com.evvarel.beauty.data.stats;

import android.content.Context;
import android.text.TextUtils;

import com.evvarel.baselibrary.utils.DeviceUtils;
import com.evvarel.baselibrary.utils.RxUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.model.Click;
import com.evvarel.beauty.data.net.ApiClient;
import com.evvarel.beauty.data.net.ApiException;
import com.evvarel.beauty.data.net.ApiSubscriber;
import com.evvarel.beauty.data.net.ResponseTransformers;

import rx.Observable;
import rx.functions.Func1;

/**
 * 数据统计工具类
 */
public class StatsTracker {
    /**
     * The application context, kept so the device id can be read when a token has to be fetched.
     */
    private Context context;
    private static StatsTracker instance;
    /**
     * The cache for the app data token that is sent as my_id.
     */
    private StatsPreferences preferences;

    private StatsTracker(Context context) {
        this.context = context;
        preferences = new StatsPreferences(context);
    }

    /**
     * The instance is created only on the first call; later calls return it unchanged, whatever
     * context they pass. It stores getApplicationContext() rather than the caller's context, so
     * the singleton never holds an activity.
     */
    private static StatsTracker createInstance(Context context) {
        if (instance == null) {
            instance = new StatsTracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Always passes the application object, so callers need no context of their own.
     */
    public static StatsTracker getInstance() {
        return createInstance(MyApplication.getInstance());
    }

    /**
     * 发送点击统计
     */
    private void sendClick(long clickTarget, String clickID) {
        // clickTarget becomes clickableId and the label becomes clickableType.
        Click click = new Click();
        click.clickableId = clickTarget;
        click.clickableType = clickID;
        // The scheduling transformer is composed before unwrapBody. The response body is thrown
        // away, because onSuccess ignores it.
        ApiClient.getInstance().getApi().
                createClick(click).
                compose(RxUtils.subscribeIoObserveMain()).
                compose(ResponseTransformers.<Object>unwrapBody()).
                subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        //do nothing
                    }

                    // API errors are swallowed; a failed click is neither retried nor queued.
                    @Override
                    public void onApiError(ApiException ae) {
                        //do nothing...
                    }
                });
    }

    /**
     * 首页推荐 banner 点击
     */
    public void trackRecommendBanner(long contentId) {
        // Example: contentId 42 posts a Click with clickableId 42 and clickableType
        // "RecommendBanner".
        sendClick(contentId, "RecommendBanner");
    }

    /**
     * 统计某一多多少次点击响应
     *
     * @param contentId 内容 id
     * @param clickable 内容类型
     */
    public void trackClickable(long contentId, String clickable) {
        // Unlike the fixed-label trackers, here the caller supplies the clickableType string.
        sendClick(contentId, clickable);
    }

    /**
     * 开屏页活动统计
     */
    public void trackStartActivityPage(int value) {
        // The int value is widened to long to fill clickableId.
        sendClick(value, "StartActivityPage");
    }

    public void trackHotQuestion(long questionId) {
        sendClick(questionId, "HotQuestion");
    }

    /**
     * The token lookup runs first, and the event is posted only after a token is emitted. If the
     * lookup fails, the error flows past flatMap and postStats is never called.
     */
    private void sendStats(final StatsRequest statsRequest) {
        getAppDataToken()
                .flatMap(new Func1<String, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(String token) {
                        // The resolved token replaces the default "0" in my_id, so every posted
                        // event carries it; the request object is changed in place.
                        statsRequest.my_id = token;
                        return ApiClient.getInstance().getApi().postStats(statsRequest)
                                .compose(ResponseTransformers.<Object>unwrapBody());
                    }
                })
                .compose(RxUtils.<Object>subscribeIoObserveMain())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        //do nothing...
                    }

                    @Override
                    public void onApiError(ApiException ae) {
                        //do nothing...
                    }
                });
    }

    /**
     * Returns the cached token when it is non-empty; otherwise it asks the server for a token
     * keyed by this device's id.
     */
    private Observable<String> getAppDataToken() {
        if (!TextUtils.isEmpty(preferences.getToken())) {
            return Observable.just(preferences.getToken());
        } else {
            return ApiClient.getInstance().getApi().getAppToken(DeviceUtils.getDeviceId(context))
                    .compose(ResponseTransformers.<AppToken>unwrapBody())
                    .flatMap(new Func1<AppToken, Observable<String>>() {
                        @Override
                        public Observable<String> call(AppToken appToken) {
                            // The token is saved only if nothing is stored yet, so when two
                            // lookups overlap, the first saved token is kept and both emit that
                            // value. If the server returns an empty token, "" is stored and
                            // emitted, and the next call fetches again.
                            if (TextUtils.isEmpty(preferences.getToken())){
                                preferences.saveToken(appToken.token);
                            }

                            // Reads back from preferences instead of returning appToken.token, so
                            // the emitted value is always the stored one.
                            return Observable.just(preferences.getToken());
                        }
                    });
        }
    }

    /**
     * Builds one StatsRequest per event. my_id stays "0" until sendStats replaces it, and version
     * is not set here.
     */
    private void logEvent(String event, String objectId, String value, String type) {
        StatsRequest statsRequest = new StatsRequest();
        statsRequest.event = event;
        statsRequest.object_id = objectId;
        statsRequest.value = value;
        statsRequest.type = type;
        sendStats(statsRequest);
    }

    /**
     * Despite the parameter name, the string goes into object_id, and value and type stay null.
     */
    private void logEventWithValue(String event, String value) {
        logEvent(event, value, null, null);
    }

    /**
     * Sends an event with only a name; object_id, value and type are all null.
     */
    private void logSimpleEvent(String event) {
        logEvent(event, null, null, null);
    }

    /**
     * The question id is sent as decimal text in object_id, so 1001 becomes "1001".
     */
    public void trackCommunityAnswerDetail(long questionId) {
        logEvent("community_answer_detail", String.valueOf(questionId), null, null);
    }

    public void trackAnswerDetailFollowAuthor(long questionId) {
        logEvent("answer_detail_follow_author", String.valueOf(questionId), null, null);
    }

    public void trackAnswerCollect(long questionId) {
        logEvent("answer_collect", String.valueOf(questionId), null, null);
    }

    public void trackAnswerComment(long questionId) {
        logEvent("answer_comment", String.valueOf(questionId), null, null);
    }

    /**
     * The share value goes into value, next to the question id in object_id.
     */
    public void trackAnswerDetailShare(long questionId, String value) {
        logEvent("answer_detail_share_action", String.valueOf(questionId), value, null);
    }

    public void trackCommunityAnswerAgree(long questionId) {
        logEvent("community_answer_detail_agree", String.valueOf(questionId), null, null);
    }

    public void trackChannelDetail(long questionId, String value) {
        logEvent("channel_detail", String.valueOf(questionId), value, null);
    }

    public void trackChannelDetailTutorialEntrance(long questionId) {
        logEvent("channel_detail_tutorial_entrance", String.valueOf(questionId), null, null);
    }

    public void trackChannelShare(long questionId, String value) {
        logEvent("channel_share_action", String.valueOf(questionId), value, null);
    }

    public void trackChannelPurchase(long questionId) {
        logEvent("channel_purchase", String.valueOf(questionId), null, null);
    }

    /**
     * No id is attached, so only the event name is sent.
     */
    public void trackPublishQuestion(){
        logEvent("community_publish_question", null, null, null);
    }

    public void trackCommunityQuestionDetail(long question_id){
        logEvent("community_question_detail", String.valueOf(question_id), null, null);
    }

    public void trackQuestionDetailAnswerEntrance(long question_id){
        logEvent("question_detail_answer_entrance", String.valueOf(question_id), null, null);
    }

    public void trackQuestionWillAnswer(long question_id){
        logEvent("question_will_answer", String.valueOf(question_id), null, null);
    }

    /**
     * share_type fills the value slot.
     */
    public void trackQuestionDetailShare(long question_id, String share_type){
        logEvent("question_detail_share_action", String.valueOf(question_id), share_type, null);
    }

    public void trackQuestionFollowAuthor(long question_id){
        logEvent("question_follow_author", String.valueOf(question_id), null, null);
    }

    public void trackHomeChannelEntrance(){
        logEvent("home_channel_entrance", null, null, null);
    }

    public void trackClickTutorial(long tutorialId, String value) {
        logEvent("click_tutorial", String.valueOf(tutorialId), value, null);
    }

    public void trackTutorialFollowAuthor(long tutorialId) {
        logEvent("tutorial_follow_author", String.valueOf(tutorialId), null, null);
    }

    public void trackClickTutorialCollect(long tutorialId) {
        logEvent("click_tutorial_collect", String.valueOf(tutorialId), null, null);
    }

    public void trackClickTutorialLike(long tutorialId) {
        logEvent("click_tutorial_like", String.valueOf(tutorialId), null, null);
    }

    public void trackTutorialVideoPlay(long tutorialId) {
        logEvent("tutorial_video_play", String.valueOf(tutorialId), null, null);
    }

    /**
     * tutorialId + "" leaves a String unchanged, except that null becomes the text "null", which
     * is then sent as object_id.
     */
    public void trackClickTutorialDetailMore(String tutorialId) {
        logEventWithValue("click_tutorial_detail_more", tutorialId + "");
    }

    public void trackTutorialShareWechatSession(String tutorialId) {
        logEventWithValue("click_tutorial_detail_more_share_wechat_session", tutorialId + "");
    }

    public void trackTutorialShareWechatTimeline(String tutorialId) {
        logEventWithValue("click_tutorial_detail_more_share_wechat_timeline", tutorialId + "");
    }

    public void trackTutorialShareWeibo(String tutorialId) {
        logEventWithValue("click_tutorial_detail_more_share_weibo", tutorialId + "");
    }

    public void trackTutorialShareQzone(String tutorialId) {
        logEventWithValue("click_tutorial_detail_more_share_qzone", tutorialId + "");
    }

    public void trackTutorialCopyLink(String tutorialId) {
        logEventWithValue("click_tutorial_detail_more_copy_link", tutorialId + "");
    }

    public void trackTutorialFullScreen(String tutorialId) {
        logEventWithValue("click_tutorial_detail_video_full_screen", tutorialId + "");
    }

    public void trackClickTurtorialSimilar() {
        logSimpleEvent("click_turtorial_similar");
    }

    /**
     * referenceId + "" turns the long into decimal text, so 7 becomes "7", which is sent as
     * object_id.
     */
    public void trackTutorialReferenceProduct(long referenceId) {
        logEventWithValue("click_tutorial_reference_product", referenceId + "");
    }

    public void trackUserInfoPage() {
        logEvent("userinfo_page", null, null, null);
    }

    public void trackPublicUserInfo(String userId) {
        logEventWithValue("click_public_user_info", userId + "");
    }

    /**
     * tabObjId is sent as value, not as object_id, and no id is attached.
     */
    public void trackUserInfoSelectTab(String tabObjId) {
        logEvent("userinfo_select_tab", null, tabObjId, null);
    }

    public void trackUserInfoFollowUser() {
        logEvent("userinfo_follow_user", null, null, null);
    }

    public void trackPersonalPage() {
        logEvent("personal_page", null, null, null);
    }

    /**
     * The trial events below carry the trial id as decimal text in object_id.
     */
    public void trackTrailDetail(long trailDetailId) {
        logEvent("click_trail_detail", String.valueOf(trailDetailId), null, null);
    }

    public void trackTrialMore(long trialId) {
        logEvent("click_trial_more", String.valueOf(trialId), null, null);
    }

    public void trackTrialFloatSell(long trialId) {
        logEvent("click_trial_float_sell", String.valueOf(trialId), null, null);
    }

    public void trackTrialContentIncludeSell(long trialId) {
        logEvent("click_trial_content_include_sell", String.valueOf(trialId), null, null);
    }

    public void trackTrialMoreShareWechatSession(String trialId) {
        logEventWithValue("click_trial_more_share_wechat_session", trialId + "");
    }

    public void trackTrialMoreShareWechatTimeline(String trialId) {
        logEventWithValue("click_trial_more_share_wechat_timeline", trialId + "");
    }

    public void trackTrialMoreShareWeibo(String trialId) {
        logEventWithValue("click_trial_more_share_weibo", trialId + "");
    }

    public void trackTrialMoreShareQzone(String trialId) {
        logEventWithValue("click_trial_more_share_qzone", trialId + "");
    }

    /**
     * finished maps to "1" or "0" in value, with the video id as object_id.
     */
    public void trackVideoPlay(String videoId, boolean finished) {
        logEvent("video_play", videoId, finished ? "1" : "0", null);
    }

    /**
     * VideoPlayStats passes its count here, and it is sent as decimal text, so 37 becomes "37".
     */
    public void trackVideoPlayTime(String videoId, int playTime) {
        logEvent("video_play_time", videoId, playTime + "", null);
    }

    /**
     * VideoPlayStats.reportRate sends its computed percent here, while reportAll sends the same
     * figure to trackVideoPlayTotalRate.
     */
    public void trackVideoPlayRate(String videoId, int percent) {
        logEvent("video_play_rate", videoId, percent + "", null);
    }

    public void trackVideoPlayTotalRate(String videoId, int percent) {
        logEvent("video_play_total_rate", videoId, percent + "", null);
    }

    public void trackVideoPlayDelay(String videoId, int delay) {
        logEvent("video_play_delay", videoId, delay + "", null);
    }

    public void trackMoreCommentClick() {
        logSimpleEvent("click_more_comment");
    }

    public void trackNotificationClick(String notificationId) {
        logEvent("click_notification", notificationId, null, null);
    }

    public void trackPage404Click() {
        logSimpleEvent("click_404");
    }

    /**
     * The failure cause travels in value, with no object id.
     */
    public void trackPublishFailed(String cause) {
        logEvent("publish_failed", null, cause, null);
    }

    /**
     * Unlike the neighbouring good-detail trackers, value is passed without + "", so a null stays
     * null instead of becoming "null".
     */
    public void trackGoodDetailClick(String value) {
        logEventWithValue("click_good_detail", value);
    }

    public void trackGoodDetailMore(String value) {
        logEventWithValue("click_good_detail_more", value + "");
    }

    public void trackGoodDetailWxTimeShot(String value) {
        logEventWithValue("click_good_detail_more_WX_time_shot", value + "");
    }

    public void trackGoodDetailWxSessionShot(String value) {
        logEventWithValue("click_good_detail_more_WX_session_shot", value + "");
    }
    public void trackGoodDetailShareWechatSession(String value) {
        logEventWithValue("click_good_detail_more_share_wechat_session", value + "");
    }

    public void trackGoodDetailShareWechatTimeline(String value) {
        logEventWithValue("click_good_detail_more_share_wechat_timeline", value + "");
    }

    public void trackGoodDetailShareWeibo(String value) {
        logEventWithValue("click_good_detail_more_share_weibo", value + "");
    }

    public void trackGoodDetailShareQzone(String value) {
        logEventWithValue("click_good_detail_more_share_qzone", value + "");
    }

    public void trackGoodDetailCopyLink(String value) {
        logEventWithValue("click_good_detail_more_copy_link", value + "");
    }

    public void trackGoodDetailReport(String value) {
        logEventWithValue("click_good_detail_more_report", value + "");
    }

    /**
     * The first argument becomes object_id and value passes through as is. A null value stays
     * null, while a null id is sent as "null".
     */
    public void trackGoodDetailCollect(String tutorialId, String value) {
        logEvent("click_good_detail_action_collect", tutorialId + "", value, null);
    }

    public void trackGoodDetailLike(String tutorialId, String value) {
        logEvent("click_good_detail_action_like", tutorialId + "", value, null);
    }

    public void trackGoodDetailComment(String value) {
        logEventWithValue("click_good_detail_action_comment", value + "");
    }

    public void trackFeatureInGoodDetail(long goodId) {
        logEventWithValue("click_feature_in_good_detail", goodId + "");
    }

    /**
     * goodId is passed through unchanged as object_id, so a null stays null.
     */
    public void trackTopicGoodListEntrance(String goodId) {
        logEventWithValue("good_detail_entrance_topic_good_list", goodId);
    }

    public void trackDiscoverEntrance(String goodId) {
        logEventWithValue("good_detail_entrance_discover", goodId);
    }

    public void trackRelativeInGoodDetail(String goodId) {
        logEventWithValue("click_relative_in_good_detail", goodId);
    }

    public void trackUserInfoSettingClick() {
        logSimpleEvent("click_user_info_setting");
    }

    public void trackFeedbackClick() {
        logSimpleEvent("click_feedback");
    }

    /**
     * publicLevel is sent as decimal text in value, so 2 becomes "2", with topicId + "" as
     * object_id.
     */
    public void trackPublishGood(String topicId, int publicLevel) {
        logEvent("click_publish_good", topicId + "", publicLevel + "", null);
    }

    /**
     * The filter id is placed in value, not in object_id.
     */
    public void trackPublishFilter(String filterId) {
        logEvent("click_publish_filter", null, filterId, null);
    }

    /**
     * Login and registration taps carry only the event name.
     */
    public void trackLoginClick() {
        logSimpleEvent("click_login");
    }

    public void trackWeChatLoginClick() {
        logSimpleEvent("click_weChat_login");
    }

    public void trackSinaLoginClick() {
        logSimpleEvent("click_sina_login");
    }

    public void trackRegisterClick() {
        logSimpleEvent("click_regist");
    }

    public void trackForgetPasswordClick() {
        logSimpleEvent("click_forget_password");
    }

    public void trackSendVerifyCodeClick() {
        logSimpleEvent("click_send_verify_code");
    }

    public void trackResendVerifyCodeClick() {
        logSimpleEvent("click_reSend_verify_code");
    }

    public void trackRegisterAlert() {
        logSimpleEvent("regist_has_regist_alert");
    }

    public void trackSubmitVerifyCodeClick() {
        logSimpleEvent("click_submit_verify_code");
    }

    public void trackPublishGoodFilterUsed() {
        logSimpleEvent("publish_good_used_filter");
    }

    /**
     * The tab name is sent in value, with no object id.
     */
    public void trackTabbarClick(String tabname) {
        logEvent("click_tabbar", null, tabname, null);
    }

    public void trackTopicShareWechatSession(String value) {
        logEventWithValue("click_topic_detail_more_share_wechat_session", value);
    }

    public void trackTopicShareWechatTimeline(String value) {
        logEventWithValue("click_topic_detail_more_share_wechat_timeline", value);
    }

    public void trackTopicShareWeibo(String value) {
        logEventWithValue("click_topic_detail_more_share_weibo", value);
    }

    public void trackTopicShareQzone(String value) {
        logEventWithValue("click_topic_detail_more_share_qzone", value);
    }

    public void trackTopicCopyLink(String value) {
        logEventWithValue("click_topic_detail_more_copy_link", value);
    }

    public void trackMyCourseClick(long tradeId) {
        logEventWithValue("my_course_click", tradeId + "");
    }

    /**
     * The course id goes into object_id and its position, as text, into value; position 0 is sent
     * as "0".
     */
    public void trackCourseShowInHome(long courseId,int position) {
        logEvent("course_show_in_home", courseId +"",position+"", null);
    }

    public void trackMoreQuestionAnswerClick(){
        logSimpleEvent("more_question_answer_click");
    }

    /**
     * The question id ends up in object_id through logEventWithValue.
     */
    public void trackQuestionListClick(long questionId) {
        logEventWithValue("questionList_click", questionId + "");
    }

    public void trackMeMessageClick() {
        logSimpleEvent("me_message_click");
    }

    public void trackMeFollowClick() {
        logSimpleEvent("me_my_follow_click");
    }

    public void trackMeTrialClick() {
        logSimpleEvent("me_trial_click");
    }
}
