/*
 * Describes a tutorial category decoded from JSON, together with the tutorials and topics under
 * it. Every field is exposed. The boxed numbers and strings stay null when their keys are missing,
 * while the two lists start empty, so a missing key leaves an empty list.
 */
package com.evvarel.meiya.model;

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
    public Integer priority;
    @SerializedName("parent_id")
    @Expose
    public Integer parentId;
    @SerializedName("comment_count")
    @Expose
    public Integer commentCount;
    @SerializedName("copy_count")
    @Expose
    public Integer copyCount;
    @SerializedName("tutorial_count")
    @Expose
    public Integer tutorialCount;
    @SerializedName("avatar_url")
    @Expose
    public String avatarUrl;

    @Expose
    public String name;
    @Expose
    public String introduction;
    @Expose
    public List<Tutorial> tutorials = new ArrayList<Tutorial>();
    @Expose
    public List<Topic> topics = new ArrayList<Topic>();

}
