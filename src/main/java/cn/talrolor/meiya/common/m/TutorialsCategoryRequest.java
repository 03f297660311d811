/*
 * Query parameters for fetching tutorial categories: parentId picks the parent category, and
 * withoutTutorials is sent as without_tutorials.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TutorialsCategoryRequest implements Serializable {
    /**
     * Named parent_id values that callers can put into parentId.
     */
    public static final int PARENT_ID_STEP = 1;
    public static final int PARENT_ID_STYLE = 2;
    public static final int PARENT_ID_SKIN_CARE = 24;

    private static final long serialVersionUID = -7692638604256636923L;

    @SerializedName("without_tutorials")
    public int withoutTutorials;
    @SerializedName("parent_id")
    public int parentId;
}
