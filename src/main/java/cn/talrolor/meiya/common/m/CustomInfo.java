/*
 * Custom entry record with a title, a type, a cover URL, a priority, a goto_url link, and created,
 * updated and deleted times mapped from snake_case keys.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomInfo implements Serializable {
    public int id;
    public String title;
    public int type;
    @SerializedName("cover_url")
    public String coverUrl;
    public int priority;
    @SerializedName("created_time")
    public long createdTime;
    @SerializedName("updated_time")
    public long updatedTime;
    @SerializedName("deleted_time")
    public long deletedTime;
    @SerializedName("goto_url")
    public String gotoUrl;
}
