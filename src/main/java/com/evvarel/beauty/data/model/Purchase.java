/*
 * Gson model of a purchase record, with its target type and id, amount, pay time and resolved
 * model. getPurchaseDate and getAmount turn the raw values into display strings.
 */
package com.evvarel.beauty.data.model;

import android.text.format.DateFormat;

import com.google.gson.annotations.SerializedName;

/**
 * 我的订单
 */
public class Purchase implements BaseModel {
    public int id;

    @SerializedName("orderable_id")
    public int orderableId;
    @SerializedName("orderable_type")
    public String orderableType;
    public double amount;
    @SerializedName("pay_time")
    public long payTime;

    public FeedModel model;

    public String getPurchaseDate() {
        // payTime is in seconds and is multiplied by 1000 for milliseconds, so a zero payTime
        // formats as the epoch.
        return DateFormat.format("yyyy-M-dd HH:mm", payTime * 1000).toString();
    }

    @Override
    public long getId() {
        return id;
    }

    public String getAmount() {
        return "\uffe5" + String.format("%.2f", amount);
    }
}
