/*
 * Retrofit endpoints that send log entries to the server, either as one request body or as a JSON
 * list in one call.
 */
package com.evvarel.meiya.cmpts.log.serverlog.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogApiService {
    @POST("/log/meiya_android")
    Call<Object> postSingleLog(@Body LogApiRequest request);

    @POST("/multi_log/meiya_android")
    Call<Object> postListLog(@Body List<LogApiRequest> requests);
}
