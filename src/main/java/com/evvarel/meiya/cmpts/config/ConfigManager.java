package com.evvarel.meiya.cmpts.config;

import cn.talrolor.meiya.common.m.Configuration;

import com.evvarel.meiya.cmpts.rest.RestClient;
import com.evvarel.meiya.library.list.base.HttpResponse;

import bolts.Task;
import bolts.TaskCompletionSource;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server's configuration for the program, asked for once (start) and shared as a task; the
 * task answers null when the configuration could not be had.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private static boolean sFinished;

    private Task<Configuration> config;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static void start() {
        INSTANCE.getConfig();
    }

    public static void setFinished(boolean finished) {
        sFinished = finished;
    }

    public static boolean isFinished() {
        return sFinished;
    }

    public synchronized Task<Configuration> getConfig() {
        if (config == null) {
            final TaskCompletionSource<Configuration> tcs = new TaskCompletionSource<>();
            config = tcs.getTask();
            RestClient.getInstance().getApiService().getConfigurations().enqueue(new Callback<HttpResponse<Configuration>>() {
                @Override
                public void onResponse(Call<HttpResponse<Configuration>> call, Response<HttpResponse<Configuration>> response) {
                    HttpResponse<Configuration> body = response.body();
                    tcs.trySetResult(body != null && body.isSuccess() ? body.data : null);
                }

                @Override
                public void onFailure(Call<HttpResponse<Configuration>> call, Throwable t) {
                    tcs.trySetResult(null);
                }
            });
        }
        return config;
    }

    public boolean isDebug() {
        return com.evvarel.meiya.cmpts.flags.AppConfig.getInstance().isDebug();
    }

    /** The home banner shows its page dots; the server's configuration has no switch for them. */
    public boolean isIndicatorVisible() {
        return true;
    }

    /** Banners show their image_url; the configuration names no switch to their second image. */
    public boolean isSecondImageEnabled() {
        return false;
    }

    /** Debug builds talk to the debug server unless the debug screen switches that off. */
    public boolean isUseDebugUrl() {
        return isDebug();
    }
}
