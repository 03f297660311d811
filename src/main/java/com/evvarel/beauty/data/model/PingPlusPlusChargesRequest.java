/*
 * Request body for creating a charge. chargeable_id and chargeable_type are written under their
 * field names, while orderNum and payType become "order_num" and "pay_type". The two constants are
 * strings for chargeable_type.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PingPlusPlusChargesRequest implements Serializable {
    public static final String TYPE_CHARGE_ORDER = "Order";
    public static final String TYPE_CHARGE_RECHARGE = "Recharge";

    public double amount;
    public long chargeable_id;
    public String chargeable_type;
    @SerializedName("order_num")
    public String orderNum;
    @SerializedName("pay_type")
    public int payType;
    public String subject;
    public String body;

    /**
     * The arguments run as id, type, amount, orderNum, payType, subject, body; amount comes before
     * orderNum, so positional calls must match this order.
     */
    public PingPlusPlusChargesRequest(long chargeable_id, String chargeable_type, double amount, String orderNum, int payType, String subject, String body) {
        this.chargeable_id = chargeable_id;
        this.chargeable_type = chargeable_type;
        this.amount = amount;
        this.orderNum = orderNum;
        this.payType = payType;
        this.subject = subject;
        this.body = body;
    }
}
