/*
 * Describes one tutorial category decoded from JSON: its id, parent id, priority, comment and copy
 * counts, avatar, name, introduction and tutorial count. Every field is an exposed boxed type, so
 * a key missing from the JSON leaves it null rather than 0.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TutorialCategory implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    public Integer id;
    @Expose
    @SerializedName("parent_id")
    public Integer parentId;
    @Expose
    public Integer priority;
    @Expose
    @SerializedName("comment_count")
    public Integer commentCount;

    @Expose
    @SerializedName("copy_count")
    public Integer copyCount;

    @Expose
    @SerializedName("avatar_url")
    public String avatarUrl;
    @Expose
    public String name;
    @Expose
    public String introduction;
    @Expose
    @SerializedName("tutorial_count")
    public Integer tutorialCount;

}
