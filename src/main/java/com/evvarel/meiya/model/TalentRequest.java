/*
 * Carries the paging and filter parameters for a talent list query; the Integer filters stay null
 * when unset, and perPage defaults to 30.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TalentRequest implements Serializable {
    public Integer status;
    public Integer candidate;
    @SerializedName("order_type")
    public Integer orderType;
    public String topics;
    @SerializedName("per_page")
    public int perPage = 30;
    public int page;
}
