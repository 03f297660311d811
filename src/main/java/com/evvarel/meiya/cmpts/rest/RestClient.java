/*
 * Builds one OkHttp client (30-second connect, read and write timeouts, plus the token
 * interceptor) and one Retrofit instance using Gson conversion and the RxJava call adapter. Both
 * ApiService and TradeApiService are created from that instance. getInstance caches the client but
 * rebuilds it whenever getBaseUrl returns a different value, so changing the api.server.url system
 * property at run time moves later callers to the new host. Services already handed out keep their
 * old client.
 */
package com.evvarel.meiya.cmpts.rest;

import com.evvarel.meiya.cmpts.json.GsonFactory;
import com.evvarel.meiya.cmpts.rest.trade.TradeApiService;
import com.evvarel.meiya.cmpts.user.UserManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the meiya API. The base URL is the system property api.server.url when
 * it is set, else the program's own API host. Signed-in requests carry the user's token in the
 * my-token header.
 */
public final class RestClient {
    public static final String DEFAULT_BASE_URL = "https://api.service.example/";

    private static volatile RestClient sInstance;

    private final String baseUrl;
    private final ApiService apiService;
    private final TradeApiService paymentService;

    private RestClient() {
        // The URL is stored so that getInstance can compare it with the property's current value
        // on every call.
        baseUrl = getBaseUrl();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
        paymentService = retrofit.create(TradeApiService.class);
    }

    /**
     * The client for the current base URL; a new one is made when api.server.url changed.
     */
    public static RestClient getInstance() {
        RestClient instance = sInstance;
        // Double-checked: the fast path reads the volatile field once without locking. The second
        // check inside the lock stops two threads that both saw a missing or stale client from
        // building two clients.
        if (instance == null || !instance.baseUrl.equals(getBaseUrl())) {
            synchronized (RestClient.class) {
                if (sInstance == null || !sInstance.baseUrl.equals(getBaseUrl())) {
                    sInstance = new RestClient();
                }
            }
        }
        // Reads the field rather than the local copy, so a client just built inside the lock is
        // the one returned.
        return sInstance;
    }

    /**
     * api.server.url (with a trailing slash added) when set, else DEFAULT_BASE_URL.
     */
    public static String getBaseUrl() {
        String url = System.getProperty("api.server.url");
        if (url == null || url.trim().isEmpty()) {
            return DEFAULT_BASE_URL;
        }
        url = url.trim();
        // A value with surrounding spaces and no final slash is trimmed and gets "/" appended,
        // because Retrofit's baseUrl rejects a path that does not end in a slash.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * getApiService, getApi and getService all return the same ApiService object.
     */
    public ApiService getApiService() {
        return apiService;
    }

    public ApiService getApi() {
        return apiService;
    }

    public ApiService getService() {
        return apiService;
    }

    public TradeApiService getPaymentService() {
        return paymentService;
    }

    static final class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = UserManager.getInstance().getMeiyaToken();
            // The token is read on every request, so signing in or out takes effect without a new
            // client. The header is added only when a token exists and the call has not set its
            // own my-token, so an explicit per-call header wins.
            if (token != null && request.header("my-token") == null) {
                request = request.newBuilder().header("my-token", token).build();
            }
            return chain.proceed(request);
        }
    }
}
