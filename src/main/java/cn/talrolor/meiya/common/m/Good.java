package cn.talrolor.meiya.common.m;

import cn.talrolor.meiya.data.base.WithKey;

import java.util.ArrayList;
import java.util.List;

//商品发布的数据结构
public class Good extends AbstractFeedModel implements WithKey {
    /**
     * Snake_case field names serve directly as JSON keys without SerializedName.
     */
    public long id; //当前 Good ID
    public long user_id; //Good 发布用户ID
    public long created_time; //当前 Good 创建时间
    public long updated_time; //当前 Good 更新时间
    public long deleted_time; //当前 Good 删除时间
    public String content; //文字内容
    public int priority;
    public ArrayList<Image> images = new ArrayList<Image>(); // 图片信息
    public boolean isShowAllContent; //show content text view
    public ArrayList<GoodInfo> good_infos; //商品信息
    public int view_level;
    public long talent_id; //talent user id;
    public Integer favorite_id; // 已收藏的ID

    public String order_time; //当前 Good 排序时间
    public int view_count; //当前 Good 浏览数
    public int like_count; //当前 Good 点赞数
    public int comment_count; //当前 Good 评论数
    public int favorite_count; //当前 Good 收藏数
    public User user; //当前 Good 所有者信息
    public ArrayList<Topic> topics; //相关 Topic
    public ArrayList<Comment> comments; //相关 Comment
    public long like_id;// 已点赞的ID

    public ArrayList<GoodInfo> goodInfos() {
        return good_infos;
    }

    public Integer getFavoriteId() {
        return favorite_id;
    }

    @Override
    public long id() {
        return id;
    }

    /**
     * The content text serves as the title, because Good has no separate title field.
     */
    @Override
    public String title() {
        return content;
    }

    /**
     * Goods carry no tutorial id or videos, so callers get null here.
     */
    @Override
    public String tutorialId() {
        return null;
    }

    @Override
    public User user() {
        return user;
    }

    @Override
    public List<Video> videos() {
        return null;
    }

    @Override
    public List<Image> images() {
        return images;
    }

    /**
     * Counts become strings by concatenation, so 12 becomes "12".
     */
    @Override
    public String viewCount() {
        return view_count + "";
    }

    @Override
    public String commentCount() {
        return comment_count + "";
    }

    @Override
    public long createdTime() {
        return created_time;
    }

    /**
     * Any nonzero deleted_time marks the good as deleted. 0 means live.
     */
    @Override
    public boolean isDeleted() {
        return deleted_time != 0;
    }

    /**
     * The key is the boxed id, so two goods with the same id compare equal.
     */
    @Override
    public Object getKey() {
        return id;
    }
}
