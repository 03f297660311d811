package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 粘贴器
 */
public class Paster implements Serializable {
    public int id;
    public String name;

    /**
     * Read from image_url, while id and name use their field names.
     */
    @SerializedName(value = "image_url")
    public String imageUrl;

    /** The picture of a feed the sticker is used on: its place (from 1) and its id. */
    public int image_index;
    public Integer image_id;
}
