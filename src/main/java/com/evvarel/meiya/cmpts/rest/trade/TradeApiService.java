/*
 * Retrofit interface for the trade backend. A GET reads order and coupon counts for a user id, and
 * a POST sends an IMUserInfoRequest body to get IMUser data; both wrap the payload in
 * TradeResponse.
 */
package com.evvarel.meiya.cmpts.rest.trade;

import com.evvarel.meiya.model.IMUser;
import com.evvarel.meiya.model.UserOrderCoupon;
import com.evvarel.meiya.ui.chat.IMUserInfoRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TradeApiService {

    @GET("/v1/count")
    Call<TradeResponse<UserOrderCoupon>> getOrderList(@Query("user_id") int userId);


    @POST("/v1/im_users")
    Call<TradeResponse<IMUser>> getIMUserInfo(@Body IMUserInfoRequest info);

}
