package com.evvarel.baselibrary.log.api;

import com.evvarel.meiya.cmpts.log.serverlog.api.LogApiRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Retrofit client of the log server that ServerLogger uploads batches to. The base URL is the
 * system property api.server.url when it is set, else the app's API host.
 */
public class LogApiClient {
    private static final String DEFAULT_BASE_URL = "https://api.pro.beautyapp.example/";

    private static LogApiClient instance;

    private final Service service;

    public interface Service {
        /**
         * One request whose body is the whole JSON array of log entries.
         */
        @POST("/multi_log/meiya_android")
        Observable<Object> uploadLogs(@Body List<LogApiRequest> logs);
    }

    private LogApiClient() {
        String baseUrl = System.getProperty("api.server.url", DEFAULT_BASE_URL);
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(Service.class);
    }

    public static synchronized LogApiClient getInstance() {
        if (instance == null) {
            instance = new LogApiClient();
        }
        return instance;
    }

    public Service getService() {
        return service;
    }
}
