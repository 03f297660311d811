/*
 * Text-and-image item owned by another record, which graphicableType and graphicableId name. Every
 * field carries @Expose, so it is read and written even when Gson is limited to exposed fields.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图文
 */
public class Graphic implements Serializable {
    @Expose
    public Integer id;
    @Expose
    public String text;
    /**
     * Starts empty, so a newly built Graphic never has null images.
     */
    @Expose
    public List<Image> images = new ArrayList<>();
    @Expose
    public Integer priority;
    @Expose
    @SerializedName(value = "graphicable_id")
    public Integer graphicableId;
    @Expose
    @SerializedName(value = "graphicable_type")
    public String graphicableType;
    @Expose
    @SerializedName(value = "created_time")
    public Integer createdTime;
    @Expose
    @SerializedName(value = "updated_time")
    public Integer updatedTime;
}
