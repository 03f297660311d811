/*
 * Gson model of a tutorial category: snake_case JSON keys map to camelCase fields through
 * @SerializedName. Every field carries @Expose, so a Gson built to exclude unannotated fields
 * still reads all of them.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TutorialsCategory implements Serializable {
    public static final long serialVersionUID = 1L;

    @Expose
    public Integer id;

    @Expose
    public String name;

    @Expose
    @SerializedName("parent_id")
    public Integer parentId;

    @Expose
    public String introduction;

    @Expose
    @SerializedName("avatar_url")
    public String avatarUrl;

    @Expose
    @SerializedName("comment_count")
    public Integer commentCount;

    @Expose
    @SerializedName("tutorial_count")
    public Integer tutorialCount;

    @Expose
    @SerializedName("copy_count")
    public Integer copyCount;

    @Expose
    public Integer priority;

    /**
     * Initialised empty, so a response that omits this key leaves an empty list rather than null;
     * the same holds for topics below.
     */
    @Expose
    public List<Tutorial> tutorials = new ArrayList<Tutorial>();

    @Expose
    public List<Topic> topics = new ArrayList<Topic>();
}
