/*
 * Topic record read by Gson, mostly through snake_case field names that match their keys directly.
 * Nested Topic lists hold secondary and recommended topics, and Good fields hold related goods.
 */
package com.evvarel.beauty.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Topic implements Serializable {

  public long id;
  public String name;
  public String url;
  public int priority;
  public int view_count;
  public int good_count;
  public String brand_en_name;
  public String introduction;
  public ArrayList<String> tags;
  public ArrayList<String> prices;
  public int participate_count;
  public String alias;
  public String secondary_topic_title;
  public int type;
  public int is_hot;
  public Good good;
  /**
   * Starts as an empty list rather than null, unlike most other list fields, which stay null until
   * set.
   */
  public ArrayList<Image> images = new ArrayList<Image>();
  public ArrayList<Topic> secondary_topics;
  public int follow_id;
  @SerializedName("recommend_topics")
  public ArrayList<Topic> recommendTopics;
  @SerializedName("is_recommand")
  public int isRecommand;
  public int fan_count;
  public long created_time;
  public long deleted_time;
  public String icon_url;
  @SerializedName("essence_goods")
  public List<Good> essenceGoods = new ArrayList<>();
  public ArrayList<Good> topicables; // good list

  /**
   * Hot only when is_hot is exactly 1.
   */
  public boolean isHot() {
    return is_hot == 1;
  }


  /**
   * Concatenation with "" turns the int into its decimal text, e.g. 12 becomes "12".
   */
  public String goodCount() {
    return "" + good_count;
  }

  public String participateCount() {
    return "" + participate_count;
  }

  public long createdTime() {
    return created_time;
  }

}
