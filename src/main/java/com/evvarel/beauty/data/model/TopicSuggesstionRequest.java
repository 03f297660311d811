/*
 * Serializable suggestion body whose snake_case field names serve as its keys; the constructor
 * takes the brand before the product name.
 */
package com.evvarel.beauty.data.model;

import java.io.Serializable;

public class TopicSuggesstionRequest implements Serializable {

  public String product_name;
  public String brand_name;
  public String price;
  public String content;
  public String location;

  public TopicSuggesstionRequest(String brand_name, String product_name, String price, String content, String location) {
    this.brand_name = brand_name;
    this.product_name = product_name;
    this.price = price;
    this.content = content;
    this.location = location;
  }
}
