/*
 * A response envelope mapped by Gson, holding a code, a message and a typed data payload, plus
 * metadata and timestamp under the JSON keys "metadata" and "timestamp". isSuccess is true only
 * when the code is 0.
 */
package com.evvarel.meiya.library.list.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpResponse<T> implements Serializable{
    public static final int CODE_SUCCESS = 0;
    public int code;
    public String message;
    public T data;
    @SerializedName("metadata")
    public Object metaData;
    @SerializedName("timestamp")
    public int timeStamp;

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
