/*
 * Describes one tutorial category with its parent link, text, avatar and counters, mapped from
 * snake_case JSON keys.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TutorialCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    public Integer id;

    /**
     * Links a category to its parent; boxed, so it is null when the key is absent.
     */
    @Expose
    @SerializedName("parent_id")
    public Integer parentId;

    @Expose
    public String name;

    @Expose
    public String introduction;

    @Expose
    @SerializedName("avatar_url")
    public String avatarUrl;

    @Expose
    public Integer priority;

    @Expose
    @SerializedName("copy_count")
    public Integer copyCount;

    @Expose
    @SerializedName("comment_count")
    public Integer commentCount;

    @Expose
    @SerializedName("tutorial_count")
    public Integer tutorialCount;
}
