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
    private static final StatsTracker INSTANCE = new StatsTracker();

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
            final TaskCompletionSource<AppToken> tcs = new TaskCompletionSource<>();
            statsTask = tcs.getTask();
            String uuid = ApplicationHolder.context() == null ? "unknown"
                    : Settings.Secure.getString(ApplicationHolder.context().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            RestClient.getInstance().getApiService().getAppToken(uuid).enqueue(new Callback<HttpResponse<AppToken>>() {
                @Override
                public void onResponse(Call<HttpResponse<AppToken>> call, Response<HttpResponse<AppToken>> response) {
                    HttpResponse<AppToken> body = response.body();
                    tcs.trySetResult(body != null && body.isSuccess() ? body.data : null);
                }

                @Override
                public void onFailure(Call<HttpResponse<AppToken>> call, Throwable t) {
                    tcs.trySetResult(null);
                }
            });
        }
        return statsTask;
    }

    public StatsRequest buildClickableEvent(String clickableId) {
        StatsRequest request = new StatsRequest();
        request.type = "clickable";
        request.event = "click";
        request.object_id = clickableId;
        return request;
    }

    public void track(StatsRequest request) {
        if (request == null || !AppConfig.getInstance().isStatsEnabled()) {
            return;
        }
        RestClient.getInstance().getApiService().sendStats(request).enqueue(new Callback<HttpResponse<Object>>() {
            @Override
            public void onResponse(Call<HttpResponse<Object>> call, Response<HttpResponse<Object>> response) {
            }

            @Override
            public void onFailure(Call<HttpResponse<Object>> call, Throwable t) {
            }
        });
    }

    private void trackEvent(String type, String event, String value) {
        StatsRequest request = new StatsRequest();
        request.type = type;
        request.event = event;
        request.value = value;
        track(request);
    }

    public void trackPushReceived() {
        trackEvent("push", "received", null);
    }

    public void trackPushClicked() {
        trackEvent("push", "clicked", null);
    }

    public void trackPrizePushClicked(String prizeId) {
        trackEvent("push", "prize_clicked", prizeId);
    }
}
