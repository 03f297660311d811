package com.evvarel.meiya.model;

import com.evvarel.meiya.library.list.base.WithKey;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A banner the editors place among the goods of a list, at orderPlace.
 */
public class CustomBanner implements WithKey, Serializable {
    public long id;
    public String content;
    public int position;
    @SerializedName("goto_url")
    public String gotoUrl;
    @SerializedName("image_url")
    public String imageUrl;
    public List<Image> images;
    @SerializedName("order_place")
    public int orderPlace;
    public String title;

    @Override
    public Object getKey() {
        return id;
    }
}
