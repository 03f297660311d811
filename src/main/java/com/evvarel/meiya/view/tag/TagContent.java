package com.evvarel.meiya.view.tag;

import android.graphics.PointF;

import java.util.List;

/**
 * One tag's text lines and centre point.
 */
public interface TagContent {

    /**
     * 获取标签上的内容，每个元素为一行
     *
     * @return List
     */
    List<String> getTagItemContent();

    /**
     * 获取 tag 的中心点坐标
     *
     * @return PointF
     */
    PointF getCenterPointF();
}
