/*
 * Describes one thumbnail task for a video: the saved URL, task id, pipeline, command and status.
 * The type field decides whether isStandard() or isHigh() is true.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Thumb implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    public Integer id;

    @Expose
    @SerializedName("video_id")
    public Integer videoId;

    @Expose
    @SerializedName("save_url")
    public String saveUrl;

    @Expose
    @SerializedName("task_id")
    public String taskId;

    public String source_url;

    @Expose
    public String error;

    @Expose
    public Integer priority;

    @Expose
    @SerializedName("created_time")
    public long createdTime;

    @Expose
    @SerializedName("updated_time")
    public long updatedTime;

    /**
     * True only for type 1; a null type makes both this and isHigh() false.
     */
    public boolean isStandard() {
        return type != null && type == 1;
    }

    /**
     * True only for type 0.
     */
    public boolean isHigh() {
        return type != null && type == 0;
    }

    @Expose
    public String pipeline;

    @Expose
    public Integer type;

    @Expose
    public String command;

    @Expose
    public Integer status;
}
