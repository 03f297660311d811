/*
 * Good content item filled by Gson: a post with images, per-image product tags, buy links, topics
 * and comments, plus counters and like and favorite ids. The nested BuyLink and ShoppingPlatform
 * classes describe where the product can be bought. Deletion comes from deletedTime, and the count
 * getters format the raw counters for display.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;
import com.evvarel.beauty.common.util.NumberUtils;

import java.io.Serializable;
import java.util.List;

public class Good implements FeedModel {

    public long id;

    public String content;

    @SerializedName("user_id")
    public long userId;

    @SerializedName("talent_id")
    public long talentId;

    /**
     * The JSON key relate_features fills this list. localFeature below has no SerializedName, so
     * Gson maps it under its own field name.
     */
    @SerializedName("relate_features")
    public List<Feature> relateFeature;

    @SerializedName("view_level")
    public int viewLevel;

    @SerializedName("label_name")
    public String labelName;

    public List<Image> images;

    @SerializedName("created_time")
    public long createdTime;

    @SerializedName("deleted_time")
    public long deletedTime;

    @SerializedName("view_count")
    public int viewCount;

    @SerializedName("like_count")
    public int likeCount;

    @SerializedName("share_count")
    public int shareCount;

    @SerializedName("favorite_count")
    public int favoriteCount;

    @SerializedName("comment_count")
    public int commentCount;

    public User user;

    public Product product;

    /**
     * Tags placed on the images; each GoodInfo records which image it belongs to and where it sits
     * on it.
     */
    @SerializedName("good_infos")
    public List<GoodInfo> goodInfos;

    public List<Topic> topics;

    @SerializedName("recommend_topics")
    public List<Topic> recommendTopics;

    @SerializedName("favorite_id")
    public long favoriteId;

    @SerializedName("like_id")
    public long likeId;

    public List<Comment> comments;

    public Feature localFeature;

    @SerializedName("buy_links")
    public List<BuyLink> buyLinks;

    public int priority;

    /**
     * One purchase channel for a good: platform, shop, price, sale quantity, and both a direct
     * link and a promotion link.
     */
    public static class BuyLink implements Serializable {

        public int id;

        @SerializedName("valid_status")
        public int validStatus;

        @SerializedName("linkable_id")
        public int linkableId;

        @SerializedName("linkable_type")
        public String linkableType;

        @SerializedName("shopping_platform_id")
        public int shoppingPlatformId;

        @SerializedName("shopping_platform")
        public ShoppingPlatform shoppingPlatform;

        @SerializedName("shop_name")
        public String shopName;

        @SerializedName("user_id")
        public long userId;

        @SerializedName("created_time")
        public long createdTime;

        public int status;

        @SerializedName("link_url")
        public String linkUrl;

        @SerializedName("promotion_url")
        public String promotionUrl;

        @SerializedName("sale_quantity")
        public int saleQuantity;

        public float price;

        public String descrip;

        public User user;

        // 判断这个购买渠道是否是平台自己的购买渠道
        public boolean isBuyLinkFromMeiya() {
            return shoppingPlatformId == 4;
        }
    }

    public static class ShoppingPlatform implements Serializable {

        public int id;

        public String name;

        @SerializedName("logo_url")
        public String logoUrl;

        @SerializedName("created_time")
        public long createdTime;
    }

    /**
     * Platform at the good level, read from the same JSON key as BuyLink's own shoppingPlatform.
     */
    @SerializedName("shopping_platform")
    public ShoppingPlatform shoppingPlatform;

    public CustomBanner customBanner;

    /**
     * A good has no title field, so getTitle returns null and only getContent carries text.
     */
    @Override public String getTitle() {
        return null;
    }

    @Override public String getContent() {
        return content;
    }

    @Override public boolean isDeleted() {
        // A positive deletedTime means deleted; the default 0 means live.
        return deletedTime > 0;
    }

    @Override public long getId() {
        return id;
    }

    public boolean hasImage() {
        // True only for a non-null, non-empty images list.
        return images != null && images.size() > 0;
    }

    /**
     * Both count getters pass the raw int through NumberUtils.formatCount and return its display
     * string.
     */
    public String getCommentCount() {
        return NumberUtils.formatCount(commentCount);
    }

    public String getLikeCount() {
        return NumberUtils.formatCount(likeCount);
    }
}
