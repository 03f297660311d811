/*
 * Gson-mapped reply envelope: code and message give the outcome, data holds the typed payload, and
 * the JSON keys metadata and timestamp fill metaData and timeStamp.
 */
package cn.talrolor.meiya.aa.base.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HttpResponse<T> implements Serializable {
    public static final String SUCCESS = "0";
    public static final String FAILED = "false";
    public String code;
    public T data;
    @SerializedName(value = "metadata")
    public Object metaData;
    public String message;
    @SerializedName(value = "timestamp")
    public int timeStamp;
    public String requestUrl;
}
