/*
 * Draft form of a publish request that also keeps the pasters, the cover image path, a
 * publish-or-draft flag and the user id. pasterList starts empty.
 */
package com.evvarel.meiya.ui.good.publish;

import cn.talrolor.meiya.common.m.Paster;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布商品信息草稿数据结构
 */
public class GoodsPublishInfoDraft extends GoodsPublishRequest {

  public List<Paster> pasterList;//贴纸数据
  public String coverImagePath;//封面图片
  public boolean isPublish;//是草稿还是正常发布
  public int userId;//发布的用户id

  public GoodsPublishInfoDraft() {
    pasterList = new ArrayList<Paster>();
  }
}
