/*
 * Clickable image slot read from JSON. It holds where the slot shows, the images to display, a
 * goto type with its value and URL for the click target, an int show flag, and the object it is
 * linked to.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImageLink implements Serializable {

    public int id;

    @SerializedName("show_position")
    public int showPosition;

    public List<Image> images;

    @SerializedName("goto_type")
    public String gotoType;

    @SerializedName("goto_value")
    public String gotoValue;

    @SerializedName("goto_url")
    public String gotoUrl;

    @SerializedName("is_show")
    public int isShow;

    @SerializedName("linkable_type")
    public String linkableType;

    @SerializedName("linkable_id")
    public int linkableId;

}
