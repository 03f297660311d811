/*
 * Serializable Gson model of a video conversion job: the source video, the command, where the
 * output is saved, the task id, status, type, pipeline, priority and error text.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoConvertTask implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Every instance field carries Expose, so a Gson that requires Expose still reads and writes
     * the whole object.
     */
    @Expose
    public Integer id;

    @Expose
    public String command;

    /** 视频资源ID */
    @SerializedName("video_id")
    @Expose
    public Integer videoId;

    /** 目标文件地址/key */
    @Expose
    @SerializedName("save_url")
    public String saveUrl;

    @Expose
    @SerializedName("task_id")
    public String taskId;

    /**
     * These times are longs, unlike the string times in TopicableInfo.
     */
    @Expose
    @SerializedName("created_time")
    public long createdTime;

    @Expose
    @SerializedName("updated_time")
    public long updatedTime;

    @Expose
    public Integer status;

    @Expose
    public Integer type;

    @Expose
    public String pipeline;

    @Expose
    public Integer priority;

    @Expose
    public String error;

}
