/*
 * Two separate paths share the singleton. getStatsTask fetches the install's app token once and
 * caches it as a Bolts task, while track posts a StatsRequest straight away through the same
 * RestClient service without consulting that task. The named event methods all funnel into the
 * private trackEvent(type, event, value), which fills a new request and hands it to track, so the
 * stats-enabled check in track covers them all. Sends are fire-and-forget: results and failures
 * are ignored.
 */
package com.evvarel.meiya.cmpts.stats;

import android.provider.Settings;

import com.evvarel.meiya.cmpts.flags.AppConfig;
import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.library.list.base.HttpResponse;
import com.evvarel.meiya.tinker.util.ApplicationHolder;

import bolts.Task;
import bolts.TaskCompletionSource;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends usage events to the API's /v1/stats, once the app token is known. Sends nothing while
 * statistics are off.
 */
public final class StatsTracker {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final StatsTracker INSTANCE = new StatsTracker();

    /**
     * Set on the first getStatsTask call and never reset, so a token lookup that ended with null
     * is not retried.
     */
    private Task<AppToken> statsTask;

    private StatsTracker() {
    }

    public static StatsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the API for this install's app token, once; the task completes (with null on failure)
     * when the answer is in.
     */
    public synchronized Task<AppToken> getStatsTask() {
        if (statsTask == null) {
            // The task is stored before the request is queued, so a second caller of this
            // synchronized method gets the same pending task.
            final TaskCompletionSource<AppToken> tcs = new TaskCompletionSource<>();
            statsTask = tcs.getTask();
            // Uses the device's ANDROID_ID as the identifier, or the literal "unknown" when no
            // application context is held yet.
            String uuid = ApplicationHolder.context() == null ? "unknown"
                    : Settings.Secure.getString(ApplicationHolder.context().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            RestClient.getInstance().getApiService().getAppToken(uuid).enqueue(new Callback<HttpResponse<AppToken>>() {
                @Override
                public void onResponse(Call<HttpResponse<AppToken>> call, Response<HttpResponse<AppToken>> response) {
                    HttpResponse<AppToken> body = response.body();
                    // Completes with null when there is no body, as for a non-2xx reply, or when
                    // the API reports no success.
                    tcs.trySetResult(body != null && body.isSuccess() ? body.data : null);
                }

                @Override
                public void onFailure(Call<HttpResponse<AppToken>> call, Throwable t) {
                    // A network failure also yields a null result rather than a faulted task, so
                    // continuations must check for null.
                    tcs.trySetResult(null);
                }
            });
        }
        return statsTask;
    }

    /**
     * Only builds the request; the caller still passes it to track. value is left unset.
     */
    public StatsRequest buildClickableEvent(String clickableId) {
        StatsRequest request = new StatsRequest();
        request.type = "clickable";
        request.event = "click";
        request.object_id = clickableId;
        return request;
    }

    public void track(StatsRequest request) {
        // The setting is read on every call, so turning stats off stops later sends at once; a
        // null request is dropped the same way.
        if (request == null || !AppConfig.getInstance().isStatsEnabled()) {
            return;
        }
        // Both callbacks are empty, so a rejected or failed send is neither retried nor reported.
        RestClient.getInstance().getApiService().sendStats(request).enqueue(new Callback<HttpResponse<Object>>() {
            @Override
            public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
            }

            @Override
            public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
            }
        });
    }

    /**
     * value may be null. Numeric callers convert with String.valueOf, e.g. onPostViewed(3) sends
     * "3".
     */
    private void trackEvent(String type, String event, String value) {
        StatsRequest request = new StatsRequest();
        request.type = type;
        request.event = event;
        request.value = value;
        track(request);
    }

    /**
     * Push events use type "push"; prize clicks carry the prize id as value.
     */
    public void trackPushReceived() {
        trackEvent("push", "received", null);
    }

    public void trackPushClicked() {
        trackEvent("push", "clicked", null);
    }

    public void trackPrizePushClicked(String prizeId) {
        trackEvent("push", "prize_clicked", prizeId);
    }

    /**
     * Uses type "good", with the user id as value.
     */
    public void trackGoodAdd(String userId) {
        trackEvent("good", "add", userId);
    }

    /**
     * Tab events use type "tab": shown always carries value "follow", while clicks carry the tab
     * passed in.
     */
    public void onFollowTabShown() {
        trackEvent("tab", "shown", "follow");
    }

    public void trackTab(String tab) {
        trackEvent("tab", "click", tab);
    }

    /**
     * From here on the type is "app" and each method fixes its own event name.
     */
    public void logPublishShare() {
        trackEvent("app", "publish_share", null);
    }

    public void onPageFirstResume(String value) {
        trackEvent("app", "page_first_resume", value);
    }

    public void onPostViewed(int value) {
        trackEvent("app", "post_viewed", String.valueOf(value));
    }

    public void onSettingsClick() {
        trackEvent("app", "settings_click", null);
    }

    public void onUserGoodClick(String value) {
        trackEvent("app", "user_good_click", value);
    }

    public void onUserListTabChange(String value) {
        trackEvent("app", "user_list_tab_change", value);
    }

    public void onUserPageShow(String value) {
        trackEvent("app", "user_page_show", value);
    }

    public void onVideoFullScreen(String value) {
        trackEvent("app", "video_full_screen", value);
    }

    public void recordPageView(String value) {
        trackEvent("app", "page_view", value);
    }

    public void sendError(long value) {
        trackEvent("app", "error", String.valueOf(value));
    }

    public void sendLagTime(long first, long second) {
        // Two numbers joined by a comma, e.g. sendLagTime(120, 45) sends "120,45"; sendPlayState
        // and sendPlaySuccessTime use the same form.
        trackEvent("app", "lag_time", first + "," + second);
    }

    public void sendPlayState(long first, int second) {
        trackEvent("app", "play_state", first + "," + second);
    }

    public void sendPlaySuccessTime(long first, long second) {
        trackEvent("app", "play_success_time", first + "," + second);
    }

    public void trackAlreadyRegistered() {
        trackEvent("app", "already_registered", null);
    }

    public void trackBannerSlide() {
        trackEvent("app", "banner_slide", null);
    }

    public void trackBuyPlaceTopicClick(String value) {
        trackEvent("app", "buy_place_topic_click", value);
    }

    public void trackByComment() {
        trackEvent("app", "by_comment", null);
    }

    public void trackByCreate() {
        trackEvent("app", "by_create", null);
    }

    public void trackByEssence() {
        trackEvent("app", "by_essence", null);
    }

    public void trackClick(int value) {
        trackEvent("app", "click", String.valueOf(value));
    }

    public void trackContributionsTab() {
        trackEvent("app", "contributions_tab", null);
    }

    public void trackCreateAccountInfo() {
        trackEvent("app", "create_account_info", null);
    }

    public void trackCustomTopicClick(int value) {
        trackEvent("app", "custom_topic_click", String.valueOf(value));
    }

    public void trackDiscoverGoodsTopicClick(String value) {
        trackEvent("app", "discover_goods_topic_click", value);
    }

    public void trackDiscoverTab(String value) {
        trackEvent("app", "discover_tab", value);
    }

    public void trackFeedbackOpen() {
        trackEvent("app", "feedback_open", null);
    }

    public void trackGpuUsed() {
        trackEvent("app", "gpu_used", null);
    }

    public void trackImageTextExpand(int value) {
        trackEvent("app", "image_text_expand", String.valueOf(value));
    }

    public void trackLikeBrandTopicClick(String value) {
        trackEvent("app", "like_brand_topic_click", value);
    }

    public void trackLoginClick() {
        trackEvent("app", "login_click", null);
    }

    public void trackPageOpen(String value) {
        trackEvent("app", "page_open", value);
    }

    public void trackPerfectAccountInfoSave() {
        trackEvent("app", "perfect_account_info_save", null);
    }

    public void trackPhoneSubmitVerifyClick() {
        trackEvent("app", "phone_submit_verify_click", null);
    }

    public void trackPhoneVerifyCodeClick() {
        trackEvent("app", "phone_verify_code_click", null);
    }

    public void trackRecommendCount(int value) {
        trackEvent("app", "recommend_count", String.valueOf(value));
    }

    public void trackRecommendTutorialClick() {
        trackEvent("app", "recommend_tutorial_click", null);
    }

    public void trackSubmitVerifyClick() {
        trackEvent("app", "submit_verify_click", null);
    }

    public void trackTrialView(String value) {
        trackEvent("app", "trial_view", value);
    }

    public void trackTutorialShare(String value) {
        trackEvent("app", "tutorial_share", value);
    }

    public void trackTutorialView(int value) {
        trackEvent("app", "tutorial_view", String.valueOf(value));
    }

    public void trackUserInfoEdit(String value) {
        trackEvent("app", "user_info_edit", value);
    }

    public void trackVerifyCodeClick() {
        trackEvent("app", "verify_code_click", null);
    }

    /** A tutorial video's play: its id and the seconds watched of its length ("id:watched/length"). */
    public void trackVideoPlay(String videoId, long watchedSeconds, long lengthSeconds) {
        // trackVideoPlay("v1", 30, 120) sends "v1:30/120"; a null id becomes the text "null"
        // through string concatenation.
        trackEvent("app", "video_play", videoId + ":" + watchedSeconds + "/" + lengthSeconds);
    }

    /**
     * Public overload for an ad hoc event name: type "app" and no value.
     */
    public void trackEvent(String event) {
        trackEvent("app", event, null);
    }

    /**
     * Same as trackEvent(event). A literal null argument would not compile here, because it is
     * ambiguous between the two track overloads.
     */
    public void track(String event) {
        trackEvent(event);
    }
}
