/*
 * Holds paging and category filters for a tutorial list query; perPage defaults to 30, and the
 * category and parent ids are Strings that stay null until set.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TutorialListRequest implements Serializable {

    public int page;

    @SerializedName("per_page")
    public int perPage = 30;

    @SerializedName("category_id")
    public String categoryId;

    @SerializedName("parent_id")
    public String parentId;

}
