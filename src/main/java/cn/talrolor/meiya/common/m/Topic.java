/*
 * Holds a topic with its media, tags, prices, child topics and linked goods, read from keys that
 * match the snake_case field names. Count accessors turn the int counters into strings.
 * isDeleted() checks deleted_time, and isHot() reads the is_hot flag. title(), tutorialId(),
 * user(), videos() and commentCount() return null, so callers must check before using them.
 */
package cn.talrolor.meiya.common.m;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Topic extends AbstractFeedModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String alias;
    public String introduction;
    public String icon_url;        // 图片url
    public String url;
    public long   id;
    public int    type;
    public int    priority;
    public long   created_time;
    public long   deleted_time;
    public int    good_count;
    public int    participate_count;
    public int    view_count;                    // 浏览次数
    public ArrayList<String> tags;
    public ArrayList<String> prices;     //价格
    /**
     * Child topics of the same type, titled by secondary_topic_title; null when the key is absent.
     */
    public ArrayList<Topic> secondary_topics;    //二级话题
    /**
     * Goods linked to this topic, separate from the single good field below.
     */
    public ArrayList<Good> topicables;

    public Good good;

    public String secondary_topic_title;        //二级话题标题
    public String brand_en_name;

    @SerializedName("is_recommand")
    public int isRecommand;

    /**
     * Starts empty, so images() returns a list unless the JSON sets images to null.
     */
    public ArrayList<Image> images = new ArrayList<>();

    public int is_hot;

    /**
     * True only when is_hot is 1.
     */
    public boolean isHot() {
        return is_hot == 1;
    }

    /**
     * Converts the int count to text, for example 12 becomes "12"; never null because the field is
     * primitive.
     */
    public String goodCount() {
        return good_count + "";
    }

    public String participateCount() {
        return participate_count + "";
    }

    @Override
    public long id() {
        return id;
    }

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
        return view_count + "";
    }

    @Override
    public String commentCount() {
        return null;
    }

    @Override
    public long createdTime() {
        return created_time;
    }

    /**
     * A nonzero deleted_time marks the topic deleted; 0 means it is live.
     */
    @Override
    public boolean isDeleted() {
        return deleted_time != 0;
    }
}
