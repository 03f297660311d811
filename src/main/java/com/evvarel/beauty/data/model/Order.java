/*
 * Models an order returned once payment succeeds. It implements FeedModel, so it can sit wherever
 * feed models are held, such as the model fields of Purchase or MeTabData. Its getTitle and
 * getContent always return null, and isDeleted always returns false. The nested OrderRequest uses
 * snake_case field names, which Gson writes as they stand.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 成功付款时获取的数据
 */
public class Order implements FeedModel {

    public static final int PAY_TYPE_BALANCE = 1;
    public static final int PAY_TYPE_WECHAT = 2;
    public static final int PAY_TYPE_ZHIFUBAO = 3;

    public long id;

    @SerializedName("order_num")
    public String orderNum;

    public double amount;

    public String body;

    public int platform;

    @Override
    public String getTitle() {
        // Callers that show a FeedModel title, such as Notifications.getContent, get null for an
        // order.
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public long getId() {
        return id;
    }

    public static class OrderRequest implements Serializable {
        public static final String TYPE_ORDERABLE_CHANNEL = "Channel";

        public long orderable_id;
        public String orderable_type;
        public int pay_type;
        public double amount;
        public String title;

        /**
         * The parameter order puts amount before pay_type, unlike the field order, so positional
         * calls must follow this signature.
         */
        public OrderRequest(long orderable_id, String orderable_type, double amount, int pay_type, String title) {
            this.orderable_id = orderable_id;
            this.orderable_type = orderable_type;
            this.pay_type = pay_type;
            this.amount = amount;
            this.title = title;
        }
    }
}
