/*
 * Gson-mapped response envelope with a status code, a message, a timestamp read from the JSON key
 * "timestamp", and a typed data payload. isSuccess holds only when code is 0.
 */
package com.evvarel.beauty.data.net.trade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务器请求返回的响应通用类
 */
public class TradeResponse<T> implements Serializable {
    /**
     * 未发生错误，正常返回
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 响应状态码
     */
    public int code;
    /**
     * 响应的消息
     */
    public String message;
    /**
     * 服务器返回时间戳
     */
    @SerializedName(value = "timestamp")
    public long timeStamp;
    /**
     * 业务数据
     */
    public T data;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
