/*
 * Builds the shared OkHttp client and the Retrofit services for the main API and the trade API.
 * Each request passes through three application interceptors in the order they are added: first
 * headers and common query parameters, then request signing, then a response check that turns any
 * non-200 reply into an ApiException. The response check also records the server clock from the
 * X-Timestamp header, and later requests carry the estimated server time. Both services are
 * created lazily over the same client, and reset rebuilds them.
 */
package com.evvarel.beauty.data.net;

import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.evvarel.baselibrary.data.net.sign.Signable;
import com.evvarel.baselibrary.data.net.sign.SignatureBuilder;
import com.evvarel.baselibrary.httplog.Level;
import com.evvarel.baselibrary.httplog.LoggingInterceptor;
import com.evvarel.baselibrary.utils.AppUtils;
import com.evvarel.baselibrary.utils.JsonUtils;
import com.evvarel.beauty.MyApplication;
import com.evvarel.beauty.data.AccountManager;
import com.evvarel.beauty.data.AppSettings;
import com.evvarel.beauty.data.ServerConfig.ServerUrls;
import com.evvarel.beauty.data.net.trade.TradeApi;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ApiClient instance;
    private OkHttpClient okHttpClient;
    private AccountManager userSession;
    /**
     * Volatile, so the double-checked creation in getApi publishes a fully built service to other
     * threads.
     */
    private volatile ApiService api;
    /**
     * Static, unlike api, and its creation is guarded by the class lock in getTradeApi.
     */
    private static volatile TradeApi tradeApi = null;

    /**
     * Replaces each request with a signed copy. Any exception thrown while signing, checked or
     * not, is rethrown as an IOException, so it reaches callers through OkHttp's normal failure
     * path.
     */
    private Interceptor wrapInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request signedHttpRequest;
            try {
                Signable signedRequest = wrapRequest(request);
                signedHttpRequest = signedRequest.buildSignedRequest();
            } catch (Exception e) {
                throw new IOException("Failed to wrapper request", e);
            }
            return chain.proceed(signedHttpRequest);
        }

        // Requests with a non-empty body are signed as POST requests
        private Signable wrapRequest(Request request) {
            // A body of unknown length reports -1, so it is signed as a non-POST request. The same
            // happens when reading the length throws.
            boolean isPostMethod;
            try {
                isPostMethod = request.body() != null && request.body().contentLength() > 0;
            } catch (IOException e) {
                isPostMethod = false;
            }
            return isPostMethod ? new SignedPostRequest(request) : new SignedRequest(request);
        }
    };

    /**
     * Added before the signing interceptor, so signing sees the request with these headers and
     * query parameters already in place.
     */
    private Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader("Accept", "application/json");
            requestBuilder.addHeader("User-agent", MyApplication.getUserAgent());

            // The token and user id headers are sent only when a token exists, so a request
            // without a token carries neither.
            String token = userSession.getMeiyaToken();
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("my-token", token);
                requestBuilder.addHeader("my-user-id", "" + userSession.getUserId());
            }
            HttpUrl.Builder urlBuilder = request.url().newBuilder();
            urlBuilder.addQueryParameter("os", "android");
            urlBuilder.addQueryParameter("version", getAppVersion());
            urlBuilder.addQueryParameter("network", getNetworkType());
            // The timestamp parameter is left out until a response has supplied the server time,
            // because getServerTimestamp returns -1 before that.
            long timestamp = getServerTimestamp();
            if (timestamp > 0) {
                urlBuilder.addQueryParameter("timestamp", "" + timestamp);
            }
            requestBuilder.url(urlBuilder.build());

            return chain.proceed(requestBuilder.build());
        }
    };

    private long serverTimeMillis = -1;
    private long syncTimeMillis = -1;

    /**
     * Estimates the server's current time in seconds by adding the local time elapsed since the
     * last sync to the server time received then. For example, a server time of 1,000 s synced
     * 2,500 ms ago gives (2500 + 1000000) / 1000 = 1002 s, with the division truncating. Returns
     * -1 until setServerTime has run.
     */
    public synchronized long getServerTimestamp() {
        if (syncTimeMillis >= 0 && serverTimeMillis >= 0) {
            long offset = System.currentTimeMillis() - syncTimeMillis;
            return (offset + serverTimeMillis) / 1000;
        }
        return -1;
    }

    /**
     * Converts the header's seconds to milliseconds and records the local moment of the sync. Both
     * fields are written under the same lock that getServerTimestamp reads under.
     */
    public synchronized void setServerTime(long serverSecond) {
        this.serverTimeMillis = serverSecond * 1000;
        this.syncTimeMillis = System.currentTimeMillis();
    }

    /**
     * Sits inside the header and signing interceptors, so it sees each response before they return
     * it.
     */
    private Interceptor responseInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            String serverTimestamp = response.header("X-Timestamp");
            if (!TextUtils.isEmpty(serverTimestamp)) {
                // Long.parseLong throws an unchecked NumberFormatException on a non-numeric
                // header, and that exception leaves the interceptor unchanged.
                setServerTime(Long.parseLong(serverTimestamp));
            }
            int code = response.code();
            // Any status other than 200 throws, including other 2xx codes. A non-empty body
            // supplies the server's own code and message. An empty or unparsable body falls back
            // to the HTTP status.
            if (code != ApiException.CODE_SUCCESS) {
                // Reading the body consumes it, so the error response cannot be read again
                // afterwards.
                String responseString = response.body().string();
                String message = "Unknown exception";
                if (!TextUtils.isEmpty(responseString)) {
                    ApiError error = null;
                    try {
                        error = JsonUtils.fromJson(responseString, ApiError.class);
                    } catch (Exception e) {
                        // The body is not a JSON error object.
                    }
                    // Whenever parsing yields an ApiError, its code and message are used as they
                    // are, even if the JSON lacked those keys.
                    if (error != null) {
                        throw new ApiException(error.code, error.message);
                    }
                }
                // Reached when the body is empty or does not parse, so the HTTP status becomes the
                // code. For example, a 404 with an empty body gives code 404 and "Unknown
                // exception".
                throw new ApiException(code, message);
            }
            return response;
        }
    };

    private String getAppVersion() {
        return AppUtils.getVersionName(MyApplication.getInstance());
    }

    private String getNetworkType() {
        return MyApplication.getAppDeviceId();
    }

    /**
     * All three timeouts are 30 seconds, and DNS lookups go through HttpDnsResolver. userSession
     * is assigned after the client is built, which works because headerInterceptor reads it only
     * when a request runs.
     */
    private ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        builder.addInterceptor(headerInterceptor);
        builder.addInterceptor(wrapInterceptor);
        builder.addInterceptor(responseInterceptor);

        // When AppSettings reports debug, a logging interceptor is added as an application
        // interceptor and Stetho is added at the network level.
        if (AppSettings.getInstance().isDebug()) {
            builder.addInterceptor(new LoggingInterceptor.Builder()
                            .setEnabled(AppSettings.getInstance().isDebug())
                            .setLevel(Level.BASIC)
                            .setCount(3)
                            .setRequestTag("Request")
                            .setResponseTag("Response")
                            .build()
            );
            builder.addNetworkInterceptor(new StethoInterceptor());

        }
        builder.dns(HttpDnsResolver.getInstance(MyApplication.getInstance().getApplicationContext()));
        okHttpClient = builder.build();
        userSession = AccountManager.getInstance();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * Double-checked creation on this instance. The check before locking skips the lock once the
     * service exists.
     */
    public ApiService getApi() {
        if (api == null) {
            synchronized (this) {
                if (api == null) {
                    api = createApi();
                }
            }
        }

        return api;
    }

    private ApiService createApi() {
        return createRetrofit(ServerUrls.getApiUrl()).create(ApiService.class);
    }

        /**
         * Reads the static field once into a local, so the common path does a single volatile
         * read. It then checks again under the class lock before creating the service.
         */
        public TradeApi getTradeApi() {
        TradeApi api = tradeApi;
        if (api == null) {
            synchronized (ApiClient.class) {
                api = tradeApi;
                if (api == null) {
                    tradeApi = api = createTradeApi();
                }
            }
        }

        return api;
    }

    private TradeApi createTradeApi() {
        return createRetrofit(ServerUrls.getTradeUrl()).create(TradeApi.class);
    }

    /**
     * Both services share okHttpClient, so they get the same interceptors, timeouts and DNS; only
     * the base URL differs. Calls can return RxJava types, and bodies are converted with the Gson
     * instance from GsonProvider.
     */
    private Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                .client(okHttpClient)
                .build();
    }

    /**
     * Drops both services and rebuilds them at once, so later calls use the base URLs ServerUrls
     * returns at that moment. The OkHttp client and its interceptors are kept.
     */
    public void reset() {
        api = null;
        tradeApi = null;

        getApi();
        getTradeApi();
    }

    /**
     * Signs a set of parameters outside OkHttp, using the same Accept, token, user id and
     * User-agent headers that headerInterceptor adds, and returns the signature text. If
     * converting the JSON parameters throws JSONException, it returns "Build Signature failed."
     * instead.
     */
    public String buildSignature(JSONObject requestParams) {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Accept", "application/json");

        String token = AccountManager.getInstance().getMeiyaToken();
        if (!TextUtils.isEmpty(token)) {
            headerParams.put("my-token", token);
            headerParams.put("my-user-id", "" + AccountManager.getInstance().getUserId());
        }

        headerParams.put("User-agent", MyApplication.getUserAgent());
        SignatureBuilder signature = new SignatureBuilder();
        String output = "Build Signature failed.";
        try {
            output = signature.setParams(signature.toParams(requestParams))
                    .setHeaders(headerParams)
                    .setSecret("YOUR_SIGNATURE_SECRET")
                    .build();
        } catch (JSONException e) {
            // Should not happened.
        }

        return output;
    }
}
