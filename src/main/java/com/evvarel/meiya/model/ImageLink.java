/*
 * ImageLink is a tappable picture link. goto_type, goto_value and goto_url describe its target,
 * is_show and show_position hold display settings as ints, and linkable type and id name the
 * record it belongs to.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImageLink implements Serializable{

    public int id;

    @SerializedName("goto_type")
    public String gotoType;

    @SerializedName("goto_value")
    public String gotoValue;

    @SerializedName("goto_url")
    public String gotoUrl;

    @SerializedName("is_show")
    public int isShow;

    @SerializedName("show_position")
    public int showPosition;

    @SerializedName("linkable_id")
    public int linkableId;

    @SerializedName("linkable_type")
    public String linkableType;

    public List<Image> images;
}
