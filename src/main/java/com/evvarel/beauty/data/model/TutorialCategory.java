/*
 * Holds one tutorial category read from JSON by Gson. SerializedName maps the snake_case keys onto
 * camelCase fields, and when Gson is set to honour Expose, only the marked fields take part.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TutorialCategory implements Serializable{

    @Expose
    public Integer id;
    /**
     * These are boxed Integer fields, so each stays null when its key is absent instead of
     * defaulting to zero.
     */
    @Expose
    @SerializedName("parent_id")
    public Integer parentId;
    @Expose
    public String name;
    @Expose
    public String introduction;
    @Expose
    public Integer priority;
    @Expose
    @SerializedName("copy_count")
    public Integer copyCount;
    @Expose
    @SerializedName("tutorial_count")
    public Integer tutorialCount;
    @Expose
    @SerializedName("comment_count")
    public Integer commentCount;
    @Expose
    @SerializedName("avatar_url")
    public String avatarUrl;

}
