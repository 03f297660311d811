/*
 * Represents a tutorial decoded from JSON, with its counts, author, optional trial, categories,
 * products, topics, videos and images, and serves as a feed item, a keyed list item and a
 * Contextable. The feed accessors read its fields directly: content and title both return title,
 * and tutorialId is the id as text. Nullable Integer counts show as "0" when absent. Helper checks
 * tell whether a trial or video is attached and pick one display tag from tags.
 */
package com.evvarel.meiya.model;

import cn.talrolor.meiya.common.m.Product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tutorial extends AbstractFeedModel implements WithKey, Contextable, Serializable {
    private static final long serialVersionUID = 1l;

    @Expose
    public int id;
    @Expose
    public Integer priority;
    @Expose
    @SerializedName("created_time")
    public long createdTime;
    @Expose
    @SerializedName("updated_time")
    public long updatedTime;
    @Expose
    @SerializedName("deleted_time")
    public long deletedTime;

    @Expose
    @SerializedName("comment_count")
    public Integer commentCount;
    @Expose
    @SerializedName("copy_count")
    public Integer copyCount;
    @Expose
    @SerializedName("view_count")
    public Integer viewCount;

    @Expose
    @SerializedName("video_status")
    public Integer videoStatus;

    @Expose
    public String title;
    @Expose
    @SerializedName("copy_status")
    public Integer copyStatus;
    @Expose
    @SerializedName("trial_id")
    public int trialId = 0;
    @Expose
    @SerializedName("user_id")
    public int userId = 0;
    @Expose
    public User user;

    @SerializedName("like_count")
    public int likeCount; // 点赞数

    @SerializedName("like_id")
    public long likeId; // 有该like_id时视为已经关注，需要删除该关注id

    @Expose
    @SerializedName("favorite_count")
    public Integer favoriteCount; // 收藏

    @Expose
    @SerializedName("favorite_id")
    public Integer favoriteId; // 已收藏用户的收藏列表id


    @Expose
    @SerializedName("share_count")
    public Integer shareCount;

    @Expose
    public Trial trial;
    @Expose
    @SerializedName("is_show_copyright")
    public int is_show_copyright;

    /**
     * A plain getter that returns the raw is_show_copyright int as decoded.
     */
    public int getIs_show_copyright(){
        return is_show_copyright;
    }


    @Expose
    @SerializedName("tutorial_categories")
    public List<TutorialCategory> tutorialCategories = new ArrayList<TutorialCategory>();

    @Expose
    @SerializedName("start_time")
    public long startTime;

    /**
     * The list is declared as List<Object>, so Gson fills it with generic maps, lists and
     * primitives rather than Topic objects.
     */
    @Expose
    public List<Object> topics = new ArrayList<Object>();
    @Expose
    public List<Product> products = new ArrayList<Product>();

    public List<Graphic> graphics = new ArrayList<Graphic>();

    public List<TutorialCategory> tags = new ArrayList<TutorialCategory>();

    @Expose
    public List<Video> videos = new ArrayList<Video>();
    @Expose
    public List<Image> images = new ArrayList<Image>();

    @Override
    public long id() {
        return id;
    }

    @Override
    public String tutorialId() {
        return id + "";
    }

    @Override
    public User user() {
        return user;
    }

    @Override
    public List<Video> videos() {
        return videos;
    }

    /**
     * viewCount is an Integer that may be missing from the JSON; null is shown as "0", so the
     * result is never null.
     */
    @Override
    public String viewCount() {
        return viewCount == null ? "0" : viewCount + "";
    }

    @Override
    public String commentCount() {
        return commentCount == null ? "0" : commentCount + "";
    }

    @Override
    public long deletedTime() {
        return deletedTime;
    }

    @Override
    public String title() {
        return title;
    }

    @Override
    public long createdTime() {
        return createdTime;
    }

    @Override
    public boolean isDeleted() {
        return deletedTime != 0l;
    }

    @Override
    public  String content(){
        return title;
    }

    @Override
    public List<Image> images() {
        return images;
    }

    /**
     * The item is keyed by id, boxed to Integer.
     */
    @Override
    public Object getKey() {
        return id;
    }

    /**
     * Both an attached trial object and a nonzero trialId are required; a trial object with
     * trialId 0 gives false.
     */
    public boolean hasTrial() {
        return trial != null && trialId != 0;
    }

    /**
     * Gives false for a null or empty list, and true once at least one video is present.
     */
    public boolean hasVideo(){
        return videos != null && !videos.isEmpty();
    }

    /**
     * 获取第一个标签
     * 标签中有“初学”时返回“初学”
     */
    public String getFirstTag(){
        // A null or empty tag list gives an empty string, never null.
        if(tags == null || tags.size() == 0){
            return "";
        }
        else{
            // Every tag is scanned before the first one is used, so "初学" wins even when it is not
            // first; tags named "A" then "初学" give "初学".
            for(TutorialCategory tag : tags){
                if("初学".equals(tag.name)){
                    return "初学";
                }
            }
        }

        // This line is reached only with a non-empty list and no "初学" tag, so it returns the first
        // tag's name, which is null if that tag has no name.
        return tags.get(0).name;
    }
    
}
