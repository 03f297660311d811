/*
 * Holds coupon and order counts and turns the nonzero ones into styled Html labels. setContext
 * must be called before either getter, because both read string resources through the stored
 * Context.
 */
package com.evvarel.beauty.data.model;

import android.content.Context;
import android.text.Html;

import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.R;

import java.io.Serializable;

public class UserOrderCoupon implements Serializable {
    @SerializedName("coupon_count")
    public int couponCount;
    @SerializedName("order_count")
    public int orderCount;
    @SerializedName("new_order_count")
    public int newOrderCount;

    private Context mContext;
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * The template puts the label, then two non-breaking spaces, then the count in grey. For
     * example, a count of 3 yields "label&#160;&#160;<font color='#959595'>3</font>".
     */
    private String template = "%1s&#160;&#160;<font color='#959595'>%2s</font>";

    /**
     * A count of zero or below gives an empty string; otherwise the result is the coupon label
     * followed by the count.
     */
    public CharSequence getCoupon() {
        String origin = mContext.getString(R.string.me_coupon);
        return couponCount > 0 ? Html.fromHtml(String.valueOf(String.format(template, origin, couponCount)))
                : "";
    }

    /**
     * orderCount plays no part here; only newOrderCount decides whether a label is built and what
     * number it shows.
     */
    public CharSequence getNewOrder() {
        String origin = mContext.getString(R.string.me_orders);
        return newOrderCount > 0 ? Html.fromHtml(String.valueOf(String.format(template, origin, newOrderCount)))
                : "";
    }
}
