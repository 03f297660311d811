/*
 * Represents a topic in a feed, decoded from snake_case JSON, with nested recommended and
 * secondary topics, cover images, a linked good and the goods listed under it. As an
 * AbstractFeedModel it answers id, images, viewCount and createdTime from its own fields. title,
 * tutorialId, user, videos and commentCount return null. The int flags is_hot and followed count
 * as true only when they equal 1.
 */
package com.evvarel.meiya.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Topic extends AbstractFeedModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public int priority;
    public String name;
    public ArrayList<String> prices;
    public int is_hot;
    public String brand_en_name;

    public String icon_url;
    public int type;//0,系统运营话题（如香水），1用户创建话题
    public String introduction;
    public ArrayList<String> tags;
    public String secondary_topic_title;
    @SerializedName("recommend_topics")
    public ArrayList<Topic> recommendTopics;
    public ArrayList<Topic> secondary_topics;

    public int participate_count;
    public int good_count;//商品数
    public int view_count;

    public long created_time;
    public long deleted_time;
    public Good good;
    public int followed;
    public String alias;
    @SerializedName("is_recommand")
    public  int isRecommand;

    /**
     * 话题封面
     */
    public ArrayList<Image> images = new ArrayList<Image>();

    public String url;

    /**
     * 可以代表很多不同的被攻略物
     */
    public ArrayList<Good> topicables;

    @SerializedName("essence_goods")
    public List<Good> essenceGoods = new ArrayList<Good>();

    /**
     * Only the exact value 1 counts as hot; 0 or any other value gives false.
     */
    public boolean isHot() {
        return is_hot == 1;
    }

    /**
     * String concatenation turns the int into text, so a count of 0 gives "0" and the result is
     * never null.
     */
    public String goodCount() {
        return "" + good_count;
    }

    public String participateCount() {
        return "" + participate_count;
    }

    @Override
    public long id() {
        return id;
    }

    /**
     * A topic has no title here, so feed code that calls title() must handle null.
     */
    @Override
    public String title() {
        return null;
    }

    @Override
    public String tutorialId() {
        return null;
    }

    @Override
    public User user() {
        return null;
    }

    @Override
    public List<Video> videos() {
        return null;
    }

    @Override
    public List<Image> images() {
        return images;
    }

    @Override
    public String viewCount() {
        return "" + view_count;
    }

    @Override
    public String commentCount() {
        return null;
    }

    @Override
    public long createdTime() {
        return created_time;
    }

    public boolean isFollowed() {
        return followed == 1;
    }

    @Override
    public boolean isDeleted() {
        // Any nonzero deleted_time marks the topic deleted, whatever its sign; only 0 means it is
        // live.
        return deleted_time != 0l;
    }
}
