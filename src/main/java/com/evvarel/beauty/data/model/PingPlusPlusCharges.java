package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Charge object returned by Ping++ and bound by Gson; snake_case keys are mapped with
 * SerializedName, the rest bind by field name.
 */
public class PingPlusPlusCharges implements Serializable {

    /**
     * id : ch_xxxxx
     * object : charge
     * created : 1470196518
     * livemode : false
     * paid : false
     * refunded : false
     * app : app_xxxxx
     * channel : wx
     * order_no : CHSUB1470196513
     * client_ip : 203.0.113.10
     * amount : 0.02
     * amount_settle : 0
     * currency : cny
     * subject : 测试
     * body : 例子
     * extra : {}
     * time_paid :
     * time_expire : 1470200118
     * time_settle :
     * transaction_no :
     * refunds : {"object":"list","url":"/v1/charges/ch_xxxxx/refunds","has_more":false,"data":[]}
     * amount_refunded : 0
     * failure_code :
     * failure_msg :
     * metadata : {}
     * credential : {"object":"credential","wx":{"appId":"WX_APP_ID","timeStamp":"1470196518","nonceStr":"NONCE_STR","package":"Sign=WXPay","signType":"MD5","partnerId":"PARTNER_ID","prepayId":"PREPAY_ID","sign":"SIGN"}}
     * description :
     */

    public String id;
    public String object;
    /**
     * Seconds since the epoch, as in the sample; timePaid, timeExpire and timeSettle use the same
     * unit.
     */
    public long created;
    public boolean livemode;
    public boolean paid;
    public boolean refunded;
    public String app;
    public String channel;
    @SerializedName("order_no")
    public String orderNo;
    @SerializedName("client_ip")
    public String clientIp;
    /**
     * Kept as a double to match the sample's 0.02; amountSettle and amountRefunded likewise.
     */
    public double amount;
    @SerializedName("amount_settle")
    public double amountSettle;
    public String currency;
    public String subject;
    public String body;
    /**
     * Declared as Object, so Gson fills extra and metadata with its own map and list objects.
     */
    public Object extra;
    @SerializedName("time_paid")
    public long timePaid;
    @SerializedName("time_expire")
    public long timeExpire;
    @SerializedName("time_settle")
    public long timeSettle;
    @SerializedName("transaction_no")
    public String transactionNo;
    /**
     * hasMore signals refunds beyond those in data; the data items are untyped.
     */
    public RefundsBean refunds;
    @SerializedName("amount_refunded")
    public double amountRefunded;
    @SerializedName("failure_code")
    public String failureCode;
    @SerializedName("failure_msg")
    public String failureMsg;
    public Object metadata;
    public CredentialBean credential;
    public String description;

    public static class RefundsBean implements Serializable {
        /**
         * object : list
         * url : /v1/charges/ch_xxxxx/refunds
         * has_more : false
         * data : []
         */

        public String object;
        public String url;
        @SerializedName("has_more")
        public boolean hasMore;
        public List<Object> data;
    }

    public static class CredentialBean implements Serializable {
        /**
         * object : credential
         * wx : {"appId":"WX_APP_ID","timeStamp":"1470196518","nonceStr":"NONCE_STR","package":"Sign=WXPay","signType":"MD5","partnerId":"PARTNER_ID","prepayId":"PREPAY_ID","sign":"SIGN"}
         */

        public String object;
        /**
         * The sample for channel wx carries only wx, so expect the other credential to be null.
         */
        public WxBean wx;
        public Alipay alipay;

        public static class WxBean implements Serializable {
            /**
             * appId : WX_APP_ID
             * timeStamp : 1470196518
             * nonceStr : NONCE_STR
             * package : Sign=WXPay
             * signType : MD5
             * partnerId : PARTNER_ID
             * prepayId : PREPAY_ID
             * sign : SIGN
             */

            public String appId;
            /**
             * Arrives as a quoted number in the sample; Gson reads it into a long.
             */
            public long timeStamp;
            public String nonceStr;
            public String packageValue;
            public String partnerId;
            public String prepayId;
            public String sign;
        }

        public static class Alipay implements Serializable {
            /**
             * {
             * "object": "credential",
             * "alipay": {
             * "@type": "charge",
             * "partner": "PARTNER_ID",
             * "seller": "SELLER_ID",
             * "service": "mobile.securitypay.pay",
             * "content_pay": "charge",
             * "key": "ALIPAY_KEY",
             * "input_charset": "utf-8",
             * "out_trade_no": "CH564727166196738",
             * "subject": "sdfsdf",
             * "body": "ddd",
             * "total_fee": "0.01",
             * "timestamp": "2015-11-19 14:51:01",
             * "notify_url": "http://notify.example",
             * "sign_type": "MD5",
             * "payment_type": "1",
             * "sign": "SIGN"
             * }
             * }
             */
            public String orderInfo;
        }
    }
}
