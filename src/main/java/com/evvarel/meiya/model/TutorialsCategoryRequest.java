/*
 * Asks for the tutorial categories under one parent, with withoutTutorials as an int flag; the
 * PARENT_ID constants are parent ids that callers can put in parentId.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TutorialsCategoryRequest implements Serializable {
    private static final long serialVersionUID = -7692638604256636923L;

    public static final int PARENT_ID_STEP = 1;

    public static final int PARENT_ID_STYLE = 2;
    public static final int PARENT_ID_SKIN_CARE = 24;


    @SerializedName("parent_id")
    public int parentId;

    @SerializedName("without_tutorials")
    public int withoutTutorials;
}
