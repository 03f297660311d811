/*
 * FollowsRequest carries paging and filter parameters for listing follow relations, with the JSON
 * names given through Gson.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowsRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("per_page")
    public Integer perPage;

    @SerializedName("page")
    public Integer page;

    @SerializedName("fan_id")
    public Integer fanId;

    @SerializedName("star_id")
    @Deprecated
    public Integer starId;

    /**
     * followableId is a primitive long, so it is always serialized, as 0 when unset, while the
     * Integer fields left null are skipped under Gson's default of omitting nulls.
     */
    @SerializedName("followable_id")
    public long followableId;

    public Integer clear;

    @SerializedName("followable_type")
    public String followableType;

    @SerializedName("user_id")
    public Integer userId;

    @SerializedName("star_ids")
    public String starIds;
}
