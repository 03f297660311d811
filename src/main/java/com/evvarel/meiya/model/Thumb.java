/*
 * Describes one thumbnail record linked to a video by videoId, holding its task id, status, error
 * text, pipeline, command, save URL and an int type that the two checks read.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Thumb implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public Integer id;
    @Expose
    public Integer priority;
    @Expose
    @SerializedName("created_time")
    public long createdTime;
    @Expose
    @SerializedName("updated_time")
    public long updatedTime;

    @Expose
    @SerializedName("task_id")
    public String taskId;
    @Expose
    public Integer status;
    @Expose
    @SerializedName("save_url")
    public String saveUrl;
    @Expose
    public String error;
    @Expose
    public String pipeline;
    @Expose
    public String command;
    public String source_url;
    @Expose
    public Integer type;  //0-大图 1-小图
    @Expose
    @SerializedName("video_id")
    public Integer videoId;

    /**
     * Returns true only when type is 1; a null type gives false instead of a NullPointerException
     * from unboxing.
     */
    public boolean isStandard(){ //biaoqing
        return type != null && type == 1 ;
    }

    /**
     * Returns true only when type is 0, with the same null guard as isStandard.
     */
    public boolean isHigh(){ //gaoqing
        return type != null && type == 0;
    }
}
