/*
 * Rebuilds each request of the OkHttp 2 client, setting the program's User-Agent and the signed-in
 * user's my-token whenever each is non-null. Both values are read fresh on every request.
 */
package com.evvarel.meiya.cmpts.rest.interceptor;

import com.evvarel.meiya.SampleApplicationLike;
import com.evvarel.meiya.cmpts.user.UserManager;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Adds the program's User-Agent, and the signed-in user's token (my-token), to each request of
 * the OkHttp 2 client.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing value. Unlike RestClient's interceptor, this one
        // overrides a my-token the caller has already set.
        Request.Builder builder = chain.request().newBuilder();
        String userAgent = SampleApplicationLike.getUserAgent();
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        String token = UserManager.getInstance().getMeiyaToken();
        if (token != null) {
            builder.header("my-token", token);
        }
        return chain.proceed(builder.build());
    }
}
