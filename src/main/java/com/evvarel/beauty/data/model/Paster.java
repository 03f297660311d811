/*
 * Serializable model with an id, name, an image URL read from "image_url", and image_index, whose
 * field name is also its JSON key.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Paster implements Serializable {
    public int id;
    @SerializedName("image_url")
    public String imageUrl;
    //在一个feed中的第几个图片后使用,索引$i, $i从1开始
    public int image_index;
    public String name;
}
