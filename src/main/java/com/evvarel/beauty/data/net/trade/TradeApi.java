/*
 * Declares one Retrofit GET on /v1/count that takes a user_id query parameter and emits a
 * TradeResponse.
 */
package com.evvarel.beauty.data.net.trade;

import com.evvarel.beauty.data.model.UserOrderCoupon;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TradeApi {
    /**
     * 获取用户的优惠券数目
     */
    @GET("/v1/count")
    Observable<TradeResponse<UserOrderCoupon>> getCouponCount(@Query("user_id") long userId);
}
