/*
 * Good is a feed model for a posted product entry. It holds its content, images, author and
 * counts, linked topics and features, tag data in good_infos, and purchase links with their
 * shopping platforms. It meets the feed model contract by using content as the title, rendering
 * counts as decimal strings, and returning null for tutorialId and videos. Deletion is a nonzero
 * deleted_time, which Feed.markModelDeleted sets.
 */
package com.evvarel.meiya.model;

import cn.talrolor.meiya.common.m.Product;

import com.google.gson.annotations.SerializedName;
import com.evvarel.meiya.library.list.base.WithKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Good extends AbstractFeedModel implements WithKey {
  /**
   * 商品需要展示的topics
   */
    public ArrayList<Topic> topics;

    /**
     * Recommended topics, related features, images and buy links start as empty lists when the
     * no-argument constructor runs, while topics, comments and good_infos start as null.
     */
    @SerializedName("recommend_topics")
    public ArrayList<Topic> recommendTopics = new ArrayList<Topic>();

    @SerializedName("relate_features")
    public ArrayList<Feature> relateFeature = new ArrayList<Feature>();

    public ArrayList<Comment> comments;

    public ArrayList<GoodInfo> good_infos;

    public long id;

    public long user_id;

    public int comment_count;

    public int like_count;

    public int favorite_count;

    public int view_count;

    public long created_time;

    public long deleted_time;

    public String content;

    public ArrayList<Image> images = new ArrayList<Image>();

    public User user;

    /**
     * An Integer, so a missing favorite id is null rather than 0; getFavoriteId returns it
     * unchanged.
     */
    public Integer favorite_id;

    public long like_id;

    public Product product;

    public long talent_id;

    @SerializedName("buy_links")
    public List<BuyLink> buyLinks = new ArrayList<BuyLink>();

    @SerializedName("shopping_platform")
    public ShoppingPlatform shoppingPlatform;

    @SerializedName("label_name")
    public String labelName;

    /**
     * 是否显示整个content内容
     */
    public boolean isShowAllContent;

    /**
     * A null images list and an empty one both report no image.
     */
    public boolean hasImage() {
      return images != null && images.size() > 0;
    }

    @Override
    public long id() {
        return id;
    }

    /**
     * A good has no separate title field, so its content text stands in as the title.
     */
    @Override
    public String title() {
        return content;
    }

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
     * For example, a view_count of 1200 renders as "1200"; commentCount follows the same pattern.
     */
    @Override
    public String viewCount() {
        return view_count+"";
    }

    @Override
    public String commentCount() {
        return comment_count+"";
    }

    @Override
    public long createdTime() {
        return created_time;
    }

    @Override
    public boolean isDeleted() {
        return deleted_time != 0;
    }

    public static class ShoppingPlatform implements Serializable {
        public int id;
        public String name;
        @SerializedName("logo_url")
        public String logoUrl;
        @SerializedName("created_time")
        public long createdTime;
    }

    public static class BuyLink implements Serializable {
        public int id;
        public float price;
        @SerializedName("promotion_url")
        public String promotionUrl;
        @SerializedName("user_id")
        public long userId;
         @SerializedName("link_url")
        public String linkUrl;
         @SerializedName("shopping_platform_id")
        public int shoppingPlatformId;
         @SerializedName("valid_status")
        public int validStatus;
         @SerializedName("shop_name")
        public String shopName;
         @SerializedName("sale_quantity")
        public int saleQuantity;
         @SerializedName("linkable_id")
        public int linkableId;
         @SerializedName("linkable_type")
        public String linkableType;
        public String descrip;
        public int status;
        @SerializedName("shopping_platform")
        public ShoppingPlatform shoppingPlatform;
         @SerializedName("created_time")
        public long createdTime;

         public User user;

         /**
          * True only when shoppingPlatformId equals 4; the nested platform object is not
          * consulted.
          */
         public boolean isBuyLinkFromMeiya(){
           return shoppingPlatformId == 4;
         }
    }

    /**
     * The long id is boxed as a Long to serve as the key.
     */
    @Override
    public Object getKey() {
        return id;
    }

  public ArrayList<GoodInfo> goodInfos() {
    return good_infos;
  }

  public Integer getFavoriteId() {
    return favorite_id;
  }
}
