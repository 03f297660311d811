/*
 * Carries the paging and category filters for a tutorial list query; the ids are strings that stay
 * null when unset, and perPage defaults to 30.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TutorialListRequest implements Serializable {
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("parent_id")
    public String parentId;
    @SerializedName("per_page")
    public int perPage = 30;
    public int page;
}
