/*
 * Serializable payload for publishing a good: images, text content, topics and good infos. The
 * constructor starts all three lists empty, so none is null on a new request.
 */
package com.evvarel.meiya.ui.good.publish;

import com.evvarel.meiya.model.GoodInfo;
import com.evvarel.meiya.model.Image;
import com.evvarel.meiya.model.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布商品信息
 */
public class GoodsPublishRequest implements Serializable {

  public List<Image> images;
  public String content;
  public ArrayList<Topic> topics;
  public List<GoodInfo> good_infos;

  public GoodsPublishRequest() {
    images = new ArrayList<Image>();
    topics = new ArrayList<Topic>();
    good_infos = new ArrayList<GoodInfo>();
  }
}
