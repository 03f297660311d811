/*
 * Generic envelope for trade API replies, holding a code, a message, a server timestamp and a
 * typed data payload; success means code 0.
 */
package com.evvarel.meiya.cmpts.rest.trade;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TradeResponse<T> implements Serializable{
    public String message;
    public int code;
    @SerializedName("timestamp")
    public long timeStamp;
    public T data;

    public static final int CODE_SUCCESS = 0;


    public boolean isSuccess(){
        return code == CODE_SUCCESS;
    }
}
