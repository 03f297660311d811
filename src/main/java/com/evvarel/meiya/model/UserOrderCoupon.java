/*
 * Holds a user's order and coupon counts, mapped from snake_case JSON keys; a missing key leaves
 * the count at 0.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserOrderCoupon implements Serializable {

    @SerializedName("new_order_count")
    public int newOrderCount;
    @SerializedName("order_count")
    public int orderCount;
    @SerializedName("coupon_count")
    public int couponCount;
}
