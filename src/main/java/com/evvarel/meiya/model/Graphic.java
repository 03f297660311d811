/*
 * Graphic is one block of text with images, belonging to another record named by graphicableType
 * and graphicableId, ordered by priority, with its times held as Integer.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Graphic implements Serializable {

    @Expose
    public Integer id;

    @Expose
    public String text;

    @Expose
    @SerializedName("graphicable_id")
    public Integer graphicableId;

    @Expose
    @SerializedName("graphicable_type")
    public String graphicableType;

    @Expose
    @SerializedName("created_time")
    public Integer createdTime;

    @Expose
    @SerializedName("updated_time")
    public Integer updatedTime;

    @Expose
    public Integer priority;

    /**
     * Starts empty, so a graphic built without arguments has a non-null image list.
     */
    @Expose
    public List<Image> images = new ArrayList<>();

}
