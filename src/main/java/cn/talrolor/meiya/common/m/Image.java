/*
 * Picture metadata plus local upload state. The @Expose fields carry the server data, while
 * upload_percent and local_path are marked to skip JSON in both directions when Gson honours
 * @Expose.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 图片数据
 */
public class Image implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    public Integer id;
    @Expose
    public String url;
    @Expose
    public int width;
    @Expose
    public int height;
    @Expose
    public Integer priority;
    @Expose
    @SerializedName(value = "imageable_id")
    public Integer imageableId;
    @Expose
    @SerializedName(value = "imageable_type")
    public String imageableType;
    @Expose
    @SerializedName(value = "created_time")
    public Long createdTime;
    @Expose(serialize = false, deserialize = false)
    public int upload_percent = 0;
    public int type;//1 正方形
    @Expose(serialize = false, deserialize = false)
    public String local_path;
    @Expose(serialize = false)
    public String tag;

    public Image(){
    }

    public Image(int id){
        this.id = id;
    }

    /**
     * Type 1 marks a square picture; any other value, including the default 0, is not square.
     */
    public boolean isSquare() {
        return type == 1;
    }
}
