/*
 * Image is a picture record attached to another record by imageable type and id, with its size,
 * priority and a shape type that isSquare reads. Besides the server fields, it carries client-side
 * upload state: a local path, an upload percent and a tag.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {

    private static final long serialVersionUID = 1;

    @Expose
    public Integer id;

    @Expose
    public String url;

    @Expose
    @SerializedName("imageable_id")
    public Integer imageableId;

    @Expose
    @SerializedName("imageable_type")
    public String imageableType;

    @Expose
    public Integer priority;

    @Expose
    public int width;

    @Expose
    public int height;

    @Expose
    @SerializedName("created_time")
    public Long createdTime;

    public int type; // 0, 矩形  1。方形

    /**
     * 表示本地图片路径，用于上传显示
     */
    @Expose(deserialize = false, serialize = false)
    public String local_path;

    /**
     * 本地上传进度
     */
    @Expose(deserialize = false, serialize = false)
    public int upload_percent = 0;

    /**
     * With a Gson that filters by Expose, tag is left out when writing but still read.
     */
    @Expose(serialize = false)
    public String tag;

    /** The picture's place among the pictures of a good being published, from 1. */
    public int index;

    public Image(int id) {
        this.id = id;
    }

    public Image() {
    }

    public boolean isSquare(){
        return type == 1;
    }
}
