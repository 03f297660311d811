/*
 * Extends the publish request with what a saved draft also keeps: cover image path and size,
 * pasters, the owning user id and a publish flag.
 */
package com.evvarel.beauty.ui.good.publish.data;

import com.evvarel.beauty.data.model.Paster;

import java.util.ArrayList;
import java.util.List;

public class GoodsPublishInfoDraft extends GoodsPublishRequest {
    public String coverImagePath;
    public int coverImageWidth;
    public int coverImageHeight;
    public List<Paster> pasterList = new ArrayList<>();
    public long userId;
    public boolean isPublish;
}
