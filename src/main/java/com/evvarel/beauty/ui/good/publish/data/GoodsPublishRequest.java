/*
 * Serializable body of a goods post: good id, images, topics, good infos and text content. The
 * lists start empty rather than null.
 */
package com.evvarel.beauty.ui.good.publish.data;

import com.evvarel.beauty.data.model.GoodInfo;
import com.evvarel.beauty.data.model.Image;
import com.evvarel.beauty.data.model.Topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsPublishRequest implements Serializable {

    public long goodId;
    public List<Image> images = new ArrayList<>();
    public ArrayList<Topic> topics = new ArrayList<>();
    public List<GoodInfo> good_infos = new ArrayList<>();
    public String content;
}
